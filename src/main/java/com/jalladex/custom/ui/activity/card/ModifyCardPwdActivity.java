/*
 * Lets the user reset a member card's password by requesting an SMS code for the card and then
 * submitting the code with a new password. The card arrives as the "CARD" intent extra, and its
 * mobile number is displayed. The get-code button calls queryCardNum and the OK button calls
 * bindCardPass; both share httpListener, which dismisses the progress dialog and branches on the
 * response path. A code response carrying a non-blank message starts a 60-second countdown, which
 * countDownRunnable drives on mHandler and onDestroy cancels. A separate icon switches the
 * password field between masked and plain text.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.HttpResponse;
import app.api.ApiRequest.ApiListener;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.Md5Hasher;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;

public class ModifyCardPwdActivity extends BaseActivity implements View.OnClickListener {

	public TextView mobileView; // 会员卡绑定手机号
	public TextView getCodeButton;// 点击获取手机验证码
	public TextView msgView;// 验证码提示区
	public ImageView pwdClearIcon;
	
	public EditText mobileCodeInput;// 手机验证码输入区
	public EditText pwdInput;// 会员卡密码
	public TextView okButton;// 确定按钮
	public MemberCard memberCard;// 会员卡
	/**
	 * True while the password is shown in plain text; it starts false because the field starts
	 * masked, and it is flipped after every icon click.
	 */
	public boolean pwdVisible = false;
	// 设置时间变量,在runnable中循环调用
	public int countDownTime;

	@Override
	public int getLayoutId() {
		return R.layout.activity_card_modify_pwd;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(ModifyCardPwdActivity.this);
		mNavBarLayout.setTitle(getString(R.string.reset_pwd_title));
	}

	@Override
	public void initView() {
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		getCodeButton = (TextView) findViewById(R.id.tv_get_code);
		getCodeButton.setOnClickListener(this);
		msgView = (TextView) findViewById(R.id.tv_msg);
		mobileCodeInput = (EditText) findViewById(R.id.et_mobile_code);
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		pwdClearIcon=(ImageView) findViewById(R.id.iv_pwd_clear);
		okButton = (TextView) findViewById(R.id.tv_ok);
		okButton.setOnClickListener(this);
		pwdClearIcon.setOnClickListener(this);
		// The hint is cleared while the field has focus and restored to "新密码" (new password) when
		// focus leaves.
		pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					pwdInput.setHint("");
				}
				else{
					pwdInput.setHint("新密码");
				}
			}
		});
	}
	

	@Override
	public void initColor() {
		// Colour index 12 matches what countDownRunnable restores at zero, so the button looks the
		// same before and after a countdown.
		ThemeHelper.setIndexedBackgroundDrawable(getCodeButton, 12, true, 60, 2);
		ThemeHelper.setTextColorByIndex(getCodeButton, 12);
		ThemeHelper.setNormalButtonStyle(okButton);

	}

	@Override
	public void initData() {
		// 获取会员卡数据
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		// Both network calls read card_num from memberCard, so they depend on this extra being
		// present.
		if (memberCard != null) {
			mobileView.setText(memberCard.mobile);
		}
	}

	/**
	 * 更新密码
	 */
	private void updateCardPwd() {
		String mobileCode = mobileCodeInput.getText().toString().trim();
		// The code is checked before the password is read; an empty code shows a toast and stops
		// here.
		if (TextUtils.isEmpty(mobileCode)) {
			ToastUtils.showShortToastResId(R.string.code_not_empty);
			return;
		} else {
			String pwd = pwdInput.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				ToastUtils.showShortToastResId(R.string.pwd_new_not_empty);
				return;
			} else {
				// Only the MD5 hex digest of the trimmed password is sent; the progress dialog is
				// dismissed by httpListener when the reply arrives.
				pwd = Md5Hasher.md5Hex(pwd);
				showProgressDialog();
				MovieApi.bindCardPass(memberCard.card_num, pwd, memberCard.cinema_id, mobileCode, httpListener);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:// 重新 获取验证码
			showProgressDialog();
			// The reply comes back through httpListener, which dismisses this dialog.
			MovieApi.queryCardNum(memberCard.card_num, httpListener);
			break;
		case R.id.tv_ok:// 确定

			updateCardPwd();
			break;
		case R.id.iv_pwd_clear:
			// When hidden, HideReturnsTransformationMethod shows plain text; otherwise
			// PasswordTransformationMethod masks it again, and the icon is swapped to match.
			if(!pwdVisible){
				pwdClearIcon.setImageResource(R.drawable.mima_xianshi_hui);
				pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			else{
				pwdClearIcon.setImageResource(R.drawable.mima_yincang_hui);
				pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			pwdVisible=!pwdVisible;
			// Keeps the cursor after the last character once the transformation method has
			// changed.
			pwdInput.setSelection(pwdInput.getText().length());
			break;
		default:
			break;
		}
	}
	/**
	 * Each pass shows the remaining seconds and reposts itself 1000 ms later. When the count
	 * reaches 0, it restores the label and colours and re-enables the button. Starting from 60,
	 * the passes display 60 down to 1, and the 61st pass resets the button.
	 */
	public Runnable countDownRunnable = new Runnable() {

		@Override
		public void run() {
			if (countDownTime == 0) {
				getCodeButton.setText(R.string.common_get_sms_code_again);
				getCodeButton.setEnabled(true);
				ThemeHelper.setTextColorByIndex(getCodeButton, 12);// 文字的颜色
				ThemeHelper.setIndexedBackgroundDrawable(getCodeButton, 12, true, 60, 2);// 背景
			} else {
				DebugLog.logError(tag, " mCountDownTime===" + countDownTime);
				getCodeButton.setText(getString(R.string.common_sms_code_count, String.valueOf(countDownTime)));
				ThemeHelper.setTextColorByIndex(getCodeButton, 14);
				ThemeHelper.setIndexedBackgroundDrawable(getCodeButton, 14, true, 60, 2);
				mHandler.postDelayed(countDownRunnable, 1000);
			}
			// The decrement comes after the display, so the first pass shows 60; after the reset
			// pass the value is -1 and nothing reposts.
			countDownTime--;
		}
	};
	
	public ApiListener httpListener = new ApiListener() {

		@Override
		public void onHttpResult(String path, HttpResponse result) {
			// Any exception while handling a reply is caught and printed, so the listener does not
			// throw.
			try {
				DebugLog.logError(tag, "result11111 = " + result.data);
				dismissProgressDialog();
				// Replies from other paths fall through both branches and are ignored.
				if (path.equals(AppConfig.UrlPath.extraPathP)) {// 获取验证码
					if (result.isSuccess()) {
						String message = GsonUtils.getJsonString(result.data, "message");
						// With a message, it is shown in msgView, handed to baseHttpNotOk, and the
						// countdown starts. Without one, a "验证码已发送" (code sent) toast appears,
						// msgView is cleared, and no countdown runs.
						if (CommonUtil.isNotBlank(message)) {
							result.message = message;
							msgView.setText(message);
							baseHttpNotOk(3, path, result);
							// 界面上开始60秒的倒计时
							countDownTime = 60;
							// The button stays disabled until the countdown's zero pass re-enables
							// it.
							getCodeButton.setEnabled(false);
							mHandler.post(countDownRunnable);
						} else {
							ToastUtils.showToastMessage("验证码已发送");
							msgView.setText("");
						}

					} else {
						baseHttpNotOk(3, path, result);
					}
				} else if (path.equals(AppConfig.UrlPath.extraPathR)) {// 更改密码
					if (result.isSuccess()) {
						ToastUtils.showToastMessage("密码修改成功");
						// A successful password change closes the screen.
						finish();
					} else {
						baseHttpNotOk(3, path, result);
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown post so the runnable no longer updates this activity's views
		// after destroy.
		mHandler.removeCallbacks(countDownRunnable);
	}
}

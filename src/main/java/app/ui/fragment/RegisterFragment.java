/*
 * Registration screen hosted in LoginActivityNew, with a mobile number, an SMS code, a password
 * and an agreement checkbox. The get-code button checks the number and calls
 * MovieApi.verifyCardMobile. The confirm button checks every field, hashes the password with MD5
 * and calls MovieApi.loginByMobile. Every response, including those from the follow-up user update
 * and push-id upload, returns to the single httpListener, which branches on groupPath. That
 * listener starts a 60-second countdown on the handler, saves user data, posts event-bus messages
 * and navigates through the host activity. Pending handler work is cleared in onDestroy.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;

import java.net.URLDecoder;

import app.api.HttpResponse;
import app.api.ApiRequest.ApiListener;
import app.api.MovieApi;
import app.api.ResponseParser;
import app.constant.AppConfig.UrlPath;
import app.context.AppContext;
import app.dialog.BaseFragment;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.Md5Hasher;

public class RegisterFragment extends BaseFragment implements OnClickListener{
	public static boolean firstRun = true;
	/**
	 * Seconds left on the get-code button. It is set to 60 when a code is sent, drops by one per
	 * tick of countdownTask, and ends at -1 after the last tick.
	 */
	private int countdownSeconds;
	/**
	 * Created on the fragment's thread without an explicit Looper, so countdownTask runs on that
	 * thread and may touch the views. Its queue is cleared in onDestroy.
	 */
	private final Handler handler = new Handler();
	/**
	 * Trimmed mobile text captured at the last get-code or confirm click. The register branch of
	 * httpListener saves and posts this value, not the text in the field at response time.
	 */
	private String mobileNumber;
	private TextView userAgreementLink;
	private CheckBox agreementCheckBox;
	private EditText mobileInput;
	private EditText codeInput;
	private EditText passwordInput;
	private ImageView mobileClearIcon;
	private ImageView passwordToggleIcon;
	private TextView confirmButton;//确定
	private TextView getCodeButton;//获取验证码
	private TextView agreeText;//勾选协议
	/**
	 * Host activity. It supplies the progress dialog, navigation targets and finish() for the
	 * response handler, so it must be set before any request is sent.
	 */
	private LoginActivityNew activity;

	public RegisterFragment(){
	}

	/**
	 * When the system recreates the fragment it uses the no-arg constructor; onAttach then fills
	 * in the activity.
	 */
	public RegisterFragment(LoginActivityNew activity){
		this.activity = activity;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// Keeps an activity already given to the constructor. If the host is another type, the
		// field stays null.
		if (this.activity == null && context instanceof LoginActivityNew) {
			this.activity = (LoginActivityNew) context;
		}
	}


	  @Override
	   public void onStart() {
	       super.onStart();
	       this.mobileInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					// 此处为得到焦点时的处理内容
					mobileInput.setHint("");
				}else{
					// 此处为失去焦点时的处理内容
					mobileInput.setHint(getResources().getString(R.string.mobile_not_empty));
				}
			}
		});
	       
	
	       this.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					// 此处为得到焦点时的处理内容
					codeInput.setHint("");
				}else{
					// 此处为失去焦点时的处理内容
					codeInput.setHint(getResources().getString(R.string.common_sms_code_input));
				}
			}
		});
	       
	       
	       this.passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					// 此处为得到焦点时的处理内容
					passwordInput.setHint("");
				}else{
					// 此处为失去焦点时的处理内容
					passwordInput.setHint(getResources().getString(R.string.reset_pwd_620));
				}
			}
		});
	   }


	@Override
	public void initViews() {
		confirmButton = (TextView) findView(R.id.tv_confirm);
		getCodeButton = (TextView) findView(R.id.tv_getcode);
		userAgreementLink = (TextView) findView(R.id.tv_user_agreement);
		agreeText = (TextView) findView(R.id.tv_agree);
		mobileInput = (EditText) findView(R.id.et_mobile);
		codeInput = (EditText) findView(R.id.et_pwd_code);
		passwordInput = (EditText) findView(R.id.et_pwd_new);
		mobileClearIcon = (ImageView) findView(R.id.iv_mobile_clear);
		passwordToggleIcon = (ImageView) findView(R.id.iv_pwd_clear);
		agreementCheckBox = (CheckBox) findView(R.id.cb_agreement);
		mobileClearIcon.setVisibility(View.GONE);
		bindMobileClear();
	}


	@Override
	public void initData() {
		ThemeHelper.setRoundedBackground(confirmButton, 12, false);
		ThemeHelper.setIndexedBackgroundDrawable(getCodeButton,13,true, 10,1);
		ThemeHelper.setTextColorByIndex(mobileInput,13);
		ThemeHelper.setTextColorByIndex(codeInput,13);
		ThemeHelper.setTextColorByIndex(passwordInput,13);
		ThemeHelper.setTextColorByIndex(confirmButton,13);
		ThemeHelper.setTextColorByIndex(agreeText,13);
		ThemeHelper.setTextColorByIndex(userAgreementLink, 12);
		ThemeHelper.setBackgroundColorIndex(findView(R.id.v_divider1), 7);
		ThemeHelper.setBackgroundColorIndex(findView(R.id.v_divider2), 7);
		ThemeHelper.setBackgroundColorIndex(findView(R.id.v_divider3), 7);
	}


	@Override
	public void initListeners() {
		// 用户协议链接加下划线
		userAgreementLink.setText(Html.fromHtml("<u>" + getString(R.string.register_user_agreement) + "</u>"));
	}
	
	
	private void replaceChildFragment() {
		handler.removeCallbacksAndMessages(null);
		FragmentTransaction transaction =getFragmentManager().beginTransaction(); //开启一个Fragment事务 
		
		// 设置切换动画
		transaction.setCustomAnimations(R.anim.left_in,R.anim.left_out,R.anim.right_in,R.anim.right_out);
		
		transaction.replace(R.id.ll_child, activity.phoneFragment);

		transaction.commit();
	}
	
	/**
	 * afterTextChanged runs on every edit, including setText("") from the clear icon, so emptying
	 * the field by any means hides the icon.
	 */
	private void bindMobileClear() {
		mobileInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					mobileClearIcon.setVisibility(View.GONE);
				} else {
					mobileClearIcon.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Trace from countdownSeconds = 60: the first run shows 60 and reposts after 1000 ms, then the
	 * value drops to 59. This repeats down to 1. At 0 the button text resets and the button is
	 * enabled again with no repost, and the value ends at -1. That is 61 runs over about 60
	 * seconds.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (countdownSeconds == 0) {
				getCodeButton.setText(R.string.common_get_sms_code_again);
				getCodeButton.setEnabled(true);
			} else {
				getCodeButton.setText(countdownSeconds + "秒后重新获取");
				handler.postDelayed(countdownTask, 1000);
			}
			countdownSeconds--;
		}
	};
	



	
	/**
	 * Shared by every request in this fragment. It is also handed to updateUserWithListener and
	 * registerPush, so their responses arrive here too and are told apart only by groupPath.
	 */
	private ApiListener httpListener = new ApiListener() {
		@Override
		public void onHttpResult(String groupPath, HttpResponse response) {
			if (response.isSuccess()) {
				//成功
				DebugLog.logError("registerfragment", " data received for " + groupPath);
	    		if(groupPath.equals(UrlPath.groupPathS)){//注册
					// The bundle carries the session id and mobile number to whatever handles
					// REGISTER_FINISHED on the event bus.
					String sessionId = ResponseParser.getSessionId(response.data);
					Bundle bundle = new Bundle();
					bundle.putString("SESSION_ID", sessionId);
					bundle.putString("MOBILE",mobileNumber);
					AppContext.getInstance().settings.setMobile(mobileNumber);//保存手机号
					
					AppContext.getInstance().getEventBus().post("REGISTER_FINISHED", 0, bundle);
					AppContext.getInstance().updateUserWithListener(mobileNumber, sessionId,httpListener);
					//注册成功后注册推送
					String registrationId = AppContext.getInstance().settings.getValue("jpushregisterid");
			    	// The stored push id is uploaded only when it is non-blank. The groupPathR
			    	// branches record the result as "1" on success or "0" on failure.
			    	if(CommonUtil.isNotBlank(registrationId)){//调用上传pushID的接口
						MovieApi.registerPush(registrationId, httpListener);
			    	}
			    	DebugLog.logError("UserLoginFragment", "pushid============"+registrationId);
				}else if (groupPath.equals(UrlPath.groupPathN)) {//获取验证码
					activity.dismissProgressDialog();
					// The button stays disabled until countdownTask reaches 0. handler.post runs
					// the first tick at once, so 60 shows without delay.
					countdownSeconds = 60;
					getCodeButton.setEnabled(false);
					handler.post(countdownTask);
					// 提示验证码已发送
					ToastUtils.showShortToastResId(R.string.code_send);
				}else if (groupPath.equals(UrlPath.groupPathQ)) {//登录
					activity.dismissProgressDialog();
					String json = GsonUtils.getJsonString(response.data, "user_data");
					UserData userData = GsonUtils.jsonToBean(json, UserData.class);
					// The nickname is run through URLDecoder before the user data is saved to
					// settings and the session.
					if (userData.nickname != null) {
						userData.nickname = URLDecoder.decode(userData.nickname);
					}
					AppContext.getInstance().settings.setUserData(userData);
					AppContext.getInstance().userSession.userData = userData;
					AppContext.getInstance().getEventBus().post("USER_LOG_IN", 0, null);
					// Navigation happens only when card_num parses to a number above 0. Entry
					// types "2" and "9" both open the seat screen from SeatActivity's static
					// fields, and an unknown or null type just finishes. The activity finishes
					// afterwards in every case.
					if (CommonUtil.isNotBlank(userData.card_num) && CommonUtil.parseIntSafe(userData.card_num) > 0) {
						// 按入口类型跳转
						if (activity.entryType != null && activity.entryType.equals("1")) {
							ActivityNavigator.openOrderList(activity);
						} else if (activity.entryType != null && activity.entryType.equals("2")) {
							ActivityNavigator.openSeat(activity, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);
						} else if (activity.entryType != null && activity.entryType.equals("3")){
							ActivityNavigator.openMyCardList(activity, false, null);
						}else if (activity.entryType != null && activity.entryType.equals("9")){
							ActivityNavigator.openSeat(activity, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);
						} else if (activity.entryType != null && activity.entryType.equals("11")){
							ActivityNavigator.openMyCoupon(activity);
						} else {
							activity.finish();
						}
					}
					activity.finish();
					
				}else if (groupPath.equals(UrlPath.groupPathR)) {//推送
					DebugLog.logError("UserLoginFragment", "推送id上传成功============");
					AppContext.getInstance().settings.putValue("jpushregisteridsuccess","1");
				}
			} else {
				//失败
				activity.dismissProgressDialog();
				if (groupPath.equals(UrlPath.groupPathQ)) {
					activity.finish();
				} else if (groupPath.equals(UrlPath.groupPathR)){
					AppContext.getInstance().settings.putValue("jpushregisteridsuccess","0");
					DebugLog.logError("UserLoginFragment", "推送id上失败============"+response.data);
				} else 	if (response != null && !TextUtils.isEmpty(response.message)) {
					activity.baseHttpNotOkDialog(3, groupPath, response, null);
				}
			}		
		}
	};





	@Override
	public int getLayoutId2() {
		return R.layout.activity_login_register_fragment;
	}


	@Override
	public void loadData() {
		mobileClearIcon.setOnClickListener(this);
		passwordToggleIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		userAgreementLink.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_mobile_clear){
			// Clearing the text fires the watcher from bindMobileClear, which hides this icon
			// again.
			mobileInput.setText("");
		}else if(id == R.id.iv_pwd_clear){
			// The input type must match the masked combination exactly to switch to visible. Any
			// other value, such as one with extra flags, falls to the else branch and switches to
			// masked. The cursor is then moved to the end of the text.
			if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) == passwordInput.getInputType()) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordToggleIcon.setImageResource(R.drawable.denglu_mima_yincang);
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordToggleIcon.setImageResource(R.drawable.denglu_mima_xianshi);
			}
			passwordInput.setSelection(passwordInput.getText().length());
		}else if(id == R.id.tv_getcode){
			// Only the trimmed length is checked. For example, "138 0000 0000" keeps its inner
			// spaces, is 13 characters long, and is rejected.
			mobileNumber = mobileInput.getText().toString().trim();
			if (TextUtils.isEmpty(mobileNumber)) {
				ToastUtils.showShortToastResId(R.string.mobile_not_empty);
			} else if (mobileNumber.length() != 11) {
				ToastUtils.showShortToastResId(R.string.mobile_error);
			} else {
				activity.showProgressDialog();
				MovieApi.verifyCardMobile("1", mobileNumber, "", httpListener);
			}	
		}else if(id == R.id.tv_confirm){//确认注册
			// The checks run in order: agreement, mobile, code, password. The first failure shows
			// its toast and returns, so no request is sent.
			if(!agreementCheckBox.isChecked()){
				ToastUtils.showShortToastResId(R.string.user_agreement_not_check);
				return;
			}
			mobileNumber = mobileInput.getText().toString().trim();
			if (TextUtils.isEmpty(mobileNumber)) {
				ToastUtils.showShortToastResId(R.string.mobile_not_empty);
				return;
			} else if (mobileNumber.length() != 11) {
				ToastUtils.showShortToastResId(R.string.mobile_error);
				return;
			}
			String authCode = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(authCode)) {
				ToastUtils.showShortToastResId(R.string.code_not_empty);
				return;
			}
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showShortToastResId(R.string.pwd_not_empty);
				return;
			} else if (password.length() < 6) {
				ToastUtils.showShortToastResId(R.string.pwd_too_short);
				return;
			} else if (password.length() > 20) {
				ToastUtils.showShortToastResId(R.string.pwd_too_long);
				return;
			} else {
				password = Md5Hasher.md5Hex(password);
			}
			activity.showProgressDialog();
			MovieApi.loginByMobile(mobileNumber, authCode,password, httpListener);
		}else if(id == R.id.tv_user_agreement){
			// The agreement page opens through a PromotionData carrying a fixed URL and a type
			// value.
			PromotionData data = new PromotionData();
			data.promotion_url = "https://portal.example/user-policy/index";
			data.type = 9;
			ActivityNavigator.openOnlineCardAgreement(activity, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending countdownTask so no tick updates getCodeButton after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}





}

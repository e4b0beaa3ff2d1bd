/*
 * Runs a phone login inside a dialog-styled activity whose non-swipeable pager holds three pages:
 * phone entry (0), image code (1) and SMS code (2). The fragments call sendCode, loginByImageCode
 * and loginBySms, and each of these shows a progress dialog and sends a request answered in
 * resultListener. The listener picks a branch by request path: the image-code check moves to the
 * SMS page or back to the image page, and the SMS login stores the session and user, posts
 * "USER_LOG_IN" and closes. The activity also closes when the USER_LOG_IN broadcast arrives.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.constant.AppConfig;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.ViewPagerNoScroll;

import app.api.HttpResponse;
import app.api.ApiRequest;
import app.api.MovieApi;

import app.ui.fragment.LoginCodeFragment;
import app.ui.fragment.LoginImageCodeFragment;
import app.ui.fragment.LoginPhoneFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

import app.adapter.FragmentListPagerAdapter2;

import app.util2.DebugLog;

import app.context.AppContext;

import app.dialog.DialogHelper;

public class LoginActivityDialog extends BaseActivity implements View.OnClickListener {

	public static boolean
		active = true;

	/**
	 * codeUrl is filled from the server's image URL when code 868 asks for an image code; once it
	 * is non-blank, the back button steps back one page instead of jumping to the phone page.
	 */
	public String
		account = "",		//手机号
		smsCode = "",		//短信验证码
		imageCode = "",		//图形验证码
		codeUrl = "";		//验证码地址

	/**
	 * scrollPrev and scrollNext read pageIndex to choose between showing the countdown and
	 * restoring the button texts.
	 */
	public int
		pageIndex = 0;		//当前显示页面

	/**
	 * Read from the "isFood" intent extra in initData, and false when the extra is absent.
	 */
	public boolean
		fromFood = false;	//是否从点餐进来

	public ImageView
		backImage,			//返回按钮
		closeImage;			//关闭按钮

	public TextView
		titleText;			//标题文字

	public ViewPagerNoScroll
		pager;				//主页面

	public List<Fragment>
		fragments;			//pager显示的页面

	public LoginPhoneFragment
		accountFragment;	//用户名页面

	public LoginCodeFragment
		validateFragment;	//短信验证码页面

	public LoginImageCodeFragment 
		codeFragment;		//图形验证码页面

	public FragmentListPagerAdapter2
		pagerAdapter;		//滑动页面适配

	public LinearLayout
		bodyLayout;			//页面主体

	public RelativeLayout
		childLayout;		//子布局

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_login_back :
				// With an image code in play, back from page 2 goes to page 1 and from page 1 to
				// page 0. Without one, back always returns to page 0, since the image page was
				// skipped.
				int index = pager.getCurrentItem();
				if (CommonUtil.isNotBlank(codeUrl)) {
					if (index == 1) {
						showLoginPage();
					} else if (index == 2) {
						showCodePage();
					}
				} else {
					showLoginPage();
				}
				break;
			case R.id.iv_login_close :
				finish();
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		KeyboardUtils.hideKeyboard(titleText);
		// Called after super.finish() with zero animations, so the dialog disappears with no exit
		// transition.
		LoginActivityDialog.this.overridePendingTransition(0, 0);
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_login_dialog;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void initView() {
		// Colour 0 is fully transparent, so the screen underneath shows around the dialog body.
		mContentLayout.setBackgroundColor(0);
		findViewById(R.id.ll_body).setBackgroundColor(0);
		bodyLayout = (LinearLayout) findViewById(R.id.rl_body);
		pager = (ViewPagerNoScroll) findViewById(R.id.vp_noScroll);
		backImage = (ImageView) findViewById(R.id.iv_login_back);
		titleText = (TextView) findViewById(R.id.tv_login_title);
		closeImage = (ImageView) findViewById(R.id.iv_login_close);
		childLayout = (RelativeLayout) findViewById(R.id.ll_child);
		closeImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// childLayout has no case in onClick, so a tap on it is consumed and does nothing.
		childLayout.setOnClickListener(this);
		backImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			fromFood = getIntent().getBooleanExtra("isFood", false);
		}

		// The add order fixes the page indexes 0, 1 and 2 that showLoginPage, showCodePage,
		// showValidatePage and onClick rely on.
		fragments = new ArrayList<Fragment>();
		accountFragment = new LoginPhoneFragment(this);
		codeFragment = new LoginImageCodeFragment(this);
		validateFragment = new LoginCodeFragment(this);
		fragments.add(accountFragment);
		fragments.add(codeFragment);
		fragments.add(validateFragment);
		// 设置页面缓存3个页面
		pager.setOffscreenPageLimit(3);
		// With a limit of 3 on three pages, no fragment is destroyed when pages change, so their
		// countdown and input state survives.
		pagerAdapter = new FragmentListPagerAdapter2(getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * 发送图形验证码
	 */
	public void sendCode() {
		showProgressDialog();
		// An empty image code lets the first check go out before any image is shown; a reply of
		// 868 then opens the image page.
		MovieApi.checkGraphValidateCode("", account, resultListener);
	}

	/**
	 * 显示用户输入页面
	 */
	public void showLoginPage() {
		pager.setCurrentItem(0, false);				// 跳转过去第一个页面
		titleText.setText("登录");					// 跳转过去后标题是登录
		backImage.setVisibility(View.INVISIBLE);	// 返回按键置为不可见
	}

	/**
	 * 点击获取短信验证码的回调
	 * 
	 * @param smsCode
	 */
	public void loginBySms(String smsCode) {
		this.smsCode = smsCode;
		// 登陆到下一个界面
		showProgressDialog();
		// 用短信验证码登录
		MovieApi.getQrCodeInfo(account, this.smsCode, resultListener);
	}

	/**
	 * 点击别级验证码的回调
	 * 
	 * @param imageCode
	 */
	public void loginByImageCode(String imageCode) {
		this.imageCode = imageCode;
		showProgressDialog();
		MovieApi.checkGraphValidateCode(this.imageCode, account, resultListener);
	}

	/**
	 * 显示图形验证码页面
	 */
	public void showCodePage() {
		pager.setCurrentItem(1, false);				// 跳转到图形验证码页面
		codeFragment.reloadImageCode();				// 重载图片验证码
		titleText.setText("请输入验证码");
		backImage.setVisibility(View.VISIBLE);		// 返回按键置为可见
	}

	/**
	 * 显示短信验证码页面
	 */
	public void showValidatePage() {
		// Unlike the other page switches, this one animates the move to the SMS page.
		pager.setCurrentItem(2);
		validateFragment.showCodeSentState();
		titleText.setText("请输入验证码");
		backImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 不在第一个页面时,更新倒计时显示
	 */
	public void scrollPrev() {
		// pageIndex is non-zero here, so the countdown is carried into the image page and the
		// phone page.
		if(pageIndex != 0){
			codeFragment.updateCountdownText();
			accountFragment.showCountdown();
		}
	}

	/**
	 * 在第一个页面时,恢复按钮文字
	 */
	public void scrollNext() {
		if(pageIndex == 0){
			codeFragment.resetOkText();;
			accountFragment.resetSendCodeText();;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed, so only the close icon or the back icon can leave or step
		// through the pages.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onReceive(String action, int errorCode, Bundle bundle) {
		// The action must be non-null because equals is called on it.
		if (action.equals("USER_LOG_IN")) {
			finish();
		}
	}

	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
		filter.addAction("USER_LOG_IN");
	}

	@Override
	public boolean isShowTitle() {
		return false;
	}

	@Override
	public void initTitle() {
		
	}

	/**
	 * 请求失败时弹出提示框,确认后回到登录页面
	 */
	private void showHttpErrorDialog(String path, HttpResponse response) {
		// The positive button returns to the phone page so that the login can be restarted.
		baseHttpNotOkDialog(3, path, response, new DialogHelper.ButtonListener() {
			@Override
			public void onPositive(int which) {
				showLoginPage();
			}

			@Override
			public void onNegative(int which) {}

			@Override
			public void onNeutral(int which) {}
		});
	}
	
	/**
	 * 登录结果监听
	 */
	public ApiRequest.ApiListener resultListener = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String path, HttpResponse response) {
			// The progress dialog is dismissed for every reply, including the push-id upload.
			dismissProgressDialog();

			if (path.equals(AppConfig.UrlPath.groupPathO)) {
			// 点击获取短信验证码，检测图形返回结果
				if (response.isSuccess()) {            // 图形验证码验证成功
					DebugLog.logError(tag, "VALIDATE_CODE  codeurl =" + codeUrl);
					showValidatePage();
				} else {
                    DebugLog.logError(tag, " codeurl ========" + codeUrl);

					// Code 868 stores the image URL and opens the image page. Code 866 reloads the
					// image and marks the entry wrong. Any other failure shows the server message
					// if it is not blank.
					switch (response.code) {
						// 显示图片验证码
						case 868 : // 要求显示图片验证。
							codeUrl = response.imageUrl;	
							showCodePage(); // 显示图形验证码界面；							
							break;
                        // 输入验证码错误
                    	case 866 :
                    		codeFragment.reloadImageCode();
                    		codeFragment.showCodeError();
                    		break;
                	    default :
                	    	if (CommonUtil.isNotBlank(response.message))
                	    		ToastUtils.showToastMessage(response.message);
				}
			}
		} else if (path.equals(AppConfig.UrlPath.groupPathC)) {
		// 显示了短信验证码界面，用户输入的短信验证码，到此处返回
			if (response.isSuccess()) {
				
				validateFragment.cancelCountdown();
				// The user is read from the "user_data" field of response.data. If parsing gives
				// null, the message is shown and the dialog stays open.
				String userData = GsonUtils.getJsonString(response.data, "user_data");
				UserData userModel = GsonUtils.jsonToBean(userData, UserData.class);
				if (userModel == null) {
					if (CommonUtil.isNotBlank(response.message))
						ToastUtils.showToastMessage(response.message);
					return;
				}
				
				if (userModel.nickname != null) {
					// The nickname is stored URL-decoded, so "a%20b" becomes "a b".
					userModel.nickname = URLDecoder.decode(userModel.nickname);
				}
				String session_id = userModel.session_id;
				
				// The session id is stored before the push id is reported.
				AppContext.getInstance().userSession.setSessionId(session_id);
				
				// The push id is reported only when one is saved. Its reply comes back to this
				// same listener under the groupPathR branch.
				String regId = AppContext.getInstance().settings.getValue("jpushregisterid");
				if (CommonUtil.isNotBlank(regId)) {
					// 上报推送id
					MovieApi.registerPush(regId, resultListener);
				}
				
				AppContext.getInstance().settings.setUserData(userModel);
				AppContext.getInstance().settings.setLoginUserName(account);
				AppContext.getInstance().settings.setMobile(account);
				AppContext.getInstance().userSession.userData = userModel;		//登录成功
				// The event is posted and finish is also called directly, so the dialog closes
				// even without the broadcast.
				AppContext.getInstance().getEventBus().post("USER_LOG_IN", 0, null);
				// card_num is only logged, and only when it parses to a number above zero.
				if (CommonUtil.isNotBlank(userModel.card_num) && CommonUtil.parseIntSafe(userModel.card_num) > 0) {
					DebugLog.logError(tag, " card_num =" + userModel.card_num);
				}
				finish();
			} else {	//登录失败；
				validateFragment.showCodeError(response.message);
				// Code 828 also refreshes the image code and shows the error dialog that leads
				// back to the phone page.
				if (response.code == 828) {
					//每次弹出验证码弹窗图形验证码自动刷新
					codeFragment.reloadImageCode();
					showHttpErrorDialog(path, response);
				}
			}
		}else if(path.equals(AppConfig.UrlPath.groupPathR)){
			if (response.isSuccess()) {
				DebugLog.logError("UserLoginFragment", "推送id上传成功============");
				// Saves "1" under "jpushregisteridsuccess" to record that the push id was
				// uploaded.
				AppContext.getInstance().settings.putValue("jpushregisteridsuccess", "1");
			}else {
				DebugLog.logError("UserLoginFragment", "推送id上传失败============"+response.message);
			}
		}

	}
};


}

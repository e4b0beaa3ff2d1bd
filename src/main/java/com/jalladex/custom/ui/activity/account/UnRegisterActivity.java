/*
 * Account-deletion screen. It shows a question-and-answer list, and on every resume it reloads
 * that list, the member cards and a warning text from the server. On confirm it either opens the
 * card-list screen or opens a mobile verification dialog. The dialog reports back through the
 * handler, whose messages start requests that all answer to httpListener, which tells them apart
 * by path. memberCards, filled by loadData, decides which branch the confirm button takes, and
 * unRegisterDialog is kept so a later response can start its countdown.
 */
package com.jalladex.custom.ui.activity.account;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.adapter.QaAdapter2;
import android.databinding.DataBindingUtil;
import app.constant.AppConfig;
import app.context.AppContext;
import app.databinding.UnRegisterBinding;
import app.dialog2.MobileVerifyDialog;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.QaInfo;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.util.ArrayList;
import java.util.List;

public class UnRegisterActivity extends BaseActivity implements View.OnClickListener {

	public UnRegisterBinding binding;

	public MobileVerifyDialog unRegisterDialog;

	public List<MemberCard> memberCards;

	/**
	 * Message 100 carries the entered code as a String in obj and sends it for checking. Message
	 * 101 starts the request made through MovieApi.getFaqList. Both show the progress dialog,
	 * which httpListener dismisses when the response arrives.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Messages sent by the verification dialog
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String validate = (String) msg.obj;
				showProgressDialog();
				MovieApi.checkValidateCode(validate, httpListener);
				// After a code is submitted, every pending message and callback on this handler is
				// removed, so anything still queued is dropped.
				handler.removeCallbacksAndMessages(null);
				break;
			case 101:
				showProgressDialog();
				MovieApi.getFaqList(httpListener);
				break;
			}
		};
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_un_register;
	}

	@Override
	public void initView() {
		binding = (UnRegisterBinding) DataBindingUtil.bind(mContentPage);
		binding.setClickListener(this);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(getString(R.string.my_account_un_register_title));
	}

	@Override
	public void initData() {
		// This built-in list stays on screen until a loadData response brings a non-empty qa_list
		// that replaces it.
		List<QaInfo> data = new ArrayList<>();
		data.add(new QaInfo("账号内资产包含该账号下会员卡、会员卡余额、消费积分等。", "账号内资产确认"));
		data.add(new QaInfo("账号可以正常登录及使用，不处于账号盗用、冻结等风险状态中。", "账号处于安全状态"));
		data.add(new QaInfo("注销后，账号绑定手机等第三方相关信息将被清除，账号内资产无法找回。", "账号不可能找回"));
		data.add(new QaInfo("账号下的资料，历史购票、卖品等交易记录，未使用的优惠卷也将清空。", "账号身份、订单信息将清空"));
		binding.listView.setAdapter(new QaAdapter2(data));
	}

	@Override
	public void initColor() {
		ThemeHelper.setIndexedRoundedBackground(binding.tvSecond, 12, false, 10);
		ThemeHelper.setBackgroundDrawableByValue(binding.tvFirst, Color.parseColor("#FFE0E0E0"), false, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_ok:
			// With at least one card known, the card-list screen opens. With null (before the
			// first response or when no cards came back) or an empty list, the verification dialog
			// is created and kept in unRegisterDialog.
			if (memberCards != null && memberCards.size() > 0) {
				ActivityNavigator.openUnRegisterCardList(this);
			} else {
				unRegisterDialog = new MobileVerifyDialog(UnRegisterActivity.this, handler);
				unRegisterDialog.show();
			}
			break;
		case R.id.tv_register_cancel:
			finish();
			break;
		}
	}

	/**
	 * Reloading on every resume refreshes memberCards after returning from another screen, so the
	 * next confirm sees the current cards.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	private void loadData() {
		showProgressDialog();
		MovieApi.getVersionInfo(new ApiListener() {
			@Override
			public void onHttpResult(String path, HttpResponse response) {
				dismissProgressDialog();
				if (response.isSuccess()) {
					// Each field is read separately. A blank cards or warning leaves memberCards
					// and the warning text as they were, and an empty or unparsable qa_list keeps
					// the current adapter.
					String qa_list = GsonUtils.getJsonString(response.data, "qa_list");
					String cards = GsonUtils.getJsonString(response.data, "cards");
					String warning = GsonUtils.getJsonString(response.data, "warning");
					List<QaInfo> data = (List<QaInfo>) GsonUtils.jsonToType(qa_list, new TypeToken<List<QaInfo>>() {
					}.getType());
					if (data != null && data.size() > 0) {
						binding.listView.setAdapter(new QaAdapter2(data));
					}
					if (CommonUtil.isNotBlank(cards)) {
						memberCards = (List<MemberCard>) GsonUtils.jsonToType(cards,
								new TypeToken<List<MemberCard>>() {
								}.getType());
					}
					if (CommonUtil.isNotBlank(warning)) {
						binding.tvWarning.setText(warning);
					}
				} else {
					baseHttpNotOk(3, path, response);
				}
			}
		});
	}

	/**
	 * Both handler requests share this listener, and responses are told apart by path. Success on
	 * groupPathI ends in the success dialog, success on groupPathK starts the countdown of the
	 * open dialog, and any failure shows the server message.
	 */
	public ApiListener httpListener = new ApiListener() {
		@Override
		public void onHttpResult(String path, HttpResponse response) {
			dismissProgressDialog();
			if (path.equals(AppConfig.UrlPath.groupPathI)) {
				if (response.isSuccess()) {
					showSuccessDialog();
				} else {
					baseDialogRemind(response.message);
				}
			} else if (path.equals(AppConfig.UrlPath.groupPathK)) {
				if (response.isSuccess()) {
					// The dialog may be closed before the response returns, so the countdown only
					// starts on a dialog that is still showing.
					if (unRegisterDialog != null && unRegisterDialog.isShowing()) {
						unRegisterDialog.startCountdown();
					}
				} else {
					baseDialogRemind(response.message);
				}
			}
		}
	};

	/**
	 * Local account data is cleared only when the user confirms this dialog. User data is wiped,
	 * USER_LOG_OUT goes out on the event bus, the cart cache keyed "3" is cleared, and the home
	 * page opens at index 0.
	 */
	private void showSuccessDialog() {
		PasswordInputDialog dialog = new PasswordInputDialog(UnRegisterActivity.this);
		dialog.showDialog().setTitledMessage("您的账号已成功注销！", "知道了", "温馨提示").confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.getInstance().clearUserData();
				AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
				ShopCarCacheManager.getInstance().clears("3");
				ActivityNavigator.openHomePageAtIndex(UnRegisterActivity.this, 0);
			}
		});
	}
}

/*
 * Renders the signed-in user's profile header (nickname, avatar, member level, coupon badge) and a
 * set of rows that lead to orders, cards, coupons, VIP, points, code exchange, contacts and
 * settings. initView binds the views and registers for five session broadcasts, and initData,
 * refreshUserViews, refreshCouponBadge and refreshVipVisibility all write into those bound views,
 * so initView's lookups must already have run. onResume rebuilds the header from the session's
 * UserData and from string flags in AppContext settings, so changes made on other screens show on
 * return. A pull-to-refresh sends a request whose reply reaches httpResultListener. That
 * listener's USER_INFO branch stores the parsed UserData in both settings and the session before
 * redrawing.
 */
package com.jalladex.custom.ui.activity;

import app.image.ImageLoader2;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.constant.AppConfig;
import app.context.AppContext;
import app.context.ConfigLoader;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import app.event.BroadcastManager;

import java.net.URLDecoder;

public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener, BroadcastManager.BroadcastHelper {

	/**
	 * Wall-clock millis of the last back press that showed the exit toast; it starts at 0, so the
	 * first press always toasts.
	 */
	public long lastBackPressTime;
	public String defaultText = "";

	public PullToRefreshScorllView refreshView;
	public ScrollView mainScrollView;
	public TextView nicknameText;
	public ImageView avatarImage;
	public View myAccountLayout;
	public View orderLayout;
	public View cardLayout;
	public View couponLayout;
	public View settingLayout;
	public View contactLayout;
	public ImageView newBadgeImage;
	public TextView newTipText;
	public TextView vipText;
	public TextView vipLevelText;
	public View vipLayout;
	public View vipDivider;
	public View scoreDivider;
	public View scoreLayout;
	public View codeExchangeLayout;

	/**
	 * One listener shared by requests from this screen, dispatching on the request path:
	 * CHECK_VERSION and USER_INFO get handling, and any other path only has its progress dialog
	 * dismissed.
	 */
	public ApiListener httpResultListener = new ApiListener() {
		@Override
		public void onHttpResult(final String url, HttpResponse resp) {
			dismissProgress();
			if (url.equals(AppConfig.UrlPath.CHECK_VERSION)) {
				if (resp.isSuccess()) {
					final ClientUpdateInfo info = GsonUtils.jsonToBean(
							resp.data, ClientUpdateInfo.class);
					// With no server description, the fallback text is a formatted resource string
					// built from info.version.
					if (info.isUpdate()) {
						final String desc = CommonUtil.isEmpty(info.desc) ? getString(
								R.string.check_version_download_warning,
								info.version) : info.desc;
						DialogHelper.showAlertDialog(
								PersonalCenterActivity.this,
								getString(R.string.check_version_has_new),
								desc,
								getString(R.string.common_update),
								getString(R.string.common_cancel),
								new DialogHelper.ButtonListener() {
									@Override
									public void onPositive(int which) {
										// The positive button hands info.url to whatever app
										// handles ACTION_VIEW for that URI; the neutral and
										// negative buttons do nothing.
										Uri uri = Uri.parse(info.url);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}

									@Override
									public void onNeutral(int which) {
									}

									@Override
									public void onNegative(int which) {
									}
								}, true);
					} else {
						// 当前为最新版本!
						ToastUtils.showToastMessage(getString(R.string.check_version_latest));
					}
				} else {
					// A failed version check is silent unless the server sent a non-empty message.
					if (!TextUtils.isEmpty(resp.message)) {
						ToastUtils.showToastMessage(resp.message);
					}
				}
			} else if (url.equals(AppConfig.UrlPath.USER_INFO)) {
				// Stops the refresh spinner before checking success, so a failed refresh does not
				// leave it spinning.
				refreshView.onRefreshComplete();
				DebugLog.logError(tag, "user_data============" + resp.data);
				if (resp.isSuccess()) {
					// The user object sits under the "user_data" key of the payload; only its
					// nickname is URL-decoded, so "Tom+Lee" becomes "Tom Lee".
					String res = GsonUtils.getJsonString(resp.data, "user_data");
					UserData data = GsonUtils.jsonToBean(res, UserData.class);
					if (data.nickname != null) {
						data.nickname = URLDecoder.decode(data.nickname);
					}
					// Writes to both the persisted settings and the in-memory session;
					// refreshUserViews reads only the session copy.
					AppContext.getInstance().settings.setUserData(data);
					AppContext.getInstance().userSession.userData = data;
					refreshUserViews();
				} else {
					// Failure handling is passed to the base class with its first argument set to
					// 1.
					baseHttpNotOk(1, url, resp);
				}
			} 
		}
	};

	/**
	 * The dialog may never have been created, hence the null check, and it is dismissed only while
	 * showing.
	 */
	private void dismissProgress() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * The dialog's title reads "you don't have a membership card yet" with empty extra text;
	 * confirming closes it and opens the card list.
	 */
	private void showNoCardDialog() {
		final PasswordInputDialog dialog = new PasswordInputDialog(this);
		dialog.show();
		dialog.setTitleAndContent("您还没有会员卡", "", "");
		dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				dialog.dismiss();
				ActivityNavigator.openMyCardList(PersonalCenterActivity.this, false, null);
			}
		});
	}

	/**
	 * A session UserData with a non-null nickname counts as signed in; otherwise the header falls
	 * back to the placeholder look and pull-to-refresh is switched off, so a refresh is only
	 * possible with user data present.
	 */
	private void refreshUserViews() {
		UserData data = AppContext.getInstance().userSession.userData;
		if (data != null && data.nickname != null) {
			DebugLog.logError("SideMenuView->initData", "data.nickname:"
					+ data.nickname);
			nicknameText.setText(data.nickname);
			// With no head_img URL the avatar keeps whatever image it already shows.
			if (!TextUtils.isEmpty(data.head_img)) {
				ImageLoader2.getInstance().displayImage(
						data.head_img, avatarImage, ImageLoaderUtil.buildOptions(R.drawable.wodezhanghu_touxiang));
			}
			vipText.setText(data.member_level_name);
			vipLevelText.setText(data.member_level_name);
			// Only the exact value "1" shows the level badge; a missing, blank or other value
			// hides it.
			String general_member = AppContext.getInstance().settings.getValue("IS_GENERAL_MEMBER");
			if (CommonUtil.isNotBlank(general_member) && general_member.equals("1")) {
                vipLevelText.setVisibility(View.VISIBLE);
            }
			else {
                vipLevelText.setVisibility(View.GONE);
            }
			refreshView.setPullToRefreshEnabled(true);
		} else {
			// Same reset as initData, plus clearing the VIP text and hiding the level badge.
			avatarImage.setImageResource(R.drawable.wodezhanghu_touxiang);
			refreshView.setPullToRefreshEnabled(false);
			nicknameText.setText("");
			nicknameText.setTextColor(ThemeHelper.getThemeStore().createPressedColorList(
					ThemeHelper.resolveColor(13), 0));
			vipText.setText("");
			vipLevelText.setVisibility(View.GONE);
		}
	}

	// ------------------------------------------------------------------
	// implements BaseActivity put master method
	// ------------------------------------------------------------------

	@Override
	public int getLayoutId() {
		return R.layout.activity_personalcenter;
	}

	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
	}

	/**
	 * Resets the header to the signed-out placeholder only; real data is filled in by
	 * refreshUserViews on the next onResume or refresh reply.
	 */
	@Override
	public void initData() {
		avatarImage.setImageResource(R.drawable.wodezhanghu_touxiang);
		nicknameText.setText("");
		nicknameText.setTextColor(ThemeHelper.getThemeStore().createPressedColorList(
				ThemeHelper.resolveColor(13), 0));
	}

	@Override
	public void initTitle() {
		// Hides the shared navigation bar, so this screen shows no title bar.
		mNavBarLayout.setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		// Drops any receiver from an earlier call before creating a new one, so a repeated
		// initView does not leave two receivers handling each event.
		BroadcastManager broadcastManager = AppContext.getInstance()
				.getEventBus();
		if (this.mReceiver != null) {
			broadcastManager.unregisterReceiver(this.mReceiver);
		}
		this.mReceiver = broadcastManager
				.createReceiver(this);
		IntentFilter filter = new IntentFilter();
		// These five actions are the ones onReceive matches on.
		filter.addAction("USER_DATA_CHANGE");
		filter.addAction("USER_SESSION_INVALID_IN_ACCOUNT");
		filter.addAction("USER_LOG_OUT");
		filter.addAction("USER_LOG_IN");
		filter.addAction("INIT_FINISHED");
		broadcastManager.registerReceiver(this.mReceiver,
				filter);
		newBadgeImage = (ImageView) findViewById(R.id.iv_new);
		newTipText = (TextView) findViewById(R.id.tv_new);
		myAccountLayout = findViewById(R.id.side_menu_my_account);
		myAccountLayout.setOnClickListener(this);
		avatarImage = (ImageView) findViewById(R.id.side_menu_avatar);
		orderLayout = findViewById(R.id.side_menu_order_layout);
		orderLayout.setOnClickListener(this);
		cardLayout = findViewById(R.id.side_menu_card_layout);
		cardLayout.setOnClickListener(this);
		refreshView = (PullToRefreshScorllView) findViewById(R.id.ptr_scrollview);
		mainScrollView = (ScrollView) findViewById(R.id.sv_main);
		// The pull-to-refresh wrapper scrolls the main ScrollView.
		refreshView.setRefreshableView(mainScrollView);
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Sends the session's login name; the reply goes to httpResultListener.
						MovieApi.getSessionOrder(AppContext
								.getInstance().userSession.getLoginName(),
								httpResultListener);
					}
				});
		vipLevelText = (TextView) findViewById(R.id.tv_vip_level);
		vipLayout = findViewById(R.id.rl_vip);
		vipDivider = findViewById(R.id.iv_line_vip);
		vipText = (TextView) findViewById(R.id.tv_vip);
		vipLayout.setOnClickListener(this);
		vipLevelText.setOnClickListener(this);

		scoreDivider = findViewById(R.id.iv_line_score);
		scoreLayout = findViewById(R.id.rl_score);

		codeExchangeLayout = findViewById(R.id.rl_code_exchange);
		scoreLayout.setOnClickListener(this);
		codeExchangeLayout.setOnClickListener(this);

		couponLayout = findViewById(R.id.rl_my_coupon);
		couponLayout.setOnClickListener(this);
		settingLayout = findViewById(R.id.rl_setting);
		settingLayout.setOnClickListener(this);

		contactLayout = findViewById(R.id.rl_contact);
		contactLayout.setOnClickListener(this);

		nicknameText = (TextView) findViewById(R.id.logintx);
		ThemeHelper.setTextColorByIndex(vipText,
				14);
		ThemeHelper.setTextColorByIndex(newTipText,
                14);
		ThemeHelper.setIndexedBackgroundDrawable(vipLevelText, 13, true,
                30, 1);
	}

	// ------------------------------------------------------------------
	// methods override for subclass
	// ------------------------------------------------------------------

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits the app: a press at 10000 toasts, one at 11500 exits
		// (1500 ≤ 2000), while one at 12500 would toast again and restart the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtils
					.showToastMessage(getString(R.string.main_press_twice_finish));
		} else {
			ActivityStack.exit();
		}
	}

	@Override
	public void onClick(View v) {
		// Most rows need a session token; without one they open login with a row-specific code
		// string instead. The points and code-exchange rows share "17", and the account and
		// contacts rows share "0".
		if (v.getId() == R.id.side_menu_order_layout) {
			EventTracker.trackEvent(this, EventTracker.clickOrder);
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator
						.openLoginDynamic(this, false, "1");
			} else {
				ActivityNavigator.openOrderList(this);
			}
		} else if (v.getId() == R.id.side_menu_card_layout) {
			// The unsupported-card check comes before tracking, so no click event is recorded in
			// that case.
			if (ConfigLoader.nonSupportCard) {
				ToastUtils.showToastMessage(getString(R.string.nonsupport_card));
			} else {
				EventTracker.trackEvent(this, EventTracker.clickCard);
				if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
					ActivityNavigator
							.openLoginDynamic(this, false, "3");
				} else {
					ActivityNavigator.openMyCardList(this, false, null);
				}
			}
		} else if (v.getId() == R.id.rl_my_coupon) {
			EventTracker.trackEvent(this, EventTracker.clickCoupon);
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator
						.openLoginDynamic(this, false, "11");
			} else {
				// Clearing both coupon flags to "0" before opening the list makes
				// refreshCouponBadge hide the badge when the user comes back.
				AppContext.getInstance().settings.putValue("HAVE_COUPON", "0");
				AppContext.getInstance().settings.putValue("have_expire_coupon", "0");
				ActivityNavigator.openMyCoupon(this);
			}
		} else if (v.getId() == R.id.rl_vip || v.getId() == R.id.tv_vip_level) {
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator.openLoginDynamic(this, false, "16");
			} else {
				ActivityNavigator.openVip(this);
			}
		}
		else if (v.getId() == R.id.rl_score) {
			EventTracker.trackEvent(this, EventTracker.clickScore);
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator.openLoginDynamic(this, false, "17");
			} else {
				// Only a known card_num of "0" means no card; with no user data yet the exchange opens.
				UserData data = AppContext.getInstance().userSession.userData;
				if (data != null && "0".equals(data.card_num)) {
					showNoCardDialog();
                } else {
					ActivityNavigator.openExChange(this);
                }
			}
		}
		else if (v.getId() == R.id.rl_code_exchange) {
			EventTracker.trackEvent(this, EventTracker.exchangeCard);
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator.openLoginDynamic(this, false, "17");
            } else {
				ActivityNavigator.openCodeOpenCard(this);
            }
		}
		else if (v.getId() == R.id.side_menu_contact) {
			ActivityNavigator.dialPhone(this, AppContext.getInstance().settings.getServicePhone());
		} else if (v.getId() == R.id.side_menu_my_account) {
			// Here the login is opened before the event is tracked, the reverse of the other rows.
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator.openLoginDynamic(this, false, "0");
				EventTracker.trackEvent(this, EventTracker.userLogin);
			} else {
				EventTracker.trackEvent(this, EventTracker.userInformation);
				ActivityNavigator.openUserAccount(this);
			}
		} else if (v.getId() == R.id.rl_contact) {
			if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
				ActivityNavigator
						.openLoginDynamic(this, false, "0");
			} else {
				ActivityNavigator.openContactLists(this, false, 0, null);
			}
		} else if (v.getId() == R.id.rl_setting) {
			ActivityNavigator.openSettings(this);
		}
	}

	@Override
	public void onReceive(String op, int cmd, Bundle params) {
		// Login, logout and data-change events all just reset the header to placeholders.
		if (op.equals("USER_DATA_CHANGE")
				|| op.equals("USER_LOG_OUT")
				|| op.equals("USER_LOG_IN")) {
			initData();
		} else if (op.equals("USER_SESSION_INVALID_IN_ACCOUNT")) {
			// An invalid session sends the user to login, wipes stored user data and resets the
			// header.
			ActivityNavigator
					.openLoginDynamic(this, false, "0");
			AppContext.getInstance().clearUserData();
			initData();
		} else if (op.equals("INIT_FINISHED")) {
			// Re-reads IS_GENERAL_MEMBER and reapplies the VIP row visibility.
			refreshVipVisibility();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// All three redraws read stored state only and make no network request.
		refreshUserViews();
		refreshCouponBadge();
		refreshVipVisibility();
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	// ------------------------------------------------------------------
	// local methods
	// ------------------------------------------------------------------
	// 从末尾按3位一组拆分后再按原顺序拼接,不加分隔符
	public String regroupDigits(String digits) {
		if (CommonUtil.isNotBlank(digits)) {
			String op = "";
			int len = digits.length();
			while (len > 3) {
				int end = len;
				int begin = end - 3;
				String p = digits.substring(begin, end);
				op = p + op;
				digits = digits.substring(0, begin);
				len = digits.length();
			}
			digits += op;
		}
		return digits;
	}

	/**
	 * Both badge views are hidden first and shown only by a matching branch, so a signed-out user
	 * or unset flags leave them hidden.
	 */
	public void refreshCouponBadge() {
		newBadgeImage.setVisibility(View.GONE);
		newTipText.setVisibility(View.GONE);
		if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
			return;
		}
		String have_expire_coupon = AppContext.getInstance().settings.getValue(
				"have_expire_coupon");
		String have_new_coupon = AppContext.getInstance().settings.getValue(
				"HAVE_COUPON");
		DebugLog.logError(tag, "-----hasCoupon-----have_expire_coupon ="
				+ have_expire_coupon + " have_new_coupon="+have_new_coupon);
		// A new coupon takes priority over expiring ones; the tip reads "you have new coupons".
		if (CommonUtil.isNotBlank(have_new_coupon)
				&& have_new_coupon.equals("1")) {
			newTipText
					.setText("您有新的优惠券");
			newBadgeImage.setVisibility(View.VISIBLE);
			newTipText.setVisibility(View.VISIBLE);
		} else if (CommonUtil.isNotBlank(have_expire_coupon)
				&& have_expire_coupon.equals("1")) {
			String preExpireCoupon = AppContext.getInstance().settings
					.getValue("expire_coupon_num");
			DebugLog.logError(tag, " preExpireCoupon =" + preExpireCoupon);

			// With expire_coupon_num "2" the tip reads "2张券即将过期" (2 coupons about to expire); "0"
			// or a blank count keeps the badge hidden.
			if (CommonUtil.isNotBlank(preExpireCoupon)
					&& !preExpireCoupon.equals("0")) {
				newTipText.setText(preExpireCoupon
						+ "张券即将过期");
				newBadgeImage.setVisibility(View.VISIBLE);
				newTipText.setVisibility(View.VISIBLE);
			}
		}
	}

	public void refreshVipVisibility() {
		String general_member = AppContext.getInstance().settings.getValue("IS_GENERAL_MEMBER");
		boolean isShowVip = false;
		// Only the exact value "1" counts; missing or other values hide the VIP row.
		if (CommonUtil.isNotBlank(general_member) && general_member.equals("1")) {
			isShowVip = true;
		}
		DebugLog.logError(tag, " isShowVip = " + isShowVip);
		if (isShowVip) {
			vipLayout.setVisibility(View.VISIBLE);
			vipDivider.setVisibility(View.VISIBLE);
			scoreLayout.setVisibility(View.VISIBLE);
			scoreDivider.setVisibility(View.VISIBLE);
		} else {
			// Only the VIP row and its divider depend on the flag; the points row and divider are
			// made visible in both branches.
			vipLayout.setVisibility(View.GONE);
			vipDivider.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.VISIBLE);
			scoreDivider.setVisibility(View.VISIBLE);
		}
	}
}

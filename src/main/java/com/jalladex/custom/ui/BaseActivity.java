/*
 * Base class for the app's screens. onCreate builds a shared shell (a nav bar plus a content
 * frame), inflates the subclass layout into it, and registers a receiver on the app event bus. It
 * then calls the subclass hooks initView, initData, initTitle and initColor in that order, and
 * builds the advert bar last. Failed HTTP responses go through baseHttpNotOk or
 * baseHttpNotOkDialog and end up as a toast, a tap-to-retry error page or a dialog, with separate
 * handling for expired sessions. onResume and onPause send page statistics to StatService. An
 * advert auto-scroll loop runs on mHandler and is cancelled in onDestroy.
 */
package com.jalladex.custom.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.activity.AboutActivity;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.MovieSmallImageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.PromotionActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.PromotionListActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.MovieLabelsActivity;
import com.jalladex.custom.ui.activity.account.UnRegisterActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeActivity;
import com.jalladex.custom.ui.activity.card.CardTransactionActivity;
import com.jalladex.custom.ui.activity.card.MemberCardOnlineDetailsActivity;
import com.jalladex.custom.ui.activity.card.ModifyCardPwdActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.card.OnLineCardXieYiActivity;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.activity.logon.LoginActivityDialog;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;
import com.jalladex.custom.ui.activity.logon.ResetPasswordActivity;
import com.jalladex.custom.ui.activity.mine.AddCouponActivity;
import com.jalladex.custom.ui.activity.mine.CodeOpenCardActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeDetailsActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeRecordActivity;
import com.jalladex.custom.ui.activity.mine.MyCouponActivity;
import com.jalladex.custom.ui.activity.mine.QaActivity;
import com.jalladex.custom.ui.activity.mine.VipActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderCouponPayActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivityNew;
import com.jalladex.custom.ui.activity.order.OrderProgressActivity;
import com.jalladex.custom.ui.activity.order.TicketElectronicListActivity;
import com.jalladex.custom.ui.activity.shopping.CouponPackageDetailActivity;
import com.jalladex.custom.ui.activity.shopping.CouponPackageOrderDetailActivity;
import com.jalladex.custom.ui.activity.shopping.OptionGoodsAcivity;
import com.jalladex.custom.ui.activity.shopping.ShopCarActivity;
import com.jalladex.custom.ui.activity.shopping.ShopCategoryListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopFoodDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopFoodListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmCouponActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopSalesListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopTakeAddressActivity;
import com.jalladex.custom.ui.activity.shopping.ShoppingMainActivity;
import com.jalladex.custom.ui.widget.LoopViewPager;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import app.adapter.AdvertPagerAdapter;
import app.api.HttpResponse;
import app.dialog.BaseNavFragment;
import app.dialog.DialogHelper;
import app.event.BroadcastManager;
import app.context.AppContext;
import app.util2.DebugLog;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;

import java.util.List;

/**
 * Subclasses supply the content layout id and the init hooks. Actions posted on the app event bus
 * reach this class through onReceive, because it is passed to createReceiver as the
 * BroadcastHelper.
 */
public abstract class BaseActivity extends FragmentActivity implements BroadcastManager.BroadcastHelper {	

	/**
	 * Set in onCreate to the fully qualified class name and used as the log tag by setStatusStyle
	 * and the page-statistics logging. It is null until onCreate assigns it.
	 */
	public String tag;//log tag
	/**
	 * Created by the event bus in onCreate and unregistered in onDestroy. onCreate unregisters an
	 * existing receiver before creating a new one, so this instance keeps at most one receiver
	 * registered.
	 */
	public BroadcastReceiver mReceiver;
	
	// how a failed request is shown
	public static final int NONE_ERROR = 0;
	/**
	 * failStyle values for baseHttpNotOk and baseHttpNotOkDialog. NONE_ERROR (0) matches no switch
	 * case, so with it only the retry URL and the session check are handled.
	 */
	public static final int TOAST_ERROR = 1;
	public static final int PAGE_ERROR = 2;
	public static final int DIALOG_ERROR = 3;

	/**
	 * By default network retries are disabled. override this method to restore
	 * failed network requests.
	 * 
	 * @param url url of the failed request
	 */
	public void httpRetry(String url) {
	}

	/**
	 * Read by loginExpireTip to choose between posting USER_SESSION_INVALID and
	 * USER_SESSION_INVALID_IN_ACCOUNT. loginOut and sessionInvalidate take a parameter with the
	 * same name, which shadows this field inside them.
	 */
	public boolean user_session_invalid_goto_home = true;
	public boolean isRefreshable() {
		return true;
	}

	/**
	 * While this returns true, onCreate calls setStatusStyle. Override it to return false to keep
	 * the window's own status bar styling.
	 */
	public boolean isVisible() {
	    return true;
    }

	/**
	 * Called third, after initView and initData, so the title can use data loaded in initData.
	 */
	public abstract void initTitle();

	/**
	 * Called first among the hooks, after the layout from getLayoutId has been added to
	 * mContentLayout, so findViewById can reach its views.
	 */
	public abstract void initView();

	/**
	 * Runs after initView and before initTitle and initColor.
	 */
	public abstract void initData();

	/**
	 * Read in onCreate before setContentView. requestWindowFeature must come before content is
	 * set, or Android throws.
	 */
	public boolean isFullScreen() {
		return false;
	}

    /**
     * When false, onCreate hides the nav bar and makes the content frame transparent, so the
     * subclass layout draws its own background.
     */
    public boolean isShowTitle() {
        return true;
    }

	/**
	 * Last init hook before initAdvert. By then the themed colors have already been applied to the
	 * nav bar and the content frame.
	 */
	public void initColor() {
	}

    /**
     * Checked in both onCreate and onDestroy. It must return the same value both times, or a
     * registered receiver is not unregistered.
     */
    public boolean registerBroadcast() {
        return true;
    }

    /**
     * Subclasses that override this should call super to keep these actions. onReceive handles
     * some of them; the others are left to subclasses that override onReceive.
     */
    public void initBroadcastFilter(IntentFilter filter) {
        filter.addAction("APP_EXIT");
        filter.addAction("FINISH_ACTIVITY");
        filter.addAction("APP_COLOR_CHANGED");
        filter.addAction("USER_SESSION_INVALID");
        filter.addAction("USER_SESSION_INVALID_IN_ACCOUNT");
        filter.addAction("USER_LOG_OUT");
        filter.addAction("NETWORK_CHANGED");
        filter.addAction("RETURN_MAIN_ACTIVITY");
        filter.addAction("RETURN_SEAT_ACTIVITY");
        filter.addAction("PAY_TIME_OUT_ACTIVITY");
        filter.addAction("PAY_BACK");
        // ADVERT_CHANGED is only subscribed when an advert container exists. onCreate calls this
        // before initView, so getAdvertLayoutId must not depend on state set in the init hooks.
        if (getAdvertLayoutId() != 0) {
            filter.addAction("ADVERT_CHANGED");
        }
    }
    
   /**
    * whether the content layout fills the screen and overlays the nav bar
    * @return
    */
    public boolean setNavBarOverlay(){
        return false;
    }
    
	/**
	 * Sets the hide-navigation system UI flag, which replaces the whole visibility value rather
	 * than adding to it. The runtime check limits the call to API 14 and above.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	//隐藏底部虚拟按键
	private void hintBottomBtn() {
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

    /**
     * Layout inflated into mContentLayout as mContentPage. A return of 0 leaves mContentPage null,
     * so showErrorPage and hideErrorPage must then be given a non-null hideView.
     */
    public abstract int getLayoutId();

    /**
     * 广告控件
     * 
     * @return
     */
    public int getAdvertLayoutId() {
        return 0;
    }

    /**
     * Found in onCreate from activity_base, so it is null before onCreate.
     */
    public NavBarLayout mNavBarLayout;
    /**
     * content layout
     */
    public FrameLayout mContentLayout;
    /** the content page, when changing page, hide contentPage and show new page */
    public View mContentPage;
	/**
	 * the web error page, when network is not good enough(bad signal, packet
	 * loss rate high)
	 */
	public View mErrorPage;
	/** the web url that can retry */
	public String mErrorUrl;

	/** progress dialog */
	public Dialog mProgressDialog;

	public Dialog myDialog;

    /**
     * Returns the nav bar found in onCreate. It is null if called before onCreate.
     */
    public NavBarLayout getNavBarLayout() {
        return mNavBarLayout;
    }

	/**
	 * get error hide view
	 * 
	 * @return hide view
	 */
	public View getErrorHideView() {
		return null;
	}

	/**
	 * Only on Lollipop and above. The window draws its own status bar background in a fixed color.
	 * setSystemUiVisibility replaces any flags set earlier, such as the one from the
	 * navigation-hiding helper. The light-status-bar flag only has an effect from API 23.
	 */
	private void setStatusStyle() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			DebugLog.logDebug(tag,"=================================5.0");
			Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#fafafa"));
			//黑色字体，亮色背景
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The call order below matters: window features, then the shell layout, then the subclass
		// content, then the broadcast receiver, then the hooks.
		super.onCreate(savedInstanceState);
		// Added before anything else and removed in onDestroy, so ActivityStack tracks this
		// activity for its whole lifetime.
		ActivityStack.addActivity(this);
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        // The shell layout holds the nav bar, a divider and the content frame. Subclass content
        // goes only into layout_content.
        setContentView(R.layout.activity_base);

        tag = this.getClass().getName();
		DebugLog.logDebug(getClass().getName(), "onCreate---->>>>" + isShowTitle());

        // The divider starts hidden. hintTitle hides it again after hiding the nav bar.
        findViewById(R.id.layout_divider).setVisibility(View.GONE);
		mNavBarLayout = (NavBarLayout) findViewById(R.id.layout_nav_bar);
		mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        if(isVisible()) {
            setStatusStyle();
        }
        // Colors come from ThemeHelper by index, so a theme change can recolor the shell without
        // per-screen code.
        mNavBarLayout.setThemeColor(ThemeHelper.resolveColor(17));
		mContentLayout.setBackgroundColor(ThemeHelper.resolveColor(1));
		if (!isShowTitle()) {
			mContentLayout.setBackgroundColor(0x00000000);
			mNavBarLayout.setVisibility(View.GONE);
		}
		
		// Must run before the content page is added, so the content frame's new params are in
		// place for the first layout.
		if(setNavBarOverlay()){
            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mContentLayout.setLayoutParams(layoutParams);
        }

		int id = getLayoutId();
		if (id != 0) {
			// Inflated without a parent, so the XML root's layout params are dropped. addView then
			// applies FrameLayout defaults of match_parent in both directions.
			mContentPage = LayoutInflater.from(this).inflate(id, null);
			mContentLayout.addView(mContentPage);
		}
		if (registerBroadcast()) {
			BroadcastManager eventBus = AppContext.getInstance().getEventBus();
			// Guards against a receiver left from an earlier registration on this instance, so the
			// bus never holds two receivers for one activity.
			if (mReceiver != null) {
				eventBus.unregisterReceiver(mReceiver);
			}
			mReceiver = eventBus.createReceiver(this);
			IntentFilter filter = new IntentFilter();
			// The subclass filter hook runs before initView, as noted for getAdvertLayoutId.
			initBroadcastFilter(filter);
			eventBus.registerReceiver(mReceiver, filter);
		}
		// initAdvert runs last because it looks up the advert container with findViewById, which
		// needs the content page to be inflated already.
		initView();
		initData();
		initTitle();
		initColor();
		initAdvert();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
		// adRunnable reposts itself every 3000 ms. Without this removal the loop would keep
		// running, and keep a reference to this activity, after it is destroyed.
		if (adRunnable != null) {
			mHandler.removeCallbacks(adRunnable);
		}
		// Unregisters only when registerBroadcast still returns true, so the value must match the
		// one used in onCreate.
		if (registerBroadcast() && mReceiver != null) {
			AppContext.getInstance().getEventBus().unregisterReceiver(mReceiver);
		}
		DebugLog.logDebug(getClass().getName(), "       onDestroy----<<<<");
	}

	@Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each visible period is reported to StatService as
        // one page view.
        onPageStart();
	}

    @Override
	public void onPause() {
		super.onPause();
		// Progress dialogs from the showProgressDialog helpers do not survive a pause. A screen
		// that needs one after resuming must show it again.
		dismissProgressDialog();
		onPageEnd();
	}
	
    /**
     * content layout change
     */
	public void changeFragment(int id, Class<? extends BaseNavFragment> t) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment f = fm.findFragmentById(id);
		if (f != null) {
            ft.remove(f);
        }
		try {
			f = t.newInstance();
			ft.add(id, f);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		ft.commit();
	}

    /**
     * Not the framework's sendBroadcast(Intent). This posts on the app event bus, so each
     * registered receiver whose filter has the action gets it, including this activity's own.
     */
    public void sendBroadcast(String action, int id, Bundle bundle) {
        AppContext.getInstance().getEventBus().post(action, id, bundle);
    }

    @Override
    public void onReceive(String action, int id, Bundle bundle) {
        // A network change retries only when the error page is showing and AppContext reports a
        // connection. isErrorStatus needs a non-empty mErrorUrl and a visible mErrorPage, so toast
        // and dialog failures are not retried here.
        if (action.equals("NETWORK_CHANGED")) {
            if (isErrorStatus() && AppContext.getInstance().networkConnected) {
                httpRetry(mErrorUrl);
            }
        } else if (action.equals("FINISH_ACTIVITY") || 
        		action.equals("APP_COLOR_CHANGED") || 
        		action.equals("USER_SESSION_INVALID") ||
        		action.equals("USER_SESSION_INVALID_IN_ACCOUNT") || 
        		action.equals("USER_LOG_OUT") ||
        		action.equals("RETURN_MAIN_ACTIVITY") || 
        		action.equals("BIND_NEW_MOBILE") ||
        		action.equals("APP_EXIT")) {
        	// Each listed action finishes the activity. One post therefore closes each live
        	// BaseActivity that kept the default filter and did not override this branch.
        	// BIND_NEW_MOBILE is not in the default filter, so it only arrives when a subclass
        	// adds it.
        	finish();
        } else if (action.equals("ADVERT_CHANGED")) {
			// Rebuilds the advert bar from scratch with the no-argument initAdvert.
			initAdvert();
		}
    }

	/**
	 * 是否是错误状态
	 * 
	 * @return
	 */
	public boolean isErrorStatus() {
		// All three conditions must hold. For example, after baseHttpNotOk(TOAST_ERROR, url, r),
		// mErrorUrl is set but no error page is visible, so this returns false.
		return !TextUtils.isEmpty(mErrorUrl)
				&& mErrorPage != null
				&& mErrorPage.getVisibility() == View.VISIBLE;
	}

	/**
	 * handle the "shop invalidated" response: drop the listed goods or foods
	 * from the shopping car and show the dialog
	 * 
	 * @param response
	 * @param type "1" goods, "2" foods
	 * @return true if the response was handled
	 */
	public boolean isShopInvalidate(HttpResponse response, String type) {
		if (response != null && response.code == 681) {
			dismissProgressDialog();
			if (CommonUtil.isNotBlank(response.data)) {
				List list = (List) GsonUtils.jsonToType(GsonUtils.getJsonString(response.data, "ids"),
						new TypeToken<List<String>>() {}.getType());
				if (list != null && list.size() > 0 && CommonUtil.isNotBlank(type)) {
					if (type.equals("1")) {
						ShopCarCacheManager.getInstance().cancelGoods(list);
					} else if (type.equals("2")) {
						ShopCarCacheManager.getInstance().cancelFoods(list);
					}
				}
			}
			showShopInvalidateDialog(response.message);
			return true;
		}
		return false;
	}

	/**
	 * check life and show progress dialog message
	 * 
	 * @param messageId message resource id
	 * @param isIndeterminate
	 * @param isCancelable
	 * @param cancelListener
	 */
	public void showProgressDialog(int messageId, boolean isIndeterminate,
			boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
		// Dismissing first means a dialog that is still showing is not lost when the field is
		// overwritten.
		dismissProgressDialog();
		// A message id of 0 falls back to the default "please wait" text.
		if (messageId == 0) {
            messageId = R.string.common_please_wait;
        }
		// Reassigns the single field, so dismissProgressDialog and onPause act only on the most
		// recent dialog from these helpers.
		mProgressDialog = DialogHelper.createProgressDialog(this, getString(messageId),
				isIndeterminate, isCancelable, cancelListener);
		mProgressDialog.show();
	}

	/**
	 * show progress dialog
	 * 
	 * @param isCancelable
	 */
	public void showProgressDialog(boolean isCancelable) {
		// Shows the default text with an indeterminate dialog and no cancel listener. Only
		// cancelability is chosen by the caller.
		showProgressDialog(R.string.common_please_wait, true, isCancelable,
				null);
	}

	/**
	 * show progress dialog with default message
	 */
	public void showProgressDialog() {
		showProgressDialog(R.string.common_please_wait, true, false, null);
	}

	/**
	 * 请稍候显示文字替换
	 * @param message
	 */
	public void showProgressDialog(String message) {
		// Same dismiss-then-create rule as the resource-id variant. A null or empty message shows
		// an empty label, and the dialog is indeterminate and not cancelable.
		dismissProgressDialog();
		mProgressDialog = DialogHelper.createProgressDialog(this, CommonUtil.isEmpty(message) ? "":message,
				true, false, null);
		mProgressDialog.show();
	}
	
	/**
	 * check life and dismiss progress dialog
	 */
	public void dismissProgressDialog() {
		// The field is not cleared, so calling this again or with no dialog showing does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * A modal dialog that cannot be cancelled. OK is the only way out: it posts "shopinvalidate"
	 * on the event bus, opens the home page at tab index 1, and finishes this screen. A blank
	 * message is shown as empty text.
	 */
	public void showShopInvalidateDialog(String message) {
		if ( !CommonUtil.isNotBlank(message)) {
            message = "";
        }
		DialogHelper.showSimpleDialog(this, 0,
				getString(R.string.warm_tip),
				message,
				getString(R.string.common_ok), 0,
				new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int id) {
						
						AppContext.getInstance().getEventBus()
						.post("shopinvalidate", 0, null);
						
						ActivityNavigator.openHomePageAtIndex(BaseActivity.this, 1);
						finish();
					}

					@Override
					public void onNeutral(int id) {
					}

					@Override
					public void onNegative(int id) {
					}
				}).setCancelable(false);
	}

	/**
	 * check network error response
	 * 
	 * @param failStyle {@link #TOAST_ERROR}, {@link #PAGE_ERROR},
	 *            {@link #DIALOG_ERROR}
	 * @param retryUrl the http url will retry. {@link #httpRetry(String)}
	 * @param response
	 */
	public void baseHttpNotOk(int failStyle, String retryUrl,
			HttpResponse response) {
		// With a null response or an empty message, nothing is shown, but the retry URL is still
		// stored and the session check below still runs.
		if (response != null && !TextUtils.isEmpty(response.message)) {
			switch (failStyle) {
			case PAGE_ERROR:
				showErrorPage(response.message, getErrorHideView());
				break;
			case DIALOG_ERROR:
				// Code 205 shows no warning dialog here, because the session check below shows
				// loginExpireTip instead. That check also requires a non-empty token, so a 205
				// without a token shows no dialog at all.
				if (response.code == 205) {
					// session expire
				} else {
					createWarningDialog(response.message, null);
				}
				break;
			case TOAST_ERROR:
				ToastUtils.showLongToast(response.message);
				break;
			}
		}
		// Stored for every call, whatever the style. It only triggers a retry once the error page
		// is visible, through isErrorStatus or a tap on the page.
		mErrorUrl = retryUrl;
		// Example: DIALOG_ERROR, code 205, with a token present. No warning dialog is shown, the
		// login-expired dialog appears, and clearUserData runs right away, before the user presses
		// OK.
		if (response != null && response.code == 205
				&& !TextUtils.isEmpty(AppContext.getInstance().userSession
						.getToken())) {
			// session expire

			loginExpireTip();
			AppContext.getInstance().clearUserData();
		}
	}

	/**
	 * Differs from baseHttpNotOk in three ways. It returns early on a null or empty message, so
	 * mErrorUrl is not updated. DIALOG_ERROR passes the caller's listener to the warning dialog.
	 * Code 205 with a token shows loginExpireTip without clearing user data. NONE_ERROR does
	 * nothing at all.
	 */
	public void baseHttpNotOkDialog(int failStyle, String retryUrl,
			HttpResponse response, DialogHelper.ButtonListener listener) {
		if (response == null || TextUtils.isEmpty(response.message)) {
			return;
		}
		switch (failStyle) {
		case PAGE_ERROR:
			baseHttpNotOk(failStyle, retryUrl, response);
			break;
		case DIALOG_ERROR:
			// A 205 without a token falls through to a normal warning dialog with the caller's
			// listener.
			if (response.code == 205
					&& !TextUtils.isEmpty(AppContext.getInstance().userSession
					.getToken())) {
				// session expire
				loginExpireTip();
			} else {
				createWarningDialog(response.message, listener);
			}
			break;
		case TOAST_ERROR:
			baseHttpNotOk(failStyle, retryUrl, response);
			break;
		}
	}

	/**
	 * dialog tip only <code>message</code>
	 * 
	 * @param message
	 */
	public void baseDialogRemind(String message) {
		if (CommonUtil.isNotBlank(message)) {
			createWarningDialog(message, null);
		}
	}

	/**
	 * Cannot be cancelled, so the user must press OK. Both possible posts are in onReceive's
	 * finish list. Pressing OK therefore finishes this activity and the other live BaseActivity
	 * screens that use the default handling.
	 */
	public void loginExpireTip() {
		DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
				getString(R.string.login_expire_tip),
				getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {
					@Override
					public void onPositive(int id) {
						if (user_session_invalid_goto_home) {
                            AppContext.getInstance().getEventBus()
                                    .post("USER_SESSION_INVALID", 0, null);
                        } else {
                            AppContext.getInstance().getEventBus()
                                    .post("USER_SESSION_INVALID_IN_ACCOUNT",
                                            0, null);
                        }
					}

					@Override
					public void onNeutral(int id) {
					}

					@Override
					public void onNegative(int id) {
					}
				}).setCancelable(false);
	}

	/**
	 * The parameter shadows the field of the same name and is passed on to the dynamic login
	 * screen together with reason. This method neither clears user data nor finishes the activity.
	 */
	public void loginOut(final boolean user_session_invalid_goto_home,
			final String reason) {
		DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
				getString(R.string.login_expire_tip),
				getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int id) {
						ActivityNavigator.openLoginDynamic(
								BaseActivity.this,
								user_session_invalid_goto_home, reason);
					}

					@Override
					public void onNeutral(int id) {
					}

					@Override
					public void onNegative(int id) {
					}
				}).setCancelable(false);
	}

	public void sessionInvalidate( final boolean user_session_invalid_goto_home,final int id) {
		// Does nothing when there is no session token. Otherwise it shows a dialog that cannot be
		// cancelled.
		if (!TextUtils.isEmpty(AppContext.getInstance().userSession
				.getToken())) {
			DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
					getString(R.string.login_expire_tip),
					getString(R.string.common_ok), 0,
					new DialogHelper.ButtonListener() {

						@Override
						public void onPositive(int which) {
							// The int id reaches the login screen as a string, so an id of 3
							// becomes "3".
							ActivityNavigator.openLoginDynamic(BaseActivity.this, user_session_invalid_goto_home, ""+id);
							// USER_LOG_OUT is in the finish list, so screens with the default
							// handling close. Then the user data is cleared and this screen
							// finishes too.
							AppContext.getInstance().getEventBus()
							.post("USER_LOG_OUT", 0, null);
							AppContext.getInstance().clearUserData();
							finish();
						}

						@Override
						public void onNeutral(int which) {
						}

						@Override
						public void onNegative(int which) {
						}
					}).setCancelable(false);
		}
	}
	
	private void createWarningDialog(String message, DialogHelper.ButtonListener listener) {
		if (listener != null) {
			DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
					message, getString(R.string.common_ok), 0,
					listener).setCancelable(false);
		} else {
			DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
					message, getString(R.string.common_i_know), 0,
					listener).setCancelable(false);
		}
	}

	public void initAdvert() {
        // Passes no advert list, so the adapter shows only what it holds by default. A count of 0
        // hides the bar.
        initAdvert(null, true);
	}
	/**
	 * Replaced each time the advert bar is rebuilt. The scroll runnable reads this field when it
	 * runs, so it moves the current pager.
	 */
	public LoopViewPager mAdvertPager;
	/**
	 * The scroll loop currently scheduled. It is kept so that a rebuild or onDestroy can remove it
	 * from mHandler before another loop starts.
	 */
	public Runnable adRunnable;
	/**
	 * The no-argument Handler binds to the Looper of the thread building the activity, so the
	 * advert runnables run on that thread.
	 */
	public final Handler mHandler = new Handler();

	/**
	 * 头广告条, shown whenever there are adverts
	 * 
	 * @param adverts
	 */
    public void initAdverts(List<Advert> adverts, boolean showCloseBtn) {
        if (getAdvertLayoutId() == 0) {
            return;
        }
        // A fresh bar is inflated on each call. The container is emptied below, so repeated calls
        // replace the bar instead of stacking it.
        final View advertLayout = LayoutInflater.from(this).inflate(R.layout.layout_advert_content,
                null, false);

        mAdvertPager = (LoopViewPager) advertLayout.findViewById(R.id.advert_view_pager);

        View mClsBtn = advertLayout.findViewById(R.id.advert_view_close);

        if (showCloseBtn) {
            mClsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the container up again at click time. Closing the bar also sets the
                    // static MainActivity flag to false, which affects initAdvert in other
                    // screens.
                    ViewGroup advertContentLayout = (ViewGroup) findViewById(getAdvertLayoutId());
                    advertContentLayout.removeAllViews();
                    advertContentLayout.setVisibility(View.GONE);
                    MainActivity.autoRefreshEnabled2 = false;
                }
            });
        } else {
            mClsBtn.setVisibility(View.GONE);
        }

        ViewGroup advertContentLayout = (ViewGroup) findViewById(getAdvertLayoutId());
        advertContentLayout.removeAllViews();
        advertContentLayout.addView(advertLayout);

        // Without a list, the adapter keeps its own default contents.
        final AdvertPagerAdapter adapter = new AdvertPagerAdapter(
                this);

        if (adverts != null) {
            adapter.setAdverts(adverts);
        }
        // The adapter acts both as the page source and as the page-change listener, which keeps
        // nextPosition in step with swipes.
        mAdvertPager.setOnPageChangeListener(adapter);
        mAdvertPager.setAdapter(adapter);

        // Example: with 3 adverts, the first move happens 3000 ms after this call, and the
        // runnable then reposts itself every 3000 ms, moving to adapter.nextPosition each time.
        if (adapter.getCount() > 0) {
            advertContentLayout.setVisibility(View.VISIBLE);
            Runnable adRun = new Runnable() {
                @Override
                public void run() {
                    mAdvertPager.setCurrentItem(adapter.nextPosition(), true);
                    mHandler.postDelayed(this, 3000);
                }
            };
            // Removes the earlier loop before posting the new one, so only one scroll timer runs
            // per activity.
            if (adRunnable != null) {
                mHandler.removeCallbacks(adRunnable);
            }
            mHandler.postDelayed(adRun,3000);
            adRunnable = adRun;
        } else {
            advertContentLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * 头广告条, shown only while the advert bar has not been closed
	 * 
	 * @param adverts
	 */
    public void initAdvert(List<Advert> adverts, boolean showCloseBtn) {
        if (getAdvertLayoutId() == 0) {
            return;
        }
        final View advertLayout = LayoutInflater.from(this).inflate(R.layout.layout_advert_content,
                null, false);

        mAdvertPager = (LoopViewPager) advertLayout.findViewById(R.id.advert_view_pager);

        View mClsBtn = advertLayout.findViewById(R.id.advert_view_close);

        if (showCloseBtn) {
            mClsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same close action as in initAdverts. Clearing the static flag makes the
                    // closed state last across screens for this method.
                    ViewGroup advertContentLayout = (ViewGroup) findViewById(getAdvertLayoutId());
                    advertContentLayout.removeAllViews();
                    advertContentLayout.setVisibility(View.GONE);
                    MainActivity.autoRefreshEnabled2 = false;
                }
            });
        } else {
            mClsBtn.setVisibility(View.GONE);
        }

        // Emptied first so that ADVERT_CHANGED rebuilds replace the old bar.
        ViewGroup advertContentLayout = (ViewGroup) findViewById(getAdvertLayoutId());
        advertContentLayout.removeAllViews();
        advertContentLayout.addView(advertLayout);

        final AdvertPagerAdapter adapter = new AdvertPagerAdapter(
                this);

        if (adverts != null) {
            adapter.setAdverts(adverts);
        }
        mAdvertPager.setOnPageChangeListener(adapter);
        mAdvertPager.setAdapter(adapter);

        // Both conditions are needed. For example, 2 adverts with the flag false takes the else
        // branch and hides the container.
        if (adapter.getCount() > 0 &&  MainActivity.autoRefreshEnabled2) {
            advertContentLayout.setVisibility(View.VISIBLE);
            Runnable adRun = new Runnable() {
                @Override
                public void run() {
                    mAdvertPager.setCurrentItem(adapter.nextPosition(), true);
                    mHandler.postDelayed(this, 3000);
                }
            };
            // Same rule as in initAdverts: cancel the previous loop before scheduling a new one.
            if (adRunnable != null) {
                mHandler.removeCallbacks(adRunnable);
            }
            mHandler.postDelayed(adRun,3000);
            adRunnable = adRun;
        } else {
            advertContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pass the same hideView used with showErrorPage. Null restores mContentPage, which must
     * exist, so getLayoutId must be non-zero.
     */
    public void hideErrorPage(View hideView) {
        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.GONE);
        }
        if (hideView == null) {
            mContentPage.setVisibility(View.VISIBLE);
        } else {
            hideView.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * show error page, include text and icon
	 * 
	 * @param warning warning text, if empty, will not show.
	 * @param hideView
	 */
	public void showErrorPage(String warning, View hideView) {
	    // The two-argument form always enables tap-to-retry.
	    showErrorPage(warning, hideView, true);
    }

	public void showErrorPage(String warning, View hideView, final boolean retry) {
		// The error page is inflated and attached only once. Its parent is fixed by the first
		// call. Example: if the first call passes a list inside a LinearLayout, the page joins
		// that LinearLayout with the list's params. A later call with null hideView hides
		// mContentPage, but the page stays in that LinearLayout.
		if (mErrorPage == null) {
			mErrorPage = LayoutInflater.from(this).inflate(R.layout.layout_error_page,
					null, false);
			if (hideView != null) {
				ViewGroup.LayoutParams lp = hideView.getLayoutParams();
				ViewGroup parent = (ViewGroup) hideView.getParent();
				parent.addView(mErrorPage, lp);
				// The minimum height is in pixels, so the page keeps some tappable height even
				// when the hidden view's params are wrap_content.
				mErrorPage.setMinimumHeight(100);
			} else {
				mContentLayout.addView(mErrorPage);
			}
		}
		// With no hideView, the whole content page is hidden, so it needs a non-zero getLayoutId.
		if (hideView == null) {
			mContentPage.setVisibility(View.GONE);
		} else {
			hideView.setVisibility(View.GONE);
		}
		TextView mErrorTv = (TextView) mErrorPage
				.findViewById(R.id.error_page_warning);
		ThemeHelper.setTextColorByIndex(mErrorTv, 14);
		// An empty warning hides only the text. The icon and the page stay visible and still
		// respond to taps.
		if (TextUtils.isEmpty(warning)) {
			mErrorTv.setVisibility(View.GONE);
		} else {
			mErrorTv.setText(warning);
			mErrorTv.setVisibility(View.VISIBLE);
		}
		// With retry false, the listener is still attached but does nothing. The retry URL is read
		// at tap time, so it uses the latest value stored by baseHttpNotOk.
		View.OnClickListener retryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (retry) {
					httpRetry(mErrorUrl);
				}
			}
		};
		mErrorPage.setOnClickListener(retryListener);
		mErrorTv.setOnClickListener(retryListener);
		
		ImageView mErrorIV = (ImageView) mErrorPage
				.findViewById(R.id.error_page_image);
		mErrorIV.setImageResource(R.drawable.home_icon_error);
		mErrorIV.setOnClickListener(retryListener);
		mErrorPage.setVisibility(View.VISIBLE);
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * apply the theme's main text color
     *
     * @param tvViewId
     */
    public void setMainTextColor(int tvViewId) {
        ((TextView) findViewById(tvViewId)).setTextColor(ThemeHelper.resolveColor(16));
    }

    /**
     * 隐藏头部
     */
    public void hintTitle() {
        // Hides the nav bar through NavBarLayout and also the divider under it, so no line is left
        // at the top.
        mNavBarLayout.hideNavBar();
        findViewById(R.id.layout_divider).setVisibility(View.GONE);
    }

	/**
	 * single-button dialog with a title
	 * 
	 * @param oneBtnTitle
	 * @param oneBtnLabel 按钮文字
	 * @param contentText 主要message
	 */
	public void showOneBtnCommonDialogWithTitle(String oneBtnTitle, String oneBtnLabel, String contentText) {
		// The arguments are passed in the order title, content, label. setConfirmDismiss is
		// applied to the dialog that was just shown.
		PasswordInputDialog.create(this).showDialog().setTitledMessage(oneBtnTitle, contentText, oneBtnLabel).setConfirmDismiss();
	}

	/** 页面统计*/
	private void onPageStart() {
		if (this instanceof SelectCityActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_select_city));
		} else if (this instanceof SelectCinemaActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_select_cinema));
		} else if (this instanceof MainActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_cinema_main));
		} else if (this instanceof MoviesListActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_movie_list));
		} else if (this instanceof MovieDetailActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_movie_details));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_adv_ditails));
		} else if (this instanceof PromotionActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_cinema_promotion));
		} else if (this instanceof MovieSmallImageActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_movie_small_image));
		} else if (this instanceof StagePreviewActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_movie_stagePreview));
		} else if (this instanceof VideoFullScreenPlayActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_movie_yugao));
		} else if (this instanceof SeatActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_select_seat));
		} else if (this instanceof OrderConfirmActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_order_confirm));
		} else if (this instanceof OrderPaymentActivityNew) {
			StatService.onPageStart(this,getString(R.string.mtj_order_pay));
		} else if (this instanceof OrderPaySuccessActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_order_pay_finish));
		} else if (this instanceof PromotionListActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_promotion));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_promotion_details));
		} else if (this instanceof PersonalCenterActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_mime));
		} else if (this instanceof UserAccountActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_user_info));
		} else if (this instanceof UpdateNameActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_modify_nick_name));
		} else if (this instanceof ResetPasswordActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_modify_pwd));
		} else if (this instanceof CheckOldMobileActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_modify_mobile));
		} else if (this instanceof OrderListActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_order_list));
		} else if (this instanceof OrderPaySuccessActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_order_details));
		} else if (this instanceof MyCardListActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_card_list));
		} else if (this instanceof CardDetailActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_card_details));
		} else if (this instanceof BindMemberCardActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bind_card));
		}
		// A separate if chain, not a continuation of the one above. A class matched in both chains
		// would be reported twice.
		if (this instanceof CardRechargeActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_card_recharge));
		} else if (this instanceof FeedbackActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_feedback));
		} else if (this instanceof LoginActivityNew) {
			StatService.onPageStart(this,getString(R.string.mtj_login));
		} else if (this instanceof CinemaDetailActivity_hyc) {
			StatService.onPageStart(this,getString(R.string.mtj_cinema_details));
		} else if (this instanceof ShoppingMainActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_shop_main));
		} else if (this instanceof OrderProgressActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_order_progress));
		} else if (this instanceof LoginActivityDialog) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_login_dialog));
		} else if (this instanceof LoginActivityDynamic) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_login_dynamic));
		} else if (this instanceof ShopOrderConfirmCouponActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_shop_coupon_list));
		} else if (this instanceof ShopSalesListActivity) {
			StatService.onPageStart(this,getString(R.string.mtj_bottom_shop_jiajiagou_list));
		} else if (this instanceof CardTransactionActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_card_transaction));
		} else if (this instanceof ModifyCardPwdActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_card_pwd_modify));
		} else if (this instanceof MemberCardOnlineDetailsActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_online_card_details));
		} else if (this instanceof OnLineCardXieYiActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_online_card_xieyi));
		} else if (this instanceof QaActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_qa_list));
		} else if (this instanceof ShopListActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_shangcheng_list));
		} else if (this instanceof ShopCategoryListActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_category_list));
		} else if (this instanceof ShopDetailsActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_shop_details));
		} else if (this instanceof ShopFoodDetailsActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_food_details));
		} else if (this instanceof ShopFoodListActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_food_list));
		} else if (this instanceof ShopOrderConfirmActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_order_confirm));
		} else if (this instanceof ShopTakeAddressActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_take_address));
		} else if (this instanceof ShopCarActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_shangcheng_car_list));
		} else if (this instanceof ShopOrderDetailsActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_shop_order_details));
		} else if (this instanceof OrderCouponPayActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_ticket_order_confirm_coupon_list));
		} else if (this instanceof MyCouponActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_mine_coupon_list));
		} else if (this instanceof AboutActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_about));
		} else if (this instanceof UnRegisterActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_un_register));
		} else if (this instanceof CouponPackageOrderDetailActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_coupon_package_order_detail));
		} else if (this instanceof CouponPackageDetailActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_coupon_package_detail));
		} else if (this instanceof OptionGoodsAcivity) {
			StatService.onPageStart(this, getString(R.string.mtj_option_good_detail));
		} else if(this instanceof AddCouponActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_add_coupon));
		} else if(this instanceof TicketElectronicListActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_ticket_electronic));
		} else if(this instanceof CodeOpenCardActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_code_open_card));
		} else if(this instanceof ExChangeDetailsActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_score_exchange_detail));
		} else if(this instanceof  MovieLabelsActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_movie_labels));
		} else if(this instanceof ExChangeActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_score_exchange));
		} else if(this instanceof ExChangeRecordActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_score_exchange_recorder));
		} else if(this instanceof VipActivity) {
			StatService.onPageStart(this, getString(R.string.mtj_vip));
		}
		// Logs every resume, including for classes that match no branch.
		DebugLog.logDebug(tag,"onPageStart activity name = "+this.getClass().getSimpleName());
	}

	/**
	 * Mirrors onPageStart with the same resource per class. MainActivity sits at a different
	 * position in this chain, so reordering either chain must keep each class resolving to the
	 * same name in both.
	 */
	private void onPageEnd() {
		if (this instanceof SelectCityActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_select_city));
		} else if (this instanceof SelectCinemaActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_select_cinema));
		} else if (this instanceof MoviesListActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_movie_list));
		} else if (this instanceof MovieDetailActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_movie_details));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_adv_ditails));
		} else if (this instanceof PromotionActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_cinema_promotion));
		} else if (this instanceof MovieSmallImageActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_movie_small_image));
		} else if (this instanceof StagePreviewActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_movie_stagePreview));
		} else if (this instanceof VideoFullScreenPlayActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_movie_yugao));
		} else if (this instanceof MainActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_cinema_main));
		} else if (this instanceof SeatActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_select_seat));
		} else if (this instanceof OrderConfirmActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_order_confirm));
		} else if (this instanceof OrderPaymentActivityNew) {
			StatService.onPageEnd(this,getString(R.string.mtj_order_pay));
		} else if (this instanceof OrderPaySuccessActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_order_pay_finish));
		} else if (this instanceof PromotionListActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_promotion));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_promotion_details));
		} else if (this instanceof PersonalCenterActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_mime));
		} else if (this instanceof UserAccountActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_user_info));
		} else if (this instanceof UpdateNameActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_modify_nick_name));
		} else if (this instanceof ResetPasswordActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_modify_pwd));
		} else if (this instanceof CheckOldMobileActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_modify_mobile));
		} else if (this instanceof OrderListActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_order_list));
		} else if (this instanceof OrderPaySuccessActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_order_details));
		} else if (this instanceof MyCardListActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_card_list));
		} else if (this instanceof CardDetailActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_card_details));
		} else if (this instanceof BindMemberCardActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bind_card));
		}
		// A second independent chain, matching the split in onPageStart.
		if (this instanceof CardRechargeActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_card_recharge));
		} else if (this instanceof FeedbackActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_feedback));
		} else if (this instanceof LoginActivityNew) {
			StatService.onPageEnd(this,getString(R.string.mtj_login));
		} else if (this instanceof CinemaDetailActivity_hyc) {
			StatService.onPageEnd(this,getString(R.string.mtj_cinema_details));
		} else if (this instanceof ShoppingMainActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_shop_main));
		} else if (this instanceof OrderProgressActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_order_progress));
		} else if (this instanceof LoginActivityDialog) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_login_dialog));
		} else if (this instanceof LoginActivityDynamic) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_login_dynamic));
		} else if (this instanceof ShopOrderConfirmCouponActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_shop_coupon_list));
		}else if (this instanceof ShopSalesListActivity) {
			StatService.onPageEnd(this,getString(R.string.mtj_bottom_shop_jiajiagou_list));
		} else if (this instanceof CardTransactionActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_card_transaction));
		} else if (this instanceof ModifyCardPwdActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_card_pwd_modify));
		} else if (this instanceof MemberCardOnlineDetailsActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_online_card_details));
		} else if (this instanceof OnLineCardXieYiActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_online_card_xieyi));
		} else if (this instanceof QaActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_qa_list));
		} else if (this instanceof ShopListActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_shangcheng_list));
		} else if (this instanceof ShopCategoryListActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_category_list));
		} else if (this instanceof ShopDetailsActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_shop_details));
		} else if (this instanceof ShopFoodDetailsActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_food_details));
		} else if (this instanceof ShopFoodListActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_food_list));
		} else if (this instanceof ShopOrderConfirmActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_order_confirm));
		} else if (this instanceof ShopTakeAddressActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_take_address));
		} else if (this instanceof ShopCarActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_shangcheng_car_list));
		} else if (this instanceof ShopOrderDetailsActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_shop_order_details));
		} else if (this instanceof OrderCouponPayActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_ticket_order_confirm_coupon_list));
		} else if (this instanceof MyCouponActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_mine_coupon_list));
		} else if (this instanceof AboutActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_about));
		} else if (this instanceof UnRegisterActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_un_register));
		} else if (this instanceof CouponPackageOrderDetailActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_coupon_package_order_detail));
		} else if (this instanceof CouponPackageDetailActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_coupon_package_detail));
		} else if (this instanceof OptionGoodsAcivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_option_good_detail));
		} else if(this instanceof AddCouponActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_add_coupon));
		} else if(this instanceof TicketElectronicListActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_ticket_electronic));
		} else if(this instanceof CodeOpenCardActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_code_open_card));
		} else if(this instanceof ExChangeDetailsActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_score_exchange_detail));
		}else if(this instanceof MovieLabelsActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_movie_labels));
		}else if(this instanceof ExChangeActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_score_exchange));
		}else if(this instanceof ExChangeRecordActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_score_exchange_recorder));
		}else if(this instanceof VipActivity) {
			StatService.onPageEnd(this, getString(R.string.mtj_vip));
		}
		DebugLog.logDebug(tag,"onPageEnd  activity name = "+this.getClass().getSimpleName());
	}
}

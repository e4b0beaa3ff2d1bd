/*
 * Shows one promotion page in a WebView and lets that page drive the app through a JavaScript
 * bridge. initData reads the PromotionData from the intent and sets up the WebView, and initTitle
 * picks the title and share icon from the promotion's type. Every onResume reloads the page with
 * session, city and cinema query parameters and registers the "promo" bridge. The page calls
 * action with "login" or a JSON string; the handler checks the host, then asks the user to log in
 * again, opens member-card binding, or uses readJsonFields to open a movie or switch the stored
 * cinema.
 */
package com.jalladex.custom.ui.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

import app.analytics.EventTracker;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.dialog2.ShareDialog;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util2.DebugLog;

import app.user.Session;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销活动详情页
 */
public class PromotionDetailActivity extends BaseActivity {
	
	public PromotionData promotion;
	public WebView webView;
	public ShareDialog shareDialog;
	/**
	 * Filled only by readJsonFields. They keep earlier values when a later message lacks the
	 * required keys.
	 */
	public String cityId = "";
	public String cityName = "";
	public String cinemaId = "";
	public String cinemaName = "";
	public String movieId = "";
	public String movieName = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_promotion_detail;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		// The share icon needs the global share switch plus a promotion with a non-blank share
		// URL. When promotion is null the icon stays hidden and the title falls through to the
		// default.
		if (AppContext.getInstance().shareEnabled && (null != promotion && null != promotion.share && CommonUtil.isNotBlank(promotion.share.url))) {
			mNavBarLayout.showShareIcon();
		} else {
			mNavBarLayout.hideShareIcon();
		}
		
		mNavBarLayout.setShareListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only opens a new dialog when none is showing, so repeated taps don't stack
				// dialogs.
				if (null == shareDialog || !shareDialog.isShowing()) {
					shareDialog = new ShareDialog(PromotionDetailActivity.this, 3, promotion);
					shareDialog.show();
				}
			}
		});
		// Type 2 uses the promotion's own name, falling back to a generic title if it is blank.
		// Types 3 and 11 hide the share icon even if the check above showed it. All other types,
		// and a null promotion, get the generic title.
		if (null != promotion && promotion.type == 2) {
			if (CommonUtil.isNotBlank(promotion.promotion_name)) {
				mNavBarLayout.setTitle(promotion.promotion_name);
			} else {
				mNavBarLayout.setTitle("资讯详情");
			}
		} else if (null != promotion && promotion.type == 1) {
			mNavBarLayout.setTitle("活动详情");
		} else if (null != promotion && promotion.type == 3) {
			mNavBarLayout.setTitle("活动详情");
			mNavBarLayout.hideShareIcon();
			//去掉分享按钮
		} else if (null != promotion && promotion.type == 4) {
			mNavBarLayout.setTitle("活动详情");
		} else if (null != promotion && promotion.type == 5) {
			mNavBarLayout.setTitle("活动详情");
		} else if (null != promotion && promotion.type == 6) {
			mNavBarLayout.setTitle("活动详情");
		} else if (null != promotion && promotion.type == 11) {
			mNavBarLayout.setTitle("活动详情");
			//去掉分享按钮
			mNavBarLayout.hideShareIcon();
		} else {
			mNavBarLayout.setTitle("活动详情");
		}
	}

	@Override
	public void initData() {
		// loadPromotionPage reads promotion_url from this object. This method also uses webView,
		// so initView must already have run.
		promotion = (PromotionData) getIntent().getSerializableExtra("PROMOTION_DETAIL");
		webView.setWebViewClient(new PromotionWebViewClient());
		webView.setWebChromeClient(new PromotionChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // No cache, together with clearCache before each load, makes every load fetch the page
        // from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		EventTracker.trackEvent(this, EventTracker.joinActivity);
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.wapview_promotion_detail);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means a return from the login screen loads the page again with
		// the new session id.
		loadPromotionPage();
	}

	@SuppressLint("AddJavascriptInterface")
	private void loadPromotionPage() {
		showProgressDialog(true);
		String url = promotion.promotion_url;
		Session session = AppContext.getInstance().userSession;
		String _cityId = "";
		String _cityName = "";
		String _cinemaId = "";
		String _cinemaName = "";
		// City and cinema fall back to empty strings unless the session has them with a non-blank
		// id.
		if (null != session && null != session.city && CommonUtil.isNotBlank(session.city.id)) {				
			_cityId = AppContext.getInstance().userSession.city.id;
			_cityName = AppContext.getInstance().userSession.city.name;
		}
		DebugLog.logError("PromotionDetailActivity", "WebView->url:" + _cityName);
		if (null != session && null != session.cinema && CommonUtil.isNotBlank(session.cinema.id)) {
			_cinemaId = AppContext.getInstance().userSession.cinema.id;
			_cinemaName = AppContext.getInstance().userSession.cinema.name;
		}
		String token = "sessionId=" + AppContext.getInstance().userSession.getSessionId() + 
				"&clientId=" + AppContext.getInstance().userSession.getUserId() + 
				"&source=" + AppContext.getInstance().userSession.source + 
				"&cityId=" + _cityId + 
				"&cityName=" + Uri.encode(_cityName) + 
				"&group=" + AppContext.getInstance().userSession.group + 
				"&cinemaId=" + _cinemaId + 
				"&cinemaName=" + Uri.encode(_cinemaName) + 
				"&ver=" + AppContext.getInstance().userSession.version;

		if (url.contains("?")) {
			url = url + "&" +  token;
		} else {
			url = url + "?" +  token;
		}
		webView.clearCache(true);
		// Appending with "&" always works here, because the token above has already added a query
		// string.
		url+="&isShowTicketButton=true";
		webView.loadUrl(url);
		// 不记录带会话参数的完整地址
		DebugLog.logError("PromotionDetailActivity", "WebView->url:" + promotion.promotion_url);  
		// The page script reaches the bridge as promo.action(...).
		webView.addJavascriptInterface(new JSNotify(), "promo");
		webView.setVisibility(View.VISIBLE);
	}
	
	public class PromotionChromeClient extends WebChromeClient{
		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page asked for. For example, an estimated 5 MB gives a 10
			// MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
		{
			DebugLog.logError("onJsAlert", "message:" + message);
			// Confirms the alert without showing any UI, so the page script carries on at once.
			result.confirm();
			return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			DebugLog.logError("onJsConfirm", "message:" + message);
			return super.onJsConfirm(view, url, message, result);
		}
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			DebugLog.logError("onJsPrompt", "message:" + message);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	}
	
	public class PromotionWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the progress dialog that loadPromotionPage opened.
			dismissProgressDialog();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links load in this same WebView. Other schemes return false and are
			// left to the WebView's default handling.
			if (url.startsWith("http:") || url.startsWith("https:") ) {
				DebugLog.logError("shouldOverrideUrlLoading", "url:" + url);
				view.loadUrl(url);
				return true;
			}
			DebugLog.logError("shouldOverrideUrlLoading", "url:" + false);
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DebugLog.logError("onReceivedError", "description:" + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	

	public class JSNotify{
		
		@JavascriptInterface
        public void action(final String str) {
			// Bridge calls arrive off the UI thread, so the work is posted through mHandler before
			// it touches views or starts activities.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					DebugLog.logError("JSNotify", "str:" + str);
					// Only the promotion's own site may drive the app; a page it links to elsewhere may not.
					if (!CommonUtil.isSameHost(promotion.promotion_url, webView.getUrl())) {
						return;
					}
					// If already logged out, this goes straight to login with code "13". Otherwise
					// a dialog offers login with the same code, and cancelling it closes this
					// page.
					if (CommonUtil.isNotBlank(str) && str.equals("login")) {
						if (AppContext.getInstance().isLoggedOut()) {
							loginOut(false, "13");
							return;
						}
						final PasswordInputDialog dialog = new PasswordInputDialog(PromotionDetailActivity.this);
						dialog.show();
						dialog.setContent("登录已失效，请您重新登录").confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								loginOut(false, "13");
							}
						});
						dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
					} else {
						//传回来的是json串
						try {
							JSONObject ob = new JSONObject(str);
							if(ob.has("type")){
								String type = ob.optString("type");
								DebugMessageListActivity.addMessage("刮刮卡游戏",str);
								// "electric" opens card binding and closes this page. The guaguaka
								// type opens card binding with that type and leaves this page
								// open. When logged out, both go to login with code "15", and the
								// return skips readJsonFields.
								if (CommonUtil.isNotBlank(type) && type.equals("electric")) {
									if (AppContext.getInstance().isLoggedOut()) {
										loginOut(false, "15");
										return;
									}
									ActivityNavigator.openBindMemberCard(PromotionDetailActivity.this, "1");
									finish();
								}else if(CommonUtil.isNotBlank(type) && type.equals(AppConfig.ExtraKey.guaguaka)){
									if (AppContext.getInstance().isLoggedOut()) {
										loginOut(false, "15");
										return;
									}
									ActivityNavigator.openBindMemberCardFrom(PromotionDetailActivity.this, "1",type);
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						
						if (readJsonFields(str)) {
							if (CommonUtil.isNotBlank(movieId)) {
								// A movie id wins. Without one, the message's cinema replaces the
								// stored cinema.
								ActivityNavigator.openMovieDetailForBuy(PromotionDetailActivity.this, movieId, movieName, false, true);
							} else {
								// The settings cinema is changed in place, put on the session and
								// saved. The CHANGE_CINEMA broadcast then makes
								// PromotionListActivity reload on its next resume.
								CinemaData cinema = AppContext.getInstance().settings.getCinema();
								cinema.id = cinemaId;
								cinema.name = cinemaName;
								AppContext.getInstance().userSession.cinema = cinema;
								AppContext.getInstance().settings.setCinema(cinema);
								sendBroadcast("CHANGE_CINEMA", 0, null);
								DebugLog.logError("parseJSONObject", "cinema.id:" + cinema.id + "  cinema.name:" + cinema.name);
								ActivityNavigator.openHomePageAtIndex(PromotionDetailActivity.this, 0);
							}
							finish();
						}
					}
				}
			});
        }
	}

	@Override
	public void onReceive(String action, int result, Bundle data) {
		// Only logs. The USER_LOG_IN action added below triggers no other handling here.
		DebugLog.logError(tag, " action = " + action);
	}
	
	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
		filter.addAction("USER_LOG_IN");
	}
	
	/**
	 * Returns true only when all four of city_id, city_name, cinema_id and cinema_name are
	 * present. movie_id and movie_name are optional, and optString gives "" when they are missing.
	 * Names are URL-decoded, so "Main%20Street" or "Main+Street" becomes "Main Street".
	 */
	private boolean readJsonFields(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("city_id") && jsonObject.has("city_name") 
					&& jsonObject.has("cinema_id") && jsonObject.has("cinema_name")) {
				cityId = jsonObject.getString("city_id");
				cityName = jsonObject.getString("city_name");
				cinemaId = jsonObject.getString("cinema_id");
				cinemaName = jsonObject.getString("cinema_name");
				movieId = jsonObject.optString("movie_id");
				movieName = jsonObject.optString("movie_name");
				cityName = URLDecoder.decode(cityName);
				cinemaName = URLDecoder.decode(cinemaName);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	@Override
	public void loginOut(boolean willSaveLog, String errorCode) {
		// Opens the login screen with the caller's error code ("13" or "15" here).
		ActivityNavigator.openLoginDynamic(this, willSaveLog, errorCode);
	}

	@Override
	public void loginExpireTip() {
		// The dialog cannot be cancelled, and only its OK button leads to login, with code "15".
		DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip), 
				getString(R.string.login_expire_tip), getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {
			
			@Override
			public void onPositive(int whichButton) {
				ActivityNavigator.openLoginDynamic(PromotionDetailActivity.this, false, "15");
			}

			@Override
			public void onNeutral(int whichButton) {
				
			}

			@Override
			public void onNegative(int whichButton) {
				
			}
			
		}).setCancelable(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only type-16 promotions send this broadcast, and only when the page is destroyed.
		if(promotion!=null&&promotion.type==16){
			//发送通知
			sendBroadcast("open_card_activity_get_coupon", 0, null);//通知名称
		}
	}
}

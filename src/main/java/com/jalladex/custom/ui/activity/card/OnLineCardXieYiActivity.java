/*
 * Displays a web page whose address comes from a PromotionData intent extra, with the user's
 * session, city and cinema appended as query parameters. initData reads the extra, installs the
 * page and chrome clients, configures the settings, then calls loadPromotionUrl to build and load
 * the address. The progress dialog shown at load start is dismissed by PageViewClient when a page
 * finishes. initTitle picks the navigation title from the same PromotionData's type.
 */
package com.jalladex.custom.ui.activity.card;

import android.net.Uri;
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
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;

import app.context.AppContext;
import app.util.CommonUtil;
import app.util2.DebugLog;
import app.user.Session;

public class OnLineCardXieYiActivity extends BaseActivity{
	
	/**
	 * Filled in initData from the "PROMOTION_DETAIL" extra; supplies both the page address and the
	 * type that initTitle reads.
	 */
	public PromotionData promotionData;
	public WebView webView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_promotion_detail;
	}

	@Override
	public void initView() {
		this.webView = (WebView) this.findViewById(R.id.wapview_promotion_detail);
	}

	@Override
	public void initData() {
		this.promotionData= (PromotionData) this.getIntent().getSerializableExtra("PROMOTION_DETAIL");
		webView.setWebViewClient(new PageViewClient());
		webView.setWebChromeClient(new JsDialogChromeClient());
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// Together with clearCache(true) before loading, this makes each visit fetch the page from
		// the network instead of a cached copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.loadPromotionUrl();
	}

	private void loadPromotionUrl() {
			this.showProgressDialog();
		String url = this.promotionData.promotion_url;
		
		// Each parameter defaults to an empty string, so with no session, city or cinema the keys
		// are still sent with empty values, e.g. "cityId=&cityName=".
		String sessionId = "";
		String clientId = "";
		String source = "";
		String cityId = "";
		String cityName = "";
		String browser= "";
		String cinameId = "";
		String ver = "";
		String cinemaName = "";
		
		Session session = AppContext.getInstance().userSession;
		if (session != null) {
			
			City city = session.city;
			// City values are used only when the city has a non-blank id; the name is taken
			// together with that id.
			if (city != null && CommonUtil.isNotBlank(city.id)) {
				cityId = session.city.id;
				cityName = session.city.name;
			}
		}
		DebugLog.logError("PromotionDetailActivity", "WebView->url:"+cityName);
		if (session != null) {

			CinemaData cinemaData = session.cinema;
			if (cinemaData != null && CommonUtil.isNotBlank(cinemaData.id)) {
				cinameId = session.cinema.id;
				cinemaName = session.cinema.name;
			}
			
		
			sessionId = session.getSessionId();
			clientId = session.getUserId();
			source = session.source;
			browser= session.group;
			ver = session.version;
			
			
		}
		// Only the two names go through Uri.encode, which percent-escapes spaces and non-ASCII
		// text; every other value is appended unescaped.
		StringBuilder sb=new StringBuilder();
		sb.append("sessionId="+sessionId);
		sb.append("&clientId="+clientId);
		sb.append("&source="+source);
		sb.append("&cityId="+cityId);
		sb.append("&cityName="+Uri.encode(cityName));
		sb.append("&group="+browser);
		sb.append("&cinemaId="+cinameId);
		sb.append("&cinemaName="+Uri.encode(cinemaName));
		sb.append("&ver="+ver);
		
		// append the session parameters to any query the url already has
		String urlSb = sb.toString();
		if (url.contains("?")) {
			url=url+"&"+urlSb;
		}else {
			url=url+"?"+urlSb;
		}
		this.webView.clearCache(true);
		// After the branch above the address always has a query, so this flag can always be joined
		// with "&".
		url = url + "&isShowTicketButton=true";
		this.webView.loadUrl(url);
		DebugLog.logError("PromotionDetailActivity", "WebView->url:"+url);
		// Exposes the bridge to page scripts as the global "promo".
		webView.addJavascriptInterface(new JsPromoBridge(), "promo");
		this.webView.setVisibility(View.VISIBLE);
	}
	
	public class JsPromoBridge {
		@JavascriptInterface
		public void action(String param) {
			// Methods marked @JavascriptInterface are called on a WebView background thread, so
			// action hands off through mHandler.
			OnLineCardXieYiActivity.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	public class PageViewClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Also runs for later navigations inside the view, not only the first load.
			OnLineCardXieYiActivity.this.dismissProgressDialog();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			DebugLog.logError("onReceivedError", "description:"+description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links load in this same WebView and are consumed; for any other
			// scheme, returning false leaves the WebView to process the link itself.
			if (url.startsWith("http:") || url.startsWith("https:") ) {
				DebugLog.logError("shouldOverrideUrlLoading", "url:"+url);
				view.loadUrl(url);
				return true;
			}
			DebugLog.logError("shouldOverrideUrlLoading", "url:"+false);
			return false;
		}
		
	}
	
	public class JsDialogChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			DebugLog.logError("onJsAlert", "message:" + message);
			// Confirming without showing a dialog and returning true tells the WebView the alert
			// is handled, so the script continues.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			DebugLog.logError("onJsConfirm", "message:" + message);
			// Confirm and prompt are only logged; the default handling still decides the result.
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			DebugLog.logError("onJsPrompt", "message:" + message);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the page's estimated need, e.g. an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

	}

	@Override
	public void initTitle() {
		this.mNavBarLayout.setHomeAsUp(this);
		this.mNavBarLayout.hideShareIcon();
		// Types 7 to 10 each select a fixed title; a null promotionData or any other type falls
		// back to the generic title.
		if (this.promotionData != null && this.promotionData.type == 7){
			this.mNavBarLayout.setTitle("会员卡协议");
		}else if (this.promotionData != null && this.promotionData.type == 8){
			this.mNavBarLayout.setTitle("退票协议");
		}else if (this.promotionData != null && this.promotionData.type == 9){
			this.mNavBarLayout.setTitle("用户协议");
		}else if (this.promotionData != null && this.promotionData.type == 10){
			this.mNavBarLayout.setTitle("隐私政策");
		}else{
			this.mNavBarLayout.setTitle("详情");
		}
	}


}

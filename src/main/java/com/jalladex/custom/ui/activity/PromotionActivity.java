/*
 * Shows a promotion page whose URL and title arrive as intent extras, inside a WebView with
 * JavaScript on and caching off. The page can call promo.action with a JSON string. When the
 * current page is on the promotion's host and the type is "electric", that call opens login or the
 * member-card binding screen. PromotionWebViewClient keeps http and https navigation inside this
 * WebView and hides the progress dialog once a page finishes. initTitle reads promotionTitle,
 * which only initData assigns.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import app.context.AppContext;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends BaseActivity {

	public WebView webView;
	public String promotionUrl;
	public String promotionTitle;

	public ImageButton backButton;

	@Override
	public void finish() {
		super.finish();
	}

	// ------------------------------------------------------------------
	// implements BaseActivity put master method
	// ------------------------------------------------------------------

	@Override
	public int getLayoutId() {
		return R.layout.activity_promotion;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A blank or missing URL loads nothing and shows no progress dialog.
		promotionUrl = intent.getStringExtra("PROMOTION_URL");
		promotionTitle = intent.getStringExtra("PROMOTION_TITLE");
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new PromotionWebViewClient());
		webView.setWebChromeClient(new PromotionChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// LOAD_NO_CACHE makes every visit fetch the page from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes PromotionJsBridge to page scripts as the global "promo", so the page calls
		// promo.action(jsonString).
		webView.addJavascriptInterface(new PromotionJsBridge(), "promo");
		DebugLog.logError(tag, "WebView->url:" + promotionUrl);
		if (CommonUtil.isNotBlank(promotionUrl)) {
			// The dialog shown here is dismissed by onPageFinished.
			showProgressDialog();
			webView.loadUrl(promotionUrl);
		}
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeReturn(this);
		mNavBarLayout.setTitle(promotionTitle);
	}

	@Override
	public void initView() {

	}

	@Override
	public void loginOut(boolean childFrchang, String promptLay) {
		// Routes session-expiry handling to the login screen with the caller's two arguments.
		ActivityNavigator.openLoginDynamic(this, childFrchang, promptLay);
	}

	// ------------------------------------------------------------------
	// local methods
	// ------------------------------------------------------------------

    public class PromotionChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url,
                final String databaseIdentifier, long currentQuota,
                long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested estimate: a 5 MB estimate yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            DebugLog.logError("", "message:" + message);
            // Confirms the alert at once and returns true, so the page gets no visible dialog and
            // the message is only logged.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {
            DebugLog.logError("onJsConfirm", "message:" + message);
            // Confirm and prompt dialogs are only logged, then left to the default WebChromeClient
            // behaviour.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            DebugLog.logError("onJsPrompt", "message:" + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

	public class PromotionJsBridge {
        @JavascriptInterface
        public void action(final String str) {
			
			// JavaScript calls arrive off the UI thread, so handle them on the main handler
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					DebugLog.logError("JSNotify", "str:" + str);
					// Only the promotion's own site may drive the app; a page it links to elsewhere may not.
					if (!CommonUtil.isSameHost(promotionUrl, webView.getUrl())) {
						return;
					}
					// Only type "electric" is acted on; a missing, blank or other type does
					// nothing.
					JSONObject wholeJson = null;
					try {
						wholeJson = new JSONObject(str);
						if (wholeJson.has("type")) {
							String type = wholeJson.optString("type");
							if (CommonUtil.isNotBlank(type)) {
								if (type.equals("electric")) {
									// A signed-out user is sent to login with code "15"; otherwise
									// the binding screen opens and this page closes, so backing
									// out of binding does not return here.
									if (AppContext.getInstance().isLoggedOut()) {
									loginOut(false, "15");
									} else {
										ActivityNavigator.openBindMemberCard(PromotionActivity.this, "1");
										finish();
									}
								}
							}
						}
					} catch (JSONException e) {
						// Malformed JSON only prints a stack trace; the page gets no reply.
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	public class PromotionWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links are loaded in this same WebView and the click is consumed; any
			// other scheme returns false and is left to the WebView's default handling.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				DebugLog.logError("shouldOverrideUrlLoading", "url:" + url);
				view.loadUrl(url);
				return true;
			}
			DebugLog.logError("shouldOverrideUrlLoading", "url:" + false);
			return false;
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
			// Runs for every finished page, including later navigations, and also dismisses the
			// dialog from initData.
			dismissProgressDialog();
		}

		@Override
		public void onReceivedError(WebView webview, int errorCode,
				String description, String failingUrl) {
			DebugLog.logError("onReceivedError", "description:" + description);
			super.onReceivedError(webview, errorCode, description, failingUrl);
		}
	}
}

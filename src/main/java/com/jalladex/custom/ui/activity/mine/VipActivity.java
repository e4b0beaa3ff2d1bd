/*
 * Shows the signed-in user's membership level screen: a row of up to five level badges joined by
 * progress bars, a line about the growth value still needed, and a WebView with the membership
 * page. initView binds the widgets and hides every badge and bar. initData then reads the
 * session's user data, finds the current level's index and the share of its growth span already
 * earned, and passes both to updateLevelProgress. updateLevelProgress picks an icon and color
 * through setLevelIcon and reveals the badges. loadPromotionUrl shows a progress dialog that
 * VipWebViewClient dismisses when the page finishes, and the lifecycle overrides pause, resume and
 * release the WebView.
 */
package com.jalladex.custom.ui.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.VipLevel;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.VipProgressView;

import app.context.AppContext;
import context.ApiRequest;
import app.user.Session;
import app.util.CommonUtil;
import app.util2.DebugLog;
import app.util2.NumberUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class VipActivity extends BaseActivity implements View.OnClickListener {

	public RelativeLayout titleLayout;
	public LinearLayout backLayout;
	public ImageView iconImage;
	public TextView levelText ,  infoText, upgradeText, quanyiText,quanyiColorText, upgradeColorText;
	public TextView cinemaTitle;
	public WebView webView;
	public VipProgressView progress1, progress2, progress3, progress4, progress5;
	public TextView vip1Label, vip2Label, vip3Label, vip4Label, vip5Label;
	public List<TextView> levelLabels;
	public List<VipProgressView> progressViews;
	
	/**
	 * Indexed by badge number minus one: index 0 pairs with v1_icon, up to index 4 with v5_icon,
	 * and setLevelIcon returns the entry that matches the icon it sets.
	 */
	public String[] levelColors = {"#308d95","#a77354","#6d7a8a","#cb9d43","#403987"};
	public String[] levelNames = {"V1普通会员","V2铜牌会员","V3银牌会员","V4金牌会员","V5紫金会员"};
	
	/**
	 * Filled by adjustTitleForStatusBar; it stays 0 when the system dimen is not found, which
	 * leaves the title margin unchanged.
	 */
	public int statusBarHeight;

	@Override
	public int getLayoutId() {
		return R.layout.mine_vip;
	}
	
	@Override
	public void initTitle() {
		mNavBarLayout.hideNavBar();

		// On API 19 and above the body stops fitting system windows so content draws under the
		// translucent status bar, and the title is pushed down by the status bar height to stay
		// clear of it.
		if (Build.VERSION.SDK_INT >= 19) {
			LinearLayout ll_body = (LinearLayout) findViewById(R.id.ll_body);
			ll_body.setFitsSystemWindows(false);
			ll_body.setClipToPadding(false);
			// 调整title的margintop的值
			adjustTitleForStatusBar();
			setTranslucentStatus(true);
			ApiRequest request = new ApiRequest(VipActivity.this);
			request.setEnabled(true);
			request.setAlpha(0);
		}
	}

	@Override
	public void initView() {

		levelLabels = new ArrayList<TextView>();
		progressViews = new ArrayList<VipProgressView>();
		
		webView = (WebView) findViewById(R.id.wb_upgrade);
		
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		cinemaTitle = (TextView) findViewById(R.id.tv_cinema_title);
		
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
		iconImage = (ImageView)findViewById(R.id.iv_icon);
		
		infoText = (TextView)findViewById(R.id.tv_info);
		upgradeText = (TextView)findViewById(R.id.tv_upgrade);
		quanyiText = (TextView)findViewById(R.id.tv_quanyi);
		quanyiColorText = (TextView)findViewById(R.id.tv_quanyi_color);
		upgradeColorText = (TextView)findViewById(R.id.tv_upgrade_color);
		
		levelText = (TextView)findViewById(R.id.tv_level);
		
		vip1Label = (TextView)findViewById(R.id.tv_vip1);
		vip2Label = (TextView)findViewById(R.id.tv_vip2);
		vip3Label = (TextView)findViewById(R.id.tv_vip3);
		vip4Label = (TextView)findViewById(R.id.tv_vip4);
		vip5Label = (TextView)findViewById(R.id.tv_vip5);
		
		progress1 = (VipProgressView)findViewById(R.id.pb_1);
		progress2 = (VipProgressView)findViewById(R.id.pb_2);
		progress3 = (VipProgressView)findViewById(R.id.pb_3);
		progress4 = (VipProgressView)findViewById(R.id.pb_4);
		progress5 = (VipProgressView)findViewById(R.id.pb_5);
		
		levelLabels.add(vip1Label);
		levelLabels.add(vip2Label);
		levelLabels.add(vip3Label);
		levelLabels.add(vip4Label);
		levelLabels.add(vip5Label);
		
		progressViews.add(progress1);
		progressViews.add(progress2);
		progressViews.add(progress3);
		progressViews.add(progress4);
		progressViews.add(progress5);

		// All five badges and bars start hidden; updateLevelProgress shows only as many as there
		// are levels, so with fewer than five the rest stay gone.
		for(int i = 0; i < 5; i++){
			levelLabels.get(i).setVisibility(View.GONE);
			progressViews.get(i).setVisibility(View.GONE);
		}
		
		upgradeText.setOnClickListener(this);
		quanyiText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
		upgradeText.setTextColor(Color.parseColor("#bb8b58"));
		quanyiText.setTextColor(Color.parseColor("#000000"));
		
		initWebView();
	}

	@Override
	public void initData() {

		Session session = AppContext.getInstance().userSession;
		UserData userData = session.userData;

		if (userData != null ) {
			float percent = 0;
			int size = 0;
			int level = 0;
			float levelGtowthValue = 0;
			List<VipLevel> levelList = userData.member_levels;
			//计算当前等级及该等级的成长值区间
			if ( levelList != null && levelList.size() > 0 ) {
				size = userData.member_levels.size();
				for(int i = 0; i < size;i++){
					// Levels are matched by name. If no entry matches, level stays 0 and the span
					// stays 0. Otherwise the span is that level's end growth value minus its
					// start.
					if(userData.member_level_name.equals(userData.member_levels.get(i).memberLevelName) ){
						level = i;
						levelGtowthValue = NumberUtils.subtract(userData.member_levels.get(level).growthValueEnd, userData.member_levels.get(level).growthValueStart);
						break;
					}
				}
			}

			levelText.setText(userData.member_level_name);
			if (CommonUtil.isEmpty(userData.next_member_level_name)) {
				infoText.setText("");
				// 没有下一等级时进度为满
				percent = 1;
			} else {
				try {
					// This is the fraction of the current span already earned: the span minus what
					// is still needed, divided by the span. With a span of 1000 and
					// next_growth_value 300, percent is (1000 - 300) / 1000 = 0.7. If this throws,
					// percent keeps its 0.
					percent = NumberUtils.subtract("" + levelGtowthValue,userData.next_growth_value) / levelGtowthValue;

					DebugLog.logError(tag, " levelGtowthValue = " + levelGtowthValue + " next_growth_value = " + userData.next_growth_value + " percent =" + percent  );
					// 进度超过1时按1处理
					if ( percent > 1) { 
						percent = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
				infoText.setText("还差" + userData.next_growth_value + "成长值才能升级到" + userData.next_member_level_name);
			}
			// level is a 0-based index, so level + 1 is the 1-based position updateLevelProgress
			// expects; size is the number of badges to show.
			updateLevelProgress(size, level + 1, percent);
			if (CommonUtil.isNotBlank(userData.member_center_h5_url)) {
				loadPromotionUrl(userData.member_center_h5_url);
			}else {
				webView.loadData("<html><div style=\"text-align:center;width:100%;height:100%\">  暂无说明</div></html>", "text/html; charset=UTF-8", null);
			}
		} else {
			
			// Without user data, two badges show with the first marked current and its bar empty.
			infoText.setText("");
			//默认显示两个等级
			updateLevelProgress(2, 1, 0);
			
		}
	}
	
	/**
	 * Shows the first level badges and colors them. Badges before cur get the level color and full
	 * bars; the badge at cur gets the color, white text and a bar filled to per; later badges stay
	 * a faint translucent white with empty bars. Counts outside 2 to 5 return early and leave
	 * everything hidden. For level 3 and cur 2, badges 1 to 3 and bars 1 to 2 show, with bar 1
	 * full and bar 2 at per.
	 */
	private void updateLevelProgress(int level, int cur, float per) {
		
		DebugLog.logError(tag, " level = " + cur + " showSize = " + level + " percent =" + per );
		
		if(level < 2 || level > 5){
			return;
		}
		
		//每个等级项的颜色
		String color;
		GradientDrawable myGrad;
		//根据等级显示等级图标
		color = setLevelIcon(level, cur);
		
		//依次显示各个等级项
		for(int i = 0; i < level; i++){
			//设置等级项的样式
			myGrad = (GradientDrawable) levelLabels.get(i).getBackground();

			levelLabels.get(i).setVisibility(View.VISIBLE);
			// Bars sit between badges, so n badges need n - 1 bars; the last badge's bar is still
			// given a progress value but stays hidden.
			if(i < level - 1){
				progressViews.get(i).setVisibility(View.VISIBLE);
			}
			
			if(i <= (cur - 1)){
				myGrad.setColor(Color.parseColor(color));
				if(i == cur - 1){
					progressViews.get(i).setProgress(true, per, Color.parseColor(color));
					levelLabels.get(i).setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
				}else{
					progressViews.get(i).setProgress(true, 1, Color.parseColor(color));
					// An alpha of 0xb2 (178 of 255) gives about 70% opaque black text for badges
					// other than the current one.
					levelLabels.get(i).setTextColor(Color.argb(0xb2, 0x00, 0x00, 0x00));
				}
			}else{
				// An alpha of 0x19 (25 of 255), about 10%, gives the dimmed look of levels not yet
				// reached.
				myGrad.setColor(Color.argb(0x19, 0xff, 0xff, 0xff));
				progressViews.get(i).setProgress(true, 0, Color.argb(0x19, 0xff, 0xff, 0xff));
				levelLabels.get(i).setTextColor(Color.argb(0xb2, 0x00, 0x00, 0x00));
			}
			
			levelLabels.get(i).setBackgroundDrawable(myGrad);
		}	
	}

	/**
	 * Picks the badge icon for the current position and returns the matching color. Icon numbering
	 * shifts with the level count so the top of a short list lands on a high icon. With 2 levels
	 * the positions map to v3 and v4, with 3 to v2 through v4, with 4 to v2 through v5, and with 5
	 * to v1 through v5. Any other pair leaves the icon as it is and returns the first color.
	 */
	private String setLevelIcon(int level, int cur) {
		
		if(level == 2){
			if(cur == 1){
				iconImage.setImageResource(R.drawable.v3_icon);
				return levelColors[2];
			}else if(cur == 2){
				iconImage.setImageResource(R.drawable.v4_icon);
				return levelColors[3];
			}
		}else if(level == 3){
			if(cur == 1){
				iconImage.setImageResource(R.drawable.v2_icon);
				return levelColors[1];
			}else if(cur == 2){
				iconImage.setImageResource(R.drawable.v3_icon);
				return levelColors[2];
			}else if(cur == 3){
				iconImage.setImageResource(R.drawable.v4_icon);
				return levelColors[3];
			}
		}else if(level == 4){
			if(cur == 1){
				iconImage.setImageResource(R.drawable.v2_icon);
				return levelColors[1];
			}else if(cur == 2){
				iconImage.setImageResource(R.drawable.v3_icon);
				return levelColors[2];
			}else if(cur == 3){
				iconImage.setImageResource(R.drawable.v4_icon);
				return levelColors[3];
			}else if(cur == 4){
				iconImage.setImageResource(R.drawable.v5_icon);
				return levelColors[4];
			}
		}else if(level == 5){
			if(cur == 1){
				iconImage.setImageResource(R.drawable.v1_icon);
				return levelColors[0];
			}else if(cur == 2){
				iconImage.setImageResource(R.drawable.v2_icon);
				return levelColors[1];
			}else if(cur == 3){
				iconImage.setImageResource(R.drawable.v3_icon);
				return levelColors[2];
			}else if(cur == 4){
				iconImage.setImageResource(R.drawable.v4_icon);
				return levelColors[3];
			}else if(cur == 5){
				iconImage.setImageResource(R.drawable.v5_icon);
				return levelColors[4];
			}
		}
		return levelColors[0];
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
	 private class VipWebViewClient extends WebViewClient {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				DebugLog.logError(tag, "onLoadResource url:" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the progress dialog that loadPromotionUrl opens before it starts loading.
				dismissProgressDialog();
				DebugLog.logError(tag, " onPageFinished url:" + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DebugLog.logError(tag, "onPageStarted url:" + url);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				DebugLog.logError(tag, " onReceivedError description:" + description);

				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

				super.onReceivedHttpError(view, request, errorResponse);

				DebugLog.logError(tag, "onReceivedHttpError errorResponse:" + errorResponse);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Schemes other than http and https return false so the WebView's default handling
				// applies; web links are loaded in this same WebView and reported as handled.
				if( !url.startsWith("http:") && !url.startsWith("https:") ) {
					DebugLog.logError("shouldOverrideUrlLoading", "url:" + false );
					return false;
				}
				DebugLog.logError(tag, "  shouldOverrideUrlLoading   url:" + url);
				view.loadUrl(url);
				return true;
			}
		}

		private class VipWebChromeClient extends WebChromeClient {

			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the estimated size whenever a page's database outgrows its quota.
				quotaUpdater.updateQuota(estimatedSize * 2);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
				DebugLog.logError("onJsAlert", "message:" + message);
				// Alerts are only logged and confirmed at once, so no dialog is shown and the
				// page's script continues.
				result.confirm();	
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
				DebugLog.logError("onJsConfirm", "message:" + message);
				// Confirm and prompt dialogs are logged, then left to the default handling.
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
				DebugLog.logError("onJsPrompt", "message:" + message);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		}
	
		@SuppressWarnings("deprecation")
		private void initWebView() {
			webView.setWebViewClient(new VipWebViewClient());
			webView.setWebChromeClient(new VipWebChromeClient());
			WebSettings webSetting = webView.getSettings();
			webSetting.setSaveFormData(false);// 不保存表单数据
			webSetting.setJavaScriptEnabled(true);// 设置支持javascript
			webSetting.setSupportZoom(true);// 设置是否支持缩放
			webSetting.setBuiltInZoomControls(false);// 设置是否支持原生缩放控件。
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不使用缓存
			// 启用DOM存储
			webSetting.setDomStorageEnabled(true);
			// 启用插件
			webSetting.setPluginState(WebSettings.PluginState.ON);
			// 提高渲染优先级
			webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			// 允许访问文件
			webSetting.setAllowFileAccess(true);
					
			// 允许js自动打开窗口
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			
			webView.clearCache(true);

		}

		/**
		 * Appends the session, city, cinema, group and version values as query parameters and
		 * loads the result. City and cinema values are sent only when the session has that object
		 * with a non-blank id; otherwise its id and name both go as empty strings. Only the names
		 * pass through Uri.encode; the other values are appended as they are.
		 */
		private void loadPromotionUrl(String url) {

				this.showProgressDialog();
				
				Session Session = AppContext.getInstance().userSession;
				City c = null;
				String cityName = "";
				String cityId = "";
		        if(Session != null && (c = Session.city) != null && CommonUtil.isNotBlank(c.id)) {
		        	cityName = Session.city.name;
		            cityId = Session.city.id;
		        }
		        
		        DebugLog.logError("PromotionDetailActivity", "WebView->url:" + cityName);
		        
		        String cinemaId = "";
		        String cinemaName = "";
		        CinemaData cs = null;
		        if(Session != null && (cs = Session.cinema) != null && CommonUtil.isNotBlank(cs.id)) {
		        	cinemaId = Session.cinema.id;
		        	cinemaName = Session.cinema.name;
		        }
		        
		        StringBuilder source = new StringBuilder();
		        source.append("sessionId=").append(Session.getSessionId()).append("&").append("clientId=").append(Session.getUserId()).append("&").append("source=").append(Session.source);
		        source.append("&").append("cityId=").append(cityId).append("&").append("cityName=").append(Uri.encode(cityName));
		        source.append("&").append("group=").append(Session.group);
		        source.append("&").append("cinemaId=").append(cinemaId).append("&").append("cinemaName=").append(Uri.encode(cinemaName));
		        source.append("&").append("ver=").append(AppContext.getInstance().userSession.version) ;

		        String loadUrl ;

		        // A url that already has a query gets the new parameters after '&', otherwise
		        // after '?'. So 'page' becomes 'page?sessionId=...' and 'page?a=1' becomes
		        // 'page?a=1&sessionId=...'.
		        if(url.contains("?")) {
		            loadUrl = url + "&" + source.toString();
		        } else {
		            loadUrl = url + "?" + source.toString();
		        }
		        webView.clearCache(true);
		        // This is added after the query is built, so it always follows the ver parameter
		        // with '&'.
		        loadUrl += "&isShowTicketButton=true";
				webView.loadUrl(loadUrl);
				
				DebugLog.logError("PromotionDetailActivity", "WebView->url:" + loadUrl);
	}

		@Override
		public void onDestroy() {
		    super.onDestroy();
		    //释放资源
		    ViewGroup parent = (ViewGroup) webView.getParent();
		    if (parent != null) {
		        parent.removeView(webView);
		    }
		    webView.removeAllViews();
		    webView.destroy();
		    
		    DebugLog.logError("onDestroy", "--------------------");
		}
		
		@Override
		public void onPause() {
		    super.onPause();
		    // pauseTimers acts on all WebViews in the process, not only this one, and onResume
		    // resumes them.
		    webView.pauseTimers();
		    if( isFinishing() ){
		    }
		  
		    // The WebView's own onPause and onResume are reached through invokeWebViewMethod,
		    // which logs any failure and otherwise ignores it.
		    invokeWebViewMethod("onPause");
		}

		@Override
		public void onResume() {
		    super.onResume();
		    webView.resumeTimers();
		    invokeWebViewMethod("onResume");
		}

		// 通过反射调用WebView的同名无参方法
		private void invokeWebViewMethod(String name) {
		    if (webView != null) {
		        try {
		            // getMethod finds only public methods, inherited ones included, and here only
		            // one taking no arguments. A missing or failing method is logged and nothing
		            // else happens.
		            Method m = WebView.class.getMethod(name);
		            m.invoke(webView);
		        } catch (NoSuchMethodException e) {
		            DebugLog.logError("No such method: " + name, e.toString());
		        } catch (IllegalAccessException e) {
		            DebugLog.logError("Illegal Access: " + name, e.toString());
		        } catch (InvocationTargetException e) {
		            DebugLog.logError("Invocation Target Exception: " + name, e.toString());
		        }
		    }
		}
		

		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the back area is handled, and it closes the screen.
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}
		}
		
		/** 调整title的margintop的值 */
		private void adjustTitleForStatusBar() {
			
			int height = 0;
			// The status bar height comes from the platform's own dimen resource; an id of 0 means
			// it was not found.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				height = getResources().getDimensionPixelSize(resourceId);
				statusBarHeight = height;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
			// The height is added to the margin already set, so calling this twice would shift the
			// title down twice. titleLayout is assigned in initView, so it must be set before this
			// runs.
			params.setMargins(0, params.topMargin + statusBarHeight, 0, 0);
			titleLayout.setLayoutParams(params);
		}
}

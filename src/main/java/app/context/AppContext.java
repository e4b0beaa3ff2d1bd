/*
 * Holds one application-wide object that wires preferences, user session, request manager, event
 * bus and third-party SDKs to a single Android Context. The constructor builds these helpers and
 * reads the WeChat ids from manifest metadata. startServices then registers the connectivity
 * receiver, settles the device id and statistics channel, and starts location and JPush. It ends
 * by calling initHttp, which sends the startup requests with httpListener. That listener branches
 * on the request path, writes results into AppPrefs and the Session, and posts named events on the
 * BroadcastManager. showFloatingIcon adds a debug icon over other windows, which viewRemoveHandler
 * can later remove.
 */
package app.context;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.PushBean;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.PopData;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.receiver.NetworkReceiver;
import com.jalladex.custom.utils.debug.activity.DebugCancelDialogActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.List;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.api.RequestManager;
import app.constant.AppConfig;
import app.dns.DnsConfig;
import app.dns.DnsResolver;
import app.event.BroadcastManager;
import app.image.ImageLoader2;
import app.order.AdvertManager;
import app.theme.ColorSettings;
import app.user.Session;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ImageLoaderUtils;
import app.util.CommonUtil;
import app.util2.AppState;
import app.util2.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContext implements View.OnClickListener {
	/**
	 * Set only by initialize; getInstance returns null until initialize has run at least once.
	 */
	public static AppContext instance;
	public final Context context;
	public final BroadcastManager eventBus;
	/**
	 * Built in the constructor, so it binds to the Looper of the thread that creates the object.
	 */
	public final Handler handler = new Handler();
	/**
	 * Replaced on each showFloatingIcon call; a message with what == 1 removes the floating icon,
	 * and the long-press handler passes it to DebugCancelDialogActivity.
	 */
	public Handler viewRemoveHandler;
	public RequestManager requestManager;
	public ImageView floatingIcon;
	public WindowManager windowManager;
	public AppPrefs settings;
	public ColorSettings cacheStore;
	public Session userSession;
	public ConfigLoader pushService;
	public StatConfig statConfig;
	public NetworkReceiver networkReceiver;
	public AdvertManager deviceInfo;
	public String userId;
	public long lastActionTime = 0;
	public int screenWidth;
	public boolean initialized = false;
	public boolean networkConnected = false;
	public List<City> cities;
	public String httpHost = "";

	public IWXAPI wxApi;
	public boolean enabledFlag = false;
	public boolean shareEnabled = false;
	public int timeout = 7 * 60;
	public boolean enabled = true;
	public String wxAppId = "";
	public LocationReceiver locationReceiver;
	public LocationClient locationClient;
    public String payData = ""; //支持的支付方式数据
    public String cacheData = "";
    public String epidemicTip = "";
    public PushBean pushBean;  //pushMessage
	/**
	 * isProxyEnabled can report a proxy only while this is true; showFloatingIcon sets it to
	 * false.
	 */
	public boolean proxyOpen = true;
	public PopData popData;
	public ClientUpdateInfo clientUpdateInfo;

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * The Context check compares references, so passing a different Context object builds a new
	 * instance and runs initLibraries again; the previous instance is simply dropped from the
	 * static field.
	 */
	public static AppContext initialize(Context applicationContext) {
		DebugLog.logError("LYAppContext","initialize");
		// A later call for the same application keeps the instance it already has.
		if (instance == null || instance.context != applicationContext) {
			instance = new AppContext(applicationContext);
			instance.initLibraries();
		}

		return instance;
	}

	private void initLibraries() {
		DebugLog.logError("LYAppContext","init===================");
		ImageLoaderUtil.init(context);
	}

	/**
	 * The reply goes to httpListener, which acts only on the request paths it checks.
	 */
	public void requestConfig() {
		MovieApi.getRecommendList(httpListener);
	}

	public BroadcastManager getEventBus() {
		return this.eventBus;
	}

	public Context getAppContext() {
		return context;
	}

	/**
	 * Order matters: settings must exist before userSession, which takes it as an argument; the
	 * DNS resolver is configured before anything can call resolveHttpHost.
	 */
	public AppContext(Context applicationContext) {
		String originalId = "";
		context = applicationContext;
		eventBus = new BroadcastManager(context);
		cacheStore = new ColorSettings(context);
		settings = new AppPrefs(context);
		userSession = new Session(context, settings);
		requestManager = new RequestManager(context);
		pushService = new ConfigLoader(context);
		statConfig = new StatConfig(context);
		networkConnected = NetworkReceiver.isNetworkConnected(context);
		deviceInfo = new AdvertManager(context);
		DnsConfig config = new DnsConfig.Builder().dnsId("YOUR_DNS_ID").dnsKey("YOUR_DNS_KEY").domain("ticketing.example").enableEncryption().build();

		DnsResolver.getInstance().init(context, config);

		// Wipes all stored preferences once on Android 9 or later, then writes the marker.
		// Example: marker null → clear and store "9.0"; next start the marker equals "9.0" and
		// nothing is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (settings.getValue("android_skd") == null || !settings.getValue("android_skd").equals("9.0"))) { // Android9.0
			settings.prefs.clear();
			settings.putValue("android_skd", "9.0");
		}

		ApplicationInfo app;
		try {
			app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			wxAppId = app.metaData.getString("wx_appid");
			originalId = app.metaData.getString("wx_originalId");
			wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
			wxApi.registerApp(wxAppId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Sharing is on only when both ids are non-empty; if the package lookup throws, originalId
		// stays "" and shareEnabled ends up false.
		if(CommonUtil.isEmpty(wxAppId) || CommonUtil.isEmpty(originalId)) {
			shareEnabled = false;
		}else{
			shareEnabled = true;
		}
		DebugLog.logError("LYAppContext", "LYAppContext=================== appid = "+wxAppId+" isShare = "+shareEnabled);
	}

	public void resolveHttpHost() {
		String ips = DnsResolver.getInstance().getAddrByName("group.ticketing.example");
		String[] addresses = ips.split(";");
		if (!addresses[0].equals("0") && addresses[0].length() > 1) {
			httpHost = addresses[0];
		} else if (!addresses[1].equals("0") && addresses[1].length() > 1) {
			httpHost = "[" + addresses[1] + "]";
		}
		DebugLog.logError("LYAppContext", "ips = "+ips+" httpNDSIp="+httpHost);
	}

	/**
	 * 是否未登录
	 * @return
	 */
	public boolean isLoggedOut() {
		// Reads the singleton's session rather than this object's; true when the stored login name
		// is empty by CommonUtil.isEmpty.
		if (CommonUtil.isEmpty(getInstance().userSession.getLoginName())) {
			return true;
		}
		return false;
	}

	/**
	 * Shared callback for the startup and session requests; responses for paths it does not match
	 * are ignored.
	 */
	public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {

		@Override
		public void onHttpResult(String requestPath, HttpResponse response) {
			if(requestPath.equals(AppConfig.UrlPath.mainPathH) ) {
				DebugLog.logError("getSPLASHIMAGE8888888","00000000000-----" + response.data);
				// On success INIT_FINISHED is posted after the try block, so it still fires when
				// JSON parsing throws partway, with only the earlier preference writes done; a
				// failed response posts nothing.
				if (response.isSuccess()) {
					try {
						JSONObject jobject = new JSONObject(response.data);

						settings.setPayType(jobject.optString("pay_data"));
						settings.setCacheData(jobject.optString("cache_data"));
						AppConfig.resetCachePolicy();
						String splashImageUrl = jobject.optString("splash_img_url");
						String epidemicTop = jobject.optString("epidemic_big_tip");
						String epidemicFooter = jobject.optString("epidemic_identify_tip");

						settings.putValue(AppPrefs.epidemicBigTip, epidemicTop);
						settings.putValue(AppPrefs.epidemicIdentifyTip, epidemicFooter);

						jobject.optString("have_new_coupon");//是否有即将过期的优惠券 1有 0 无
						String exchangeCoupon = jobject.optString("exchange_coupon_switch");
						jobject.optString("is_general_member");
						String isAdd = jobject.optString("is_allowed_customized_order_phone");
						String popDataJson = jobject.optString("pop_data");
						// popData is null when pop_data is empty or not parseable.
						popData = GsonUtils.jsonToBean(popDataJson, PopData.class);
						String popImageUrl = "";
						String gotoUrl = "";
						String jumpType = "";
						// Each pop value falls back to "" when popData is null or the field is
						// blank, so the pop image, url and jump type saved by an earlier run are
						// overwritten with empty strings.
						if(popData != null) {
							 if (CommonUtil.isNotBlank(popData.pop_img_url)) {
								popImageUrl = popData.pop_img_url;
							 }
							if (CommonUtil.isNotBlank(popData.pop_url)) {
								gotoUrl = popData.pop_url;
							}
							if (CommonUtil.isNotBlank(popData.jump_type)) {
								jumpType = popData.jump_type;
							}
						}

						String spPhone = jobject.optString("service_phone");

						settings.setServicePhone(spPhone);
						settings.putValue("extra_info", "");
						settings.setSplashImage(splashImageUrl);

						settings.putValue("is_allowed_customized_order_phone", isAdd);

						settings.putValue("IS_GENERAL_MEMBER", "0");

						settings.putValue("exchange_coupon_switch", exchangeCoupon);

						// The splash image is fetched ahead of time only when a URL came back.
						if (CommonUtil.isNotBlank(splashImageUrl)) {
							ImageLoader2.getInstance().downloadImage(splashImageUrl,null);
						}

						DebugLog.logError("getSPLASHIMAGE8888888",AppContext.getInstance().settings.getSplashImage()+"-----");

						settings.setPopImage(popImageUrl);
						settings.setPopWapUrl(gotoUrl);
						settings.putValue("pop_jump_type", jumpType);
						// The load is started even with an empty URL; on success imageLoadListener
						// posts POP_IMAGE_DOWNLOAD_FINISH.
						ImageLoaderUtils.loadImageWithCallback(popImageUrl, AppContext.getImageLoadListener(AppContext.this));

						String data2 = jobject.optString("update_data");
						// Replaced on every successful config reply, possibly with null when
						// update_data is missing or unparseable.
						ClientUpdateInfo info = GsonUtils.jsonToBean(data2, ClientUpdateInfo.class);
						clientUpdateInfo = info;

					} catch (JSONException e) {
						e.printStackTrace();
					}
					eventBus.post("INIT_FINISHED", 0 , null);
				}

			}else if (requestPath.equals(AppConfig.UrlPath.groupPathQ)){//会员信息
				if (response.isSuccess()) {
					DebugLog.logError("LYAppContext", "user data " + response.data);
					String json = GsonUtils.getJsonString(response.data, "user_data");
					// A null user is still written to preferences and the session, and
					// USER_DATA_CHANGE is still posted, so listeners must handle missing user
					// data.
					UserData user = GsonUtils.jsonToBean(json, UserData.class);
					if (user == null) {
						DebugLog.logError("LYAppContext", "user == null");
					}else{
						if (user.nickname != null) {
							// The single-argument URLDecoder.decode uses the platform default
							// charset.
							user.nickname = URLDecoder.decode(user.nickname);
						}
						DebugLog.logError("LYAppContext", "nickname:" + user.nickname);
					}
					settings.setUserData(user);
					userSession.userData = user;
					eventBus.post("USER_DATA_CHANGE", 0 , null);
				}
			}else if(requestPath.equals(AppConfig.UrlPath.featurePathC)) {
				// Replies on this path are only logged.
				DebugLog.logError("LYAppContext", "CANCEL_GOOD_ORDER == " + response);
				response.isSuccess();
			}
		}
	};
	/**
	 * Sends the config request, then cinema info for the stored user id, or "" when no user data
	 * is saved. When a login name is stored, it also requests the session order, which restores
	 * the previous login.
	 */
	public void initHttp() {
		DebugLog.logError("LYAppContext", "httpInit");
		requestConfig();

		if (getInstance().settings.getUserData() != null) {
			this.userId = getInstance().settings.getUserData().user_id;
		}else {
			this.userId = "";
		}
		MovieApi.getCidCinemaInfo("",userId,httpListener);

		if (userSession.getLoginName() != null && userSession.getLoginName().length()>0){ //相当于自动登陆
			MovieApi.getSessionOrder(userSession.getLoginName(),httpListener);
		}
	}

	public static ImageLoaderUtils.ImageCallback getImageLoadListener(AppContext appContext) {
		return appContext.imageLoadListener;
	}

	/**
	 * Load errors are only logged; a response posts POP_IMAGE_DOWNLOAD_FINISH for listeners on the
	 * event bus.
	 */
	public ImageLoaderUtils.ImageCallback imageLoadListener = new ImageLoaderUtils.ImageCallback() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DebugLog.logDebug("ImageLoadListener","onErrorResponse");

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			DebugLog.logDebug("ImageLoadListener","onResponse");
			eventBus.post("POP_IMAGE_DOWNLOAD_FINISH", 0, null);
		}
	};

	/**
	 * Suppresses the click that follows a long press. onLongClick returns false, so Android still
	 * delivers a click on release; the flag is false then, and onClick skips opening the list and
	 * resets it to true.
	 */
	public boolean floatingClickable = true;
	@Override
	public void onClick(View view) {
		if(floatingClickable) {
			ActivityNavigator.openDebugMessageList(context);
		}

		floatingClickable = true;
	}

	public  boolean isProxyEnabled() {
		String host = null;
		int port = -1;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			String proxyAddress = "";
			proxyAddress = System.getProperty("http.proxyHost");
			String portStr = System.getProperty("http.proxyPort");
			int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
			host = proxyAddress;
			port = proxyPort;
		}else{
			host = Proxy.getHost(context);
			port = Proxy.getPort(context);
		}

		boolean isProxy = true; // 默认有代理
		if (TextUtils.isEmpty(host) || port == -1) {
			// 这里是无代理时的处理逻辑
			isProxy = false;
		} else {
			// 这里是有代理的情况下的处理逻辑
			isProxy = true;
		}
		DebugLog.logError("LYRequest", "isProxy = "+isProxy+" proxyAddress = "+host+" proxyPort ="+port);
		DebugLog.logError("LYRequest", "LYRequest is proxy = "+(isProxy && proxyOpen)+" isProxyOpen = "+proxyOpen);
		return (isProxy && proxyOpen);
	}

	////////////////用户操作////////////////////////////

	public void updateUser(String sessionId,String loginName) {
		userSession.setLoginName(loginName);
		settings.setSessionId(sessionId);
		settings.setSessionId(sessionId);

		MovieApi.getSessionOrder(loginName,httpListener);
	}

	/**
	 * Same as updateUser, but the reply goes only to the given callback, so httpListener does not
	 * handle it.
	 */
	public void updateUserWithListener(String sessionId,String loginName, ApiRequest.ApiListener callback) {
		userSession.setLoginName(loginName);
		settings.setSessionId(sessionId);
		settings.setSessionId(sessionId);
		MovieApi.getSessionOrder(loginName,callback);
	}

	/**
	 * Resets login state and coupon flags in preferences and memory without posting any event.
	 */
	public void clearUserData() {
		settings.setLoginUserName("");
		userSession.setLoginName("");
		settings.setSessionId("");
		userSession.userData = null;
		settings.putValue("expire_coupon_num","0");
		settings.putValue("expire_coupon_date","");
		settings.putValue("HAVE_NEW_COUPON","0"); //是否有即将过期的优惠券 1 有
		settings.putValue("HAVE_COUPON","0");
	}



	/**
	 * Called when connectivity changes; it refreshes the cached flag before posting, so listeners
	 * reading networkConnected see the new value.
	 */
	public void onNetworkChanged() {
		networkConnected = NetworkReceiver.isNetworkConnected(context);
		eventBus.post("NETWORK_CHANGED", 0, null);
	}


	/**
	 * Receives fixes from the location client started in initLocation.
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			DebugLog.logError("onReceiveLocation ", " location = "+location);

			if (location == null) {
				return;
			}
			StringBuffer sb = new StringBuffer(256);
			sb.append("\nlatitude : ");//纬度
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");//经度
			sb.append(location.getLongitude());

			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ncity : ");
				sb.append(location.getCity());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ncity : ");
				sb.append(location.getCity());
			} else {
				sb.append("\n  getLocType : "+location.getLocType());
				sb.append("\n  类型有问题 addr : ");
				sb.append(location.getAddrStr());
			}
			DebugLog.logError( "onReceiveLocation ", " sb = "+sb);

			String lat = Double.toString(location.getLatitude());

			String lon = Double.toString(location.getLongitude());
			// Coordinates are saved as Double.toString text to keep full precision.
			getInstance().settings.setMyLon(lon); //地理位置，经度纬度(不用存为int，数据要精确)
			getInstance().settings.setMyLat(lat);
            getInstance().settings.setCityAddress(location.getAddrStr());
            getInstance().settings.setCityNames(location.getCity());

			Bundle bundle = new Bundle();
			bundle.putDouble("Latitude", location.getLatitude());
			bundle.putDouble("Longitude", location.getLongitude());
			bundle.putString("address", location.getAddrStr());
			bundle.putString("city", location.getCity());
			// Listeners get latitude, longitude, address and city in the bundle under the keys set
			// above.
			getInstance().getEventBus().post("BAIDU_LOCATION", 0, bundle);
			// The client stops after the first non-null fix, so the 30-second scan span in
			// initLocation yields one delivery per start.
			locationClient.stop();
		}
	}

	public void startServices() {

		// A non-null locationClient means this already ran, so repeated calls do nothing.
		if(locationClient != null) return;

		//Receiver
		networkReceiver = new NetworkReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkReceiver, filter);

		//DEVICE_ID
		String deviceID = settings.getDeviceUuid();
		// A device id is created only when none is stored and is saved, so later starts reuse the
		// same id.
		if (CommonUtil.isEmpty(deviceID) ) {
			deviceID = userSession.createDeviceId(context);
			settings.setDeviceUuid(deviceID);

		}
		userSession.deviceId = deviceID;


		//BaiduChannel
		String stmpe = settings.getBaiduChannel();
		if(CommonUtil.isNotBlank(stmpe)) {
			DebugLog.logError("LYAppContext init", "save BaiduChannel:"+stmpe);
			StatService.setAppChannel(context, stmpe, true);
		}else{
			String cha = userSession.channel;
			if(CommonUtil.isNotBlank(cha)) {
				DebugLog.logError("LYAppContext init", "mainfest BaiduChannel:"+ cha);
				settings.setBaiduChannel(cha);
				StatService.setAppChannel(context, cha, true);
			}else{
				DebugLog.logError("LYAppContext init", "BaiduChannel -->>no_channel_value:");
				StatService.setAppChannel(context, "no_channel_value", true);
			}

		}

		//Location
		locationClient = new LocationClient(context);
		locationReceiver = new LocationReceiver();
		locationClient.registerLocationListener(locationReceiver);
		initLocation();

		//Jpush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);

		//httpInit4Start
		initHttp();

	}
	/**
	 * High-accuracy mode, bd09ll coordinates, a 1000*30 = 30000 ms scan span, device direction and
	 * address; start() begins delivery to locationReceiver.
	 */
	private void initLocation(){
		DebugLog.logInfo("LYAppContext init", "initLocation=============" );
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000*30);
		option.setNeedDeviceDirect(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();

	}

	public void stopNetworkReceiver() {
		// Needs startServices to have registered the receiver; Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		context.unregisterReceiver(networkReceiver);
	}

	/**
	 * Turns off proxy detection and sets AppState.enabled before adding the icon. The overlay uses
	 * TYPE_SYSTEM_ERROR below Android O and TYPE_APPLICATION_OVERLAY from O on, and needs the
	 * draw-over-other-apps permission.
	 */
	public void showFloatingIcon() {
        proxyOpen = false;
        AppState.enabled = true;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		//设置图片格式，效果为背景透明
		layoutParams.format = PixelFormat.RGBA_8888;

		//设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		//调整悬浮窗口至右侧居中
		layoutParams.gravity =  Gravity.RIGHT|Gravity.CENTER_VERTICAL;

		//设置x、y初始值（相对于gravity）
		layoutParams.x = 0;
		layoutParams.y = 0;

		//设置悬浮窗口长宽数据
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Removes any previous icon first, so repeated calls leave a single icon on screen.
		if (floatingIcon != null) {
			windowManager.removeView(floatingIcon);
		}

		floatingIcon = new ImageView(context);
		floatingIcon.setImageResource(R.drawable.ic_launcher);
		windowManager.addView(floatingIcon, layoutParams);
		floatingIcon.setOnClickListener(this);
		floatingIcon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// viewRemoveHandler is read when the long press happens, so it is the handler
				// created at the end of the latest showFloatingIcon call.
				DebugCancelDialogActivity.removeHandler = viewRemoveHandler;
				ActivityNavigator.openDebugCancelDialog(AppContext.getContext(AppContext.this));
				AppContext.setFloatingClickable(AppContext.this,false) ;

				return false;
			}
		});


		viewRemoveHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 is handled: the icon is removed from the window and the field
				// cleared; other messages are ignored.
				switch(msg.what){
					case 1:
						//收到消息，删除悬浮图标
						AppContext.getWindowManager(AppContext.this).removeView(AppContext.getFloatingIcon(AppContext.this));
						AppContext.setFloatingIcon(AppContext.this,null) ;
						break;
				}

			}
		};

	}

	/**
	 * Static accessors used from the anonymous listeners above; each setter returns the value it
	 * stored.
	 */
	public static boolean setFloatingClickable(AppContext appContext, boolean b) {
		appContext.floatingClickable = b;
		return b;
	}

	public static ImageView getFloatingIcon(AppContext appContext) {
		return appContext.floatingIcon;
	}

	public static ImageView setFloatingIcon(AppContext appContext, ImageView floatingIcon) {
		appContext.floatingIcon = floatingIcon;
		return floatingIcon;
	}

	public static Context getContext(AppContext context) {
		return context.context;
	}

	public static WindowManager getWindowManager(AppContext appContext) {
		return appContext.windowManager;
	}
}

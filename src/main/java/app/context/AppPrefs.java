/*
 * Wraps a PrefsStore named SHARE_LOGIN_TAG to persist session, user, location, city, cinema,
 * payment and promotion settings as strings. Setters write through putEncrypted. Objects such as
 * UserData, City and CinemaData are stored as Gson JSON and rebuilt by the matching getters, which
 * return null or an empty list when nothing is stored. Many methods use the key literal directly
 * instead of the public constant with the same value, so changing a constant alone does not move
 * those keys.
 */
package app.context;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.CacheData;
import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PayTypeEntity;
import com.jalladex.custom.net.entity.UserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.CommonUtil;
import app.util.GsonUtils;

import app.util2.PrefsStore;

public class AppPrefs
{
	public PrefsStore prefs;
	/**
	 * These key names are what gets written to the store; renaming one means data saved under the
	 * old name is no longer read.
	 */
	public static final String userData = "USER_DATA";
	public static final String sessionId = "SESSION_ID";
	public static final String editable = "ISEDITABLE";
	public static final String loginUserName = "LOGIN_USER_NAME";
	public static final String mobile = "MOBILE";
	public static final String city = "CITY";
	public static final String cinema = "CINEMA";
	public static final String servicePhone = "SERVICE_PHONE";
	public static final String haveNewCoupon = "HAVE_NEW_COUPON";
	public static final String haveCoupon = "HAVE_COUPON";
	public static final String haveExpireCoupon = "have_expire_coupon";
	public static final String expireCouponNum = "expire_coupon_num";
	public static final String expireCouponDate = "expire_coupon_date";
	public static final String isGeneralMember = "IS_GENERAL_MEMBER";// 是否普通会员
	public static final String exchangeCouponSwitch = "exchange_coupon_switch";// 兑换优惠券开关
	public static final String splashImage = "SPLASH_IMAGE";
	public static final String cardPlatformCinemaNum = "CARD_PLATFORM_CINEMA_NUM";
	public static final String popImage = "POP_IMAGE";
	public static final String popWapUrl = "POP_WAP_URL";
	/**
	 * The e-card level is stored under the literal getEcardLevel, the same string setEcardLevel
	 * and getEcardLevel use.
	 */
	public static final String ecardLevel = "getEcardLevel";
	public static final String payType = "PAY_TYPE";
	public static final String cacheData = "CACHE_DATA";
	public static final String cityNames = "CITYNAMES";
	public static final String cityAddress = "CITYADDRESS";
	public static final String myLat = "MYLAT";
	public static final String myLon = "MYLON";
	public static final String guide = "GUIDE";
    public static final String baiduChannel = "BAIDU_CHANNEL";
    public static final String cityNameList = "CITY_NAMES";
    public static final String cityEntities = "CITY_ENTITYS";
    public static final String weixinLoginCode = "WEIXIN_LOGIN_CODE";
    public static final String deviceUuid = "DEVICE_UUID";// 存储设备UUID
    public static final String startImage = "STARTIMAGE";
    public static final String bindCardPage = "BINDCRADPAGE";

	/**
	 * These keys are lower-case, unlike most above; they must be spelled exactly as when the value
	 * was stored.
	 */
	public static final String jpushRegisterId = "jpushregisterid";
	public static final String jpushRegisterIdSuccess = "jpushregisteridsuccess";
	public static final String readReturnProtocol = "is_read_return_protocol";

	/**
	 * updateTime through readUserXiyi are static but not final, so any code can reassign a key
	 * name at runtime and later reads and writes then use the new name.
	 */
	public static String updateTime = "update_time";
	public static String permissionCheck = "is_permission_check";
	/** 政策与隐私声明 */
	public static String agreementPrivacyForceShow = "agreement_privacy_force_show";
	public static String agreementPrivacy = "agreement_privacy";
	/** 疫情防控大提示 */
	public static String epidemicBigTip = "epidemic_big_tip";
	public static String epidemicIdentifyTip = "epidemic_identify_tip";
	public static String readUserXiyi = "is_read_user_xiyi";

	/**
	 * Each instance opens the store under the same fixed name, SHARE_LOGIN_TAG.
	 */
	public AppPrefs(Context context) {
		prefs = new PrefsStore(context, "SHARE_LOGIN_TAG");
	}

	/**
	 * Stores raw JSON under USER_DATA and leaves MOBILE untouched, unlike setUserData.
	 */
	public void setUserDataJson(String json)
	{
		this.prefs.putEncrypted("USER_DATA", json);
	}

	/**
	 * Writes the whole user as JSON and also copies its mobile field into MOBILE, so getMobile
	 * follows the last saved user. userData must not be null, because its mobile field is read.
	 */
	public void setUserData(UserData userData)
	{
		this.prefs.putEncrypted("USER_DATA", GsonUtils.toJson(userData));
		this.prefs.putEncrypted("MOBILE", userData.mobile);
	}

	public void setSessionId(String sessionId)
	{
		this.prefs.putEncrypted("SESSION_ID", sessionId);
	}

	public void setEditable(String editable)
	{
		this.prefs.putEncrypted("ISEDITABLE", editable);
	}

	public void setLoginUserName(String loginUserName)
	{
		this.prefs.putEncrypted("LOGIN_USER_NAME", loginUserName);
	}

	public void setMobile(String mobile)
	{
		this.prefs.putEncrypted("MOBILE", mobile);
	}

	/**
	 * A null city removes the key instead of writing a value, so getCity then returns null.
	 */
	public void setCity(City cityData)
	{
		if (cityData == null) {
			this.prefs.remove("CITY");
		} else {
			this.prefs.putEncrypted("CITY", GsonUtils.toJson(cityData));
		}
	}

	/**
	 * Follows the same rule as setCity: a null cinema removes CINEMA, and getCinemaId then returns
	 * an empty string.
	 */
	public void setCinema(CinemaData cinemaData)
	{
		if (cinemaData == null) {
			this.prefs.remove("CINEMA");
		} else {
			this.prefs.putEncrypted("CINEMA", GsonUtils.toJson(cinemaData));
		}
	}

	public void setServicePhone(String servicePhone)
	{
		this.prefs.putEncrypted("SERVICE_PHONE", servicePhone);
	}

	public void setSplashImage(String splashImage)
	{
		this.prefs.putEncrypted("SPLASH_IMAGE", splashImage);
	}

	public void setCardPlatformCinemaNum(String cardPlatformCinemaNum)
	{
		this.prefs.putEncrypted("CARD_PLATFORM_CINEMA_NUM", cardPlatformCinemaNum);
	}

	public void setPopImage(String popImage)
	{
		this.prefs.putEncrypted("POP_IMAGE", popImage);
	}

	public void setPopWapUrl(String popWapUrl)
	{
		this.prefs.putEncrypted("POP_WAP_URL", popWapUrl);
	}

	public void setEcardLevel(String ecardLevel)
	{
		this.prefs.putEncrypted("getEcardLevel", ecardLevel);
	}

	public void setPayType(String payType)
	{
		this.prefs.putEncrypted("PAY_TYPE", payType);
	}

	/**
	 * Writes under a key chosen by the caller, through the same putEncrypted call the named
	 * setters use; read the value back with getValue.
	 */
	public void putValue(String key, String value)
	{
		this.prefs.putEncrypted(key, value);
	}

	/**
	 * Uses the same getString call as the named getters, so this can read any key written by
	 * putValue or by a setter.
	 */
	public String getValue(String key)
	{
		return this.prefs.getString(key);
	}

	public void setCacheData(String cache)
	{
		this.prefs.putEncrypted("CACHE_DATA", cache);
	}

	/**
	 * Returns a new empty list when nothing is stored. Otherwise it returns the list Gson builds
	 * from the JSON, with the element type carried by the anonymous TypeToken subclass.
	 */
	public List<CacheData> getCacheDataList()
	{
		String json = this.prefs.getString("CACHE_DATA");
		if (TextUtils.isEmpty(json)) {
			return new ArrayList();
		}
		List<CacheData> list = (List)GsonUtils.jsonToType(json, new TypeToken<List<CacheData>>()
		{
		}.getType());
		return list;
	}

	/**
	 * Input that CommonUtil.isEmpty flags is replaced by an empty string, so the key is still
	 * overwritten and the previous value does not survive.
	 */
	public void setCityNames(String cityNames)
	{
		if (CommonUtil.isEmpty(cityNames)) {
			cityNames = "";
		}
		this.prefs.putEncrypted("CITYNAMES", cityNames);
	}

	public void setCityAddress(String address)
	{
		if (CommonUtil.isEmpty(address)) {
			address = "";
		}
		this.prefs.putEncrypted("CITYADDRESS", address);
	}

	public String getCityAddress()
	{
		return this.prefs.getString("CITYADDRESS");
	}

	public void setMyLat(String lat)
	{
		this.prefs.putEncrypted("MYLAT", lat);
	}

	public void setMyLon(String lon)
	{
		this.prefs.putEncrypted("MYLON", lon);
	}

	public String getMyLat()
	{
		return this.prefs.getString("MYLAT");
	}

	public String getMyLon()
	{
		return this.prefs.getString("MYLON");
	}

	/**
	 * Stores the fixed marker value guide; nothing in this class clears it.
	 */
	public void setGuide()
	{
		this.prefs.putEncrypted("GUIDE", "guide");
	}

	public String getGuide()
	{
		return this.prefs.getString("GUIDE");
	}

    public void setBaiduChannel(String baiduChannel){
        this.prefs.putEncrypted(AppPrefs.baiduChannel, baiduChannel);
    }

    public String getBaiduChannel(){
        return this.prefs.getString(baiduChannel);
    }

    /**
     * Unlike the other setters, this goes through putList, and the data is read back as a map by
     * getCityNameMap, not as a list.
     */
    public void setCityNameList(ArrayList<String> cityNameList){
        this.prefs.putList(AppPrefs.cityNameList, cityNameList);
    }

    public void setCityEntities(String cityEntities){
        this.prefs.putEncrypted(AppPrefs.cityEntities, cityEntities);
    }

    public String getCityEntities(){
        return this.prefs.getString(cityEntities);
    }

	public Map<String, ?> getCityNameMap(){
		return this.prefs.getAll(cityNameList);
	}

    public String getCardPlatformCinemaNum(){
		return this.prefs.getString(AppPrefs.cardPlatformCinemaNum);
	}

    /**
     * Returns null for empty or absent JSON. It reads through the constant, which holds the same
     * USER_DATA value that setUserData writes.
     */
    public UserData getUserData(){
		String json = this.prefs.getString(AppPrefs.userData);
		return TextUtils.isEmpty(json) ? null : (UserData)GsonUtils.jsonToBean(json, UserData.class);
	}

	/**
	 * A null default from getStringOrDefault and the isEmpty check mean a missing or empty value
	 * returns null without being parsed.
	 */
	public CinemaData getCinema() {
		String json = this.prefs.getStringOrDefault("CINEMA", null);
		return TextUtils.isEmpty(json) ? null : (CinemaData)GsonUtils.jsonToBean(json, CinemaData.class);
	}

	public City getCity() {
		String json = this.prefs.getStringOrDefault("CITY", null);
		return TextUtils.isEmpty(json) ? null : (City)GsonUtils.jsonToBean(json, City.class);
	}

	/**
	 * Returns null when no city is stored; otherwise it returns the stored city's id.
	 */
	public String getCityId() {
		City city = getCity();
		return city == null ? null : city.id;
	}

	/** The chosen cinema's id, or "" when none is chosen (a new city clears it). */
	public String getCinemaId() {
		CinemaData cinema = getCinema();
		return cinema == null ? "" : cinema.id;
	}

	public String getCityNames() {
		return this.prefs.getString("CITYNAMES");
	}

	public String getEditable() {
		return this.prefs.getString("ISEDITABLE");
	}

	public String getMobile() {
		return this.prefs.getString("MOBILE");
	}

	/**
	 * Falls back to an empty string when the key is missing, through getStringOrDefault, unlike
	 * most getters here.
	 */
	public String getLoginUserName() {
		return this.prefs.getStringOrDefault("LOGIN_USER_NAME", "");
	}

	public String getServicePhone() {
		return this.prefs.getString("SERVICE_PHONE");
	}

	public String getPopImage() {
		return this.prefs.getString("POP_IMAGE");
	}

	public String getPopWapUrl() {
		return this.prefs.getString("POP_WAP_URL");
	}

	public String getEcardLevel() {
		return this.prefs.getString("getEcardLevel");
	}

	/**
	 * Works like getCacheDataList: an empty list when PAY_TYPE is unset, else the list Gson
	 * parses. This expects setPayType to have been given a JSON array string.
	 */
	public List<PayTypeEntity> getPayTypes() {
		String type = this.prefs.getString("PAY_TYPE");
		if (TextUtils.isEmpty(type)) {
			return new ArrayList();
		}
		List<PayTypeEntity> payTypes = (List)GsonUtils.jsonToType(type, new TypeToken<List<PayTypeEntity>>()
		{

		}.getType());
		return payTypes;
	}

	public String getSessionId() {
		return this.prefs.getString("SESSION_ID");
	}

	public String getSplashImage() {
		return this.prefs.getString("SPLASH_IMAGE");
	}

	public void setWeixinLoginCode(String code){
		this.prefs.putEncrypted(AppPrefs.weixinLoginCode, code);
	}

	public String getWeixinLoginCode(){
		return this.prefs.getString(AppPrefs.weixinLoginCode);
	}

	/** 设置设备UUID到本地 */
	public void setDeviceUuid(String uuid){
		this.prefs.putEncrypted(AppPrefs.deviceUuid, uuid);
	}

	/** 获取设备UUID */
	public String getDeviceUuid(){
		return this.prefs.getString(AppPrefs.deviceUuid);
	}

	public void setStartImage(String imgPath){
	    this.prefs.putEncrypted(AppPrefs.startImage, imgPath);
    }

	public String getStartImage(){
	    return this.prefs.getString(AppPrefs.startImage);
    }

    /**
     * Stores a fixed marker under the key BINDCRADPAGE, spelled as in the constant;
     * getBindCardPage returns it.
     */
    public void setBindCardPage(){
	    this.prefs.putEncrypted(AppPrefs.bindCardPage, "BindCardPage");
    }

    public String getBindCardPage(){
	    return this.prefs.getString(AppPrefs.bindCardPage);
    }
}

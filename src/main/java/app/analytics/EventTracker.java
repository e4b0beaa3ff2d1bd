/*
 * Holds the event ids the app reports to the Baidu Mobile Stats service, plus static wrappers that
 * send events and page views. Callers pass one of these ids to trackEvent. It reports the id only
 * if the app-wide stat configuration map holds it, and sends the mapped text as the event label.
 * trackPageStart and trackPageEnd pass a page name straight to StatService, so each start call
 * should be matched by an end call with the same name.
 */
package app.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.HashMap;

import app.context.AppContext;
import app.util2.DebugLog;

/**
 * Every field and method is static, so callers use the class directly and never create an
 * instance.
 */
public class EventTracker {

	/**
	 * The fields are plain strings used only as lookup keys by trackEvent; an id produces a report
	 * only when the configuration map lists it exactly.
	 */
	public static String activity = "ZYActivity";
	public static String hotFilmBuy = "ZYHotFilmBuy";
	public static String hotFilmDetails = "ZYHotFilmDetails";
	public static String hotFilmDetailsBuy = "ZYHotFilmDetailsBuy";

			// 登录事件分析
	public static String userLogin = "ZYUserlogin";

			// 用户信息事件分析
	public static String userInformation = "ZYUserInformation";

			// 快速订单事件分析
	public static String clickOrder = "ZYClickOrder";
	
			// 支付选择页
	public static String paySelect = "ZYPaySelect";

			// 点击会员卡背景
	public static String clickCard = "ZYClickCard";

			// 会员卡切换
	public static String memberCardSwitch = "ZYMemberCardSwitch";

			// 点击优惠券
	public static String clickCoupon = "ZYClickCoupon";

			// 去支付
	public static String payment = "ZYPayment";

			// 点击积分
	public static String clickScore = "ZYClickScore";

	/**
	 * Ids without a comment follow the same ZY-prefixed naming as the commented ones.
	 */
	public static String moreSku = "ZYMoreSKU";

			// 点击卡号兑换
	public static String exchangeCard = "ZYExchangeCard";

			// 点击+号
	public static String skuCountAdd = "ZYSKUCountAdd";

			// 点击-号
	public static String skuCountReduce = "ZYSKUCountReduce";
	
	public static String newVersion = "ZYNewVersion";

			// 点击预告片
	public static String watchingTrailer = "ZYWatchingTrailer";

			// 点击注销
	public static String userSignOut = "ZYUserSignOut";
	
			// 点击简介
	public static String checkIntro = "ZYCheckIntro";
	
			// 点击退出
	public static String userLogOut = "ZYUserLogOut";
	
			// 点击剧照
	public static String checkStill = "ZYCheckStill";
	
			// 进入待支付列表
	public static String unpaidOrder = "ZYUnpaidOrder";
	
			// 点击查看海报
	public static String checkThumb = "ZYCheckThumb";
	
			// 点击查看订单详情
	public static String clickOrderDetails = "ZYClickOrderDetails";
	
			// 点击添加会员卡
	public static String addMemberCard = "ZYAddMemberCard";

			// 点击取消订单
	public static String cancelTicket = "ZYCancelTicket";
	
			// 点击会员卡申请
	public static String memberCardApplication = "ZYMemberCardApplication";
	
			// 点击取消-商品订单取消
	public static String cancelCommodity = "ZYCancelCommodity";
	
	/**
	 * This id has no ZY prefix; trackEvent matches keys exactly, so the configuration map must
	 * list it in this form.
	 */
	public static String redEnvelopeShare = "RedEnvelopeShare";
	
			// 点击卡详情
	public static String clickCardDetails = "ZYClickCardDetails";

	// 首页事件分析
	public static String homeBanner = "ZYHomeBanner";
	public static String homeFilmPicture = "ZYHomeFilmPicture";
	public static String homeAd = "ZYHomeAD";
	public static String homeFilmPay = "ZYHomeFilmPay";
	
	
	// 会员卡事件分析
	public static String addCard = "ZYAddCard";
	public static String rechargeCard = "ZYRechargeCard";
	public static String deleteCard = "ZYDeleteCard";
	public static String confirmRechargeCard = "ZYConfirmRechargeCard";
	public static String newCard = "ZYNewCard";
	public static String bindCard = "ZYBindCard";
	
	public static String comingFilm = "ZYComingFilm";
	public static String commodityRecommendTop = "ZYCommodityRecommendTop";
	public static String foodRecommendTop = "ZYFoodRecommendTop";
	public static String moreCommodity = "ZYMoreCommodity";
	public static String moreFood = "ZYMoreFood";

	 //商品事件分析
	public static String commodityType = "ZYCommodityType";
	public static String commodityRecommend = "ZYCommodityRecommend";
	public static String commodityAddShopping = "ZYCommodityAddShopping";
	public static String commodityShopping = "ZYCommodityShopping";
	public static String commodityAdd = "ZYCommodityAdd";
	public static String commodityDeal = "ZYCommodityDeal";
	public static String commodityCard = "ZYCommodityCard";
	public static String commodityCoupon = "ZYCommodityCoupon";
	public static String commodityPay = "ZYCommodityPay";

			// 美食事件分析
	public static String foodRecommend = "ZYFoodRecommend";
	public static String foodListAdd = "ZYFoodListAdd";
	public static String foodList = "ZYFoodList";
	public static String foodDeal = "ZYFoodDeal";
	public static String foodCard = "ZYFoodCard";
	public static String foodCoupon = "ZYFoodCoupon";
	public static String foodPay = "ZYFoodPay";
	
			// 参与活动事件分析
	public static String joinActivity = "ZYJoinActivity";
	
			// 清除缓存
	public static String clearCache = "ZYClearCache";

			// 选择座位
	public static String seatNumber = "ZYSeatNumber";
	
			// 支付页 票 加
	public static String payTicketNumber = "ZYPayTicketNumber";
	
			// 支付页 再点一份
	public static String payTicketMoreFood = "ZYPayTicketMoreFood";
	
			// 支付页 选优惠券
	public static String payTicketCoupon = "ZYPayTicketCoupon";
	
			// 支付页 选卡
	public static String payTicketCard = "ZYPayTicketCard";
	
			// 支付加餐 加
	public static String payFoodAdd = "ZYPayFoodAdd";
	
			// 会员积分兑换
	public static String scoreExchange = "ZYScoreExchange";
	
			// 优惠券添加
	public static String addCoupon = "ZYAddCoupon";
	
	
	/**
	 * @param key
	 *            event id 对应的key
	 */
	public static void trackEvent(Context context, String key) {
		// The map comes from the app-wide stat configuration and may be null, in which case no
		// event is reported.
		HashMap<String, String> ev = AppContext.getInstance().statConfig.valueKeyMap;
		// Keys missing from the map are dropped silently; e.g. trackEvent(ctx,
		// EventTracker.clearCache) sends nothing unless the map contains "ZYClearCache".
		if (ev != null && ev.containsKey(key)) {
			String value = ev.get(key);
			// The key becomes the event id and the mapped value its label.
			StatService.onEvent(context, key, value);
			// Logged at error level, so the line appears in debug output each time an event is
			// actually sent.
			DebugLog.logError("onEvent", " key = " + key + " value = " + value);
		}
	}

	/**
	 * @param pageName
	 *            页面名称
	 */
	public static void trackPageStart(Context context, String pageName) {
		// Starts timing a view of pageName; it needs a later trackPageEnd call with the identical
		// name.
		StatService.onPageStart(context, pageName);
	}

	/**
	 * @param pageName
	 *            页面名称
	 */
	public static void trackPageEnd(Context context, String pageName) {
		// Closes the page view opened by trackPageStart under the same name.
		StatService.onPageEnd(context, pageName);
	}
}

/*
 * Turns each server operation the app uses (movies, cinemas, shows and seats, goods, cards,
 * orders, payments, login and feedback) into a sorted key/value parameter map and queues it as an
 * HTTP request. Most public methods seed a TreeMap through createParams, add more entries with
 * put, and pass the map, a UrlPath constant and the caller's ApiListener to sendRequest.
 * sendRequest wraps them in an ApiRequest, applies the shared retryPolicy and adds the request to
 * the request manager held by the AppContext singleton. No method returns data; results reach the
 * caller only through the listener. submitFeedbackImage is the one method that checks connectivity
 * itself and queues its own request.
 */
package app.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.jalladex.custom.R;

import java.net.URLEncoder;
import java.util.SortedMap;
import java.util.TreeMap;

import app.api.ApiRequest.ApiListener;
import app.constant.AppConfig.Interval;
import app.constant.AppConfig.UrlPath;
import app.context.AppContext;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

/**
 * Holds no per-instance state, so every method is called statically. The only shared state is the
 * two public static fields below, which every queued request reads when it is built.
 */
public class MovieApi {
    /**
     * Page size sent as page_count by getCinemaGoodsByType and getCinemaPage. It is public, static
     * and mutable, so assigning it changes the page size of every later request of those two kinds
     * across the app. getCardPageRecords, getPageList and getPageByStatus send only a page number
     * and do not read it.
     */
    public static int pageCount = 20;
    /**
     * Volley policy set on every request: a 15000 ms timeout, 0 retries and a 0.0 backoff
     * multiplier. Each request is therefore attempted once and fails if no reply arrives within 15
     * seconds. The same instance is shared, so replacing it affects all later calls.
     */
    public static DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, 0.0f);

    public static void unusedRequest(String firstValue, String secondValue, String thirdValue, String fourthValue, ApiListener listener) {
    }

    /**
     * Takes the same arguments as sendRequest, but its body is empty: nothing is queued and the
     * listener is never called. Routing a builder here instead of to sendRequest would drop the
     * request without any callback.
     */
    public static void sendRequestNoop(boolean isPost, String path, boolean signed, SortedMap<String, String> params, ApiListener listener) {
    }

    /**
     * Parameterless requests pass null as the map. sendRequest forwards that null unchanged to
     * ApiRequest, so how an absent map is sent is decided there.
     */
    public static void getVersionInfo(ApiListener listener) {
        sendRequest(false, UrlPath.versionInfo, true, null, listener);
    }

    public static void getNotice(ApiListener listener) {
        sendRequest(false, UrlPath.notice, true, null, listener);
    }

    public static void getMovieWidth(String movieId, ApiListener listener) {
        SortedMap<String, String> params = createParams("movie_id", movieId);
        // width is derived rather than passed in. Interval.retryDelaySeconds is a String; it is
        // converted with CommonUtil.parseIntSafe, doubled, and turned back into a String by
        // concatenation with "". If it held "50", the request would send width "100".
        params.put("width", "" + (CommonUtil.parseIntSafe(Interval.retryDelaySeconds) * 2));
        sendRequest(false, UrlPath.movieWidth, true, params, listener);
    }

    public static void getGoodsDetail(String id, ApiListener listener) {
        // A single-key map straight from createParams. Many builders below follow this pattern,
        // differing only in key and path.
        SortedMap<String, String> params = createParams("id", id);
        sendRequest(false, UrlPath.goodsDetail, true, params, listener);
    }

    public static void getCinemaDetail(String cinemaId, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cinemaDetail, true, params, listener);
    }

    public static void getCinemaGoodsDetail(String id, String cinemaId, ApiListener listener) {
        // id seeds the map and cinema_id is added afterwards. Because the map is a TreeMap, the
        // keys are ordered alphabetically whatever order the put calls run in.
        SortedMap<String, String> params = createParams("id", id);
        params.put("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cinemaGoodsDetail, true, params, listener);
    }

    public static void getCinemaGoodsByType(String cinemaId, String goodsTypeId, int page, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_goods_type_id", goodsTypeId);
        // page is the caller's number, stringified by concatenation (3 becomes "3"). page_count
        // comes from the shared static pageCount, so every caller gets the same page size.
        params.put("page", "" + page);
        params.put("cinema_id", cinemaId);
        params.put("page_count", "" + pageCount);
        sendRequest(false, UrlPath.cinemaGoodsByType, true, params, listener);
    }

    public static void getServiceList(ApiListener listener) {
        sendRequest(false, UrlPath.serviceList, true, null, listener);
    }

    public static void getFaqList(ApiListener listener) {
        sendRequest(false, UrlPath.faqList, true, null, listener);
    }

    public static void getTicketRules(ApiListener listener) {
        sendRequest(false, UrlPath.ticketRules, true, null, listener);
    }

    /**
     * One of four order submissions that pass true as isPost: this method, submitFullOrder,
     * submitCompanionOrder and submitGoodsOrder. Every other request passes false. All twelve
     * arguments go into the map as given, including card_password; a null argument is stored as a
     * null value, which TreeMap accepts.
     */
    public static void submitDeliveryOrder(String cardNum, String cardPassword, String deliveryLocation, String deliveryTime, String goodsInfo, String isDelivery, String mobile, String payMoney, String additionalGoodsInfo, String goodsCouponId, String optionGoodsInfo, String memberCouponId, ApiListener listener) {
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("card_password", cardPassword);
        params.put("delivery_location", deliveryLocation);
        params.put("delivery_time", deliveryTime);
        params.put("is_delivery", isDelivery);
        params.put("mobile", mobile);
        params.put("goods_coupon_id", goodsCouponId);
        params.put("member_coupon_id", memberCouponId);
        params.put("goods_info", goodsInfo);
        params.put("additional_goods_info", additionalGoodsInfo);
        params.put("option_goods_info", optionGoodsInfo);
        params.put("pay_money", payMoney);
        sendRequest(true, UrlPath.submitDeliveryOrder, true, params, listener);
    }

    public static void getDeliveryInfo(String deliveryId, ApiListener listener) {
        sendRequest(false, UrlPath.deliveryInfo, true, null, listener);
    }

    public static void getDeliveryDetail(String deliveryId, ApiListener listener) {
        // Seeds the map with delivery_id, so the server receives the id under that key for the
        // deliveryDetail path.
        SortedMap<String, String> params = createParams("delivery_id", deliveryId);
        sendRequest(false, UrlPath.deliveryDetail, true, params, listener);
    }

    public static void getPromoDetail(String promoId, ApiListener listener) {
        SortedMap<String, String> params = createParams("promo_id", promoId);
        sendRequest(false, UrlPath.promoDetail, true, params, listener);
    }

    public static void getBindList(ApiListener listener) {
        sendRequest(false, UrlPath.bindList, true, null, listener);
    }

    public static void getCinemaPage(String cinemaId, int page, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        // Uses the same paging pair as getCinemaGoodsByType: the caller's page plus the shared
        // pageCount.
        params.put("page", "" + page);
        params.put("page_count", "" + pageCount);
        sendRequest(false, UrlPath.cinemaPage, true, params, listener);
    }

    public static void getShowDetail(String showId, ApiListener listener) {
        String commandName = UrlPath.showDetail;
        SortedMap<String, String> params = null;
        // A null showId is not stored as a null value. The map itself stays null, so the request
        // goes out with no parameters, like the parameterless calls.
        if (showId != null) {
            params = createParams("show_id", showId);
        }
        sendRequest(false, commandName, true, params, listener);
    }

    public static void queryCardNum(String cardNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("card_num", cardNum);
        sendRequest(false, UrlPath.queryCardNum, true, params, listener);
    }

    public static void getBannerList(ApiListener listener) {
        sendRequest(false, UrlPath.bannerList, true, null, listener);
    }

    public static void bindCardPass(String cardNum, String cardPass, String cinemaId, String code, ApiListener listener) {
        // The password key here is card_pass. submitDeliveryOrder and payOrderByCard use
        // card_password, and submitCardPassword uses card_pw. Copying a put line from one builder
        // to another can therefore change the key that is sent.
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("card_pass", cardPass);
        params.put("cinema_id", cinemaId);
        params.put("code", code);
        sendRequest(false, UrlPath.bindCardPass, true, params, listener);
    }

    public static void checkGraphValidateCode(String graphValidateCode, String mobile, ApiListener listener) {
        // Sends both the typed image code and the mobile number in one request. Neither value is
        // encoded here.
        SortedMap<String, String> params = createParams("graph_validate_code", graphValidateCode);
        params.put("mobile", mobile);
        sendRequest(false, UrlPath.checkGraphValidateCode, true, params, listener);
    }

    public static void getCityList(ApiListener listener) {
        sendRequest(false, UrlPath.cityList, true, null, listener);
    }

    public static void getQrCodeInfo(String mobile, String code, ApiListener listener) {
        SortedMap<String, String> params = createParams("mobile", mobile);
        params.put("code", code);
        // qr_code is always sent, as an empty string, whatever the arguments are.
        params.put("qr_code", "");
        sendRequest(false, UrlPath.qrCodeInfo, true, params, listener);
    }

    public static void unbindMemberCard(String memberBindCardId, ApiListener listener) {
        SortedMap<String, String> params = createParams("member_bind_card_id", memberBindCardId);
        sendRequest(false, UrlPath.unbindMemberCard, true, params, listener);
    }

    public static void submitCardPassword(String cardPassword, String cinemaId, String cardNum, String allowZy, ApiListener listener) {
        // The card password goes under card_pw. allow_zy is passed through exactly as the caller
        // supplies it.
        SortedMap<String, String> params = createParams("card_pw", cardPassword);
        params.put("cinema_id", cinemaId);
        params.put("card_num", cardNum);
        params.put("allow_zy", allowZy);
        sendRequest(false, UrlPath.submitCardPassword, true, params, listener);
    }

    public static void getSessionOrder(String sessionId, ApiListener listener) {
        SortedMap<String, String> params = createParams("session_id", sessionId);
        sendRequest(false, UrlPath.sessionOrder, true, params, listener);
    }

    public static void getMovieCityInfo(String movieId, String cityId, ApiListener listener) {
        // Builds the same two keys as getMovieCityData; only the UrlPath differs. A change to one
        // builder's keys does not carry over to the other.
        SortedMap<String, String> params = createParams("movie_id", movieId);
        params.put("city_id", cityId);
        sendRequest(false, UrlPath.movieCityInfo, true, params, listener);
    }

    public static void checkValidateCode(String validateCode, ApiListener listener) {
        SortedMap<String, String> params = createParams("validate_code", validateCode);
        sendRequest(false, UrlPath.checkValidateCode, true, params, listener);
    }

    public static void verifyCardMobile(String type, String mobile, String code, ApiListener listener) {
        // The keys and argument order match verifyMobileCode; the two methods differ only in the
        // path they call.
        SortedMap<String, String> params = createParams("type", type);
        params.put("mobile", mobile);
        params.put("code", code);
        sendRequest(false, UrlPath.verifyCardMobile, true, params, listener);
    }

    public static void getCardPageRecords(int page, String cardNum, ApiListener listener) {
        // The map is seeded with page rather than card_num. Because a TreeMap orders keys
        // alphabetically, card_num still comes before page in the map.
        SortedMap<String, String> params = createParams("page", "" + page);
        params.put("card_num", cardNum);
        sendRequest(false, UrlPath.cardPageRecords, true, params, listener);
    }

    public static void getCidCinemaInfo(String cid, String cinemaId, ApiListener listener) {
        SortedMap<String, String> params = createParams("cid", cid);
        params.put("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cidCinemaInfo, true, params, listener);
    }

    public static void getCinemaByCity(String cinemaId, String cityId, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        params.put("city_id", cityId);
        sendRequest(false, UrlPath.cinemaByCity, true, params, listener);
    }

    public static void getRecommendList(ApiListener listener) {
        sendRequest(false, UrlPath.recommendList, true, null, listener);
    }

    public static void getShowSeats(String showId, ApiListener listener) {
        SortedMap<String, String> params = createParams("show_id", showId);
        sendRequest(false, UrlPath.showSeats, true, params, listener);
    }

    public static void getWidthMovies(ApiListener listener) {
        // width is Interval.retryShortSeconds sent as is. It does not go through the
        // parse-and-double step used by getMovieList.
        SortedMap<String, String> params = createParams("width", Interval.retryShortSeconds);
        sendRequest(false, UrlPath.widthMovies, true, params, listener);
    }

    public static void getCinemaWidth(String cinemaId, String secondaryValue, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        // Uses Interval.retryDelaySeconds unchanged, so it sends half the width that getMovieWidth
        // computes from the same field.
        params.put("width", Interval.retryDelaySeconds);
        sendRequest(false, UrlPath.cinemaWidth, true, params, listener);
    }

    public static void getMovieList(boolean nowShowing, String cityId, String moviePageNum, String cinemaId, ApiListener listener) {
        // width is Interval.retryShortSeconds parsed and doubled. That makes it twice the value
        // getWidthMovies, getShowWidth and getOrderStatusPage send from the same field.
        SortedMap<String, String> params = createParams("width", "" + (CommonUtil.parseIntSafe(Interval.retryShortSeconds) * 2));
        params.put("city_id", cityId);
        params.put("movie_page_num", moviePageNum);
        params.put("cinema_id", cinemaId);
        // session_id is always sent, and always as an empty string.
        params.put("session_id", "");
        // nowShowing selects only the path. Both branches send an identical parameter map.
        if (nowShowing) {
            sendRequest(false, UrlPath.movieListNowShowing, true, params, listener);
        } else {
            sendRequest(false, UrlPath.movieListComing, true, params, listener);
        }
    }

    public static void getMovieCityData(String movieId, String cityId, ApiListener listener) {
        // Same map shape as getMovieCityInfo, sent to the movieCityData path instead.
        SortedMap<String, String> params = createParams("movie_id", movieId);
        params.put("city_id", cityId);
        sendRequest(false, UrlPath.movieCityData, true, params, listener);
    }

    public static void getFirstPage(ApiListener listener) {
        sendRequest(false, UrlPath.firstPage, true, null, listener);
    }

    public static void getLatestNotice(ApiListener listener) {
        sendRequest(false, UrlPath.latestNotice, true, null, listener);
    }

    public static void submitContact(String contact, String content, String phoneModel, String phoneSystem, String appVersion, ApiListener listener) {
        // All five values are stored raw. This differs from submitFeedback and submitProfile,
        // which URL-encode their free-text content.
        SortedMap<String, String> params = createParams("contact", contact);
        params.put("content", content);
        params.put("phone_model", phoneModel);
        params.put("phone_system", phoneSystem);
        params.put("app_version", appVersion);
        sendRequest(false, UrlPath.submitContact, true, params, listener);
    }

    public static void getExchangeInfo(String exchangeCode, ApiListener listener) {
        SortedMap<String, String> params = createParams("exchange_code", exchangeCode);
        sendRequest(false, UrlPath.exchangeInfo, true, params, listener);
    }

    public static void getCinemaCards(String cinemaId, ApiListener listener) {
        // Builds the map inline. The result is the same as assigning createParams to a local
        // variable first.
        sendRequest(false, UrlPath.cinemaCards, true, createParams("cinema_id", cinemaId), listener);
    }

    public static void submitOrderNum(String id, String num, String payMoney, ApiListener listener) {
        // num and pay_money are Strings chosen by the caller. No numeric check or formatting
        // happens before they are sent.
        SortedMap<String, String> params = createParams("id", id);
        params.put("num", num);
        params.put("pay_money", payMoney);
        sendRequest(false, UrlPath.submitOrderNum, true, params, listener);
    }

    public static void getCardInfo(String cardNum, String cinemaId, ApiListener listener) {
        // Builds the same keys as getCardCinemaInfo, which differs only in its path.
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cardInfo, true, params, listener);
    }

    public static void getIdOrder(String orderNum, String id, String type, ApiListener listener) {
        // id seeds the map; type and order_num are added. The alphabetical key order makes the
        // seeding choice irrelevant to the final map order.
        SortedMap<String, String> params = createParams("id", id);
        params.put("type", type);
        params.put("order_num", orderNum);
        sendRequest(false, UrlPath.idOrder, true, params, listener);
    }

    public static void getIdDetail(String id, ApiListener listener) {
        SortedMap<String, String> params = createParams("id", id);
        sendRequest(false, UrlPath.idDetail, true, params, listener);
    }

    public static void getActivityDetail(String activityId, ApiListener listener) {
        SortedMap<String, String> params = createParams("activity_id", activityId);
        sendRequest(false, UrlPath.activityDetail, true, params, listener);
    }

    public static void submitFullOrder(String isFirst, String showId, String seatIds, String cardId, String goodsInfo, String quanCode, String couponId, String goodsCouponId, String additionalGoodsInfo, String optionGoodsInfo, String memberCouponId, ApiListener listener) {
        // Sent as a POST, like the other three order submissions. Every argument is stored under
        // its own key exactly as passed.
        SortedMap<String, String> params = createParams("card_id", cardId);
        params.put("is_first", isFirst);
        params.put("show_id", showId);
        params.put("seat_ids", seatIds);
        params.put("coupon_id", couponId);
        params.put("goods_coupon_id", goodsCouponId);
        params.put("quan_code", quanCode);
        params.put("member_coupon_id", memberCouponId);
        params.put("goods_info", goodsInfo);
        params.put("additional_goods_info", additionalGoodsInfo);
        params.put("option_goods_info", optionGoodsInfo);
        // update_time does not come from the caller. It is whatever
        // ViewUtils.getEncodedUserCinemaParam(true) returns at the moment the order is submitted.
        params.put("update_time", ViewUtils.getEncodedUserCinemaParam(true));
        sendRequest(true, UrlPath.submitFullOrder, true, params, listener);
    }

    public static void getCinemaPageNum(String cinemaId, String pageNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        params.put("page_num", pageNum);
        sendRequest(false, UrlPath.cinemaPageNum, true, params, listener);
    }

    public static void getPromotionByType(String cinemaId, int promotionType, ApiListener listener) {
        // promotionType is an int converted with String.valueOf, so 3 is sent as "3".
        SortedMap<String, String> params = createParams("promotion_type", String.valueOf(promotionType));
        params.put("cinema_id", cinemaId);
        sendRequest(false, UrlPath.promotionByType, true, params, listener);
    }

    public static void updateOrderType(String orderNum, String orderType, ApiListener listener) {
        // Sends order_type only. updateOrderTypes adds order_type_num and updateOrderTypeNum sends
        // order_type_num alone, each to its own path.
        SortedMap<String, String> params = createParams("order_num", orderNum);
        params.put("order_type", orderType);
        sendRequest(false, UrlPath.updateOrderType, true, params, listener);
    }

    public static void rechargeCard(String cardNum, String rechargeValue, String payCode, ApiListener listener) {
        // recharge_value and pay_code are forwarded unchanged. No amount formatting is applied on
        // the client.
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("recharge_value", rechargeValue);
        params.put("pay_code", payCode);
        sendRequest(false, UrlPath.rechargeCard, true, params, listener);
    }

    public static void getCardCinemaInfo(String cardNum, String cinemaId, ApiListener listener) {
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cardCinemaInfo, true, params, listener);
    }

    public static void updateOrderTypes(String orderNum, String orderType, String orderTypeNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        params.put("order_type", orderType);
        params.put("order_type_num", orderTypeNum);
        sendRequest(false, UrlPath.updateOrderTypes, true, params, listener);
    }

    public static void getCouponCheck(String cinemaId, String couponCode, String fromGoods, ApiListener listener) {
        SortedMap<String, String> params = createParams("coupon_code", couponCode);
        params.put("cinema_id", cinemaId);
        params.put("from_goods", fromGoods);
        sendRequest(false, UrlPath.couponCheck, true, params, listener);
    }

    public static void getGoodsByType(String goodsId, String goodsType, ApiListener listener) {
        SortedMap<String, String> params = createParams("goods_id", goodsId);
        params.put("goods_type", goodsType);
        sendRequest(false, UrlPath.goodsByType, true, params, listener);
    }

    public static void getHomeBanner(ApiListener listener) {
        sendRequest(false, UrlPath.homeBanner, true, null, listener);
    }

    public static void getCinemaHalls(String cinemaId, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cinemaHalls, true, params, listener);
    }

    public static void loginByUserName(String userName, String userPassword, String code, String userCode, ApiListener listener) {
        // Credentials and both codes go into the map raw. Only sendRequest's handling of the map
        // stands between them and the request.
        SortedMap<String, String> params = createParams("user_name", userName);
        params.put("user_password", userPassword);
        params.put("code", code);
        params.put("user_code", userCode);
        sendRequest(false, UrlPath.loginByUserName, true, params, listener);
    }

    public static void resetPasswordByMobile(String mobile, String code, String password, ApiListener listener) {
        // Builds the same three keys as loginByMobile with the same argument order; only the path
        // differs.
        SortedMap<String, String> params = createParams("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        sendRequest(false, UrlPath.resetPasswordByMobile, true, params, listener);
    }

    public static void registerIdentity(String id, String identity, String identityType, String mobile, String name, ApiListener listener) {
        SortedMap<String, String> params = createParams("id", id);
        params.put("identity", identity);
        params.put("identity_type", identityType);
        params.put("mobile", mobile);
        // Only name is URL-encoded, with the single-argument URLEncoder.encode. That form uses the
        // platform default charset and turns spaces into "+". A null name throws
        // NullPointerException here, before sendRequest and outside its catch, so the exception
        // reaches the caller.
        params.put("name", URLEncoder.encode(name));
        sendRequest(false, UrlPath.registerIdentity, true, params, listener);
    }

    public static void loginByMobile(String mobile, String code, String password, ApiListener listener) {
        SortedMap<String, String> params = createParams("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        sendRequest(false, UrlPath.loginByMobile, true, params, listener);
    }

    public static void getRequestFrom(String requestFrom, ApiListener listener) {
        sendRequest(false, UrlPath.requestFrom, true, createParams("request_from", requestFrom), listener);
    }

    public static void getPageByStatus(String page, String status, ApiListener listener) {
        // page is already a String here, unlike the int pages of getCardPageRecords and
        // getPageList.
        SortedMap<String, String> params = createParams("page", page);
        params.put("status", status);
        sendRequest(false, UrlPath.pageByStatus, true, params, listener);
    }

    public static void getCinemaSchedule(String cinemaId, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        sendRequest(false, UrlPath.cinemaSchedule, true, params, listener);
    }

    public static void getOrderInfo(String orderNum, ApiListener listener) {
        // The order number is the only parameter; the map is built inline.
        sendRequest(false, UrlPath.orderInfo, true, createParams("order_num", orderNum), listener);
    }

    public static void refundOrder(String orderNum, String refundHandleFee, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        // refund_handle_fee is supplied by the caller and sent unchanged alongside the order
        // number.
        params.put("refund_handle_fee", refundHandleFee);
        sendRequest(false, UrlPath.refundOrder, true, params, listener);
    }

    public static void lockSeat(String showId, String seatIds, String forceLock, ApiListener listener) {
        SortedMap<String, String> params = createParams("show_id", showId);
        params.put("seat_ids", seatIds);
        params.put("force_lock", forceLock);
        // Writes an error-level logcat entry on every call, before the request is queued and
        // whatever the result.
        Log.e("lockSeat====", "lockSeat");
        sendRequest(false, UrlPath.lockSeat, true, params, listener);
    }

    public static void setSeatLock(String showId, String seatIds, String lockFlag, ApiListener listener) {
        // Same show_id and seat_ids pair as lockSeat, but with a caller-chosen lock_flag in place
        // of force_lock, sent to a different path.
        SortedMap<String, String> params = createParams("show_id", showId);
        params.put("seat_ids", seatIds);
        params.put("lock_flag", lockFlag);
        sendRequest(false, UrlPath.setSeatLock, true, params, listener);
    }

    public static void changePassword(String oldPswd, String newPswd, ApiListener listener) {
        SortedMap<String, String> params = createParams("old_pswd", oldPswd);
        params.put("new_pswd", newPswd);
        sendRequest(false, UrlPath.changePassword, true, params, listener);
    }

    public static void submitSeatOrder(String page, String showId, String price, String useStrategy, String subsidyType, String cardId, String isOnlyGoodsType, String goodsInfo, ApiListener listener) {
        // Despite the submit name this request passes isPost false, unlike the four order
        // submissions. page seeds the map.
        SortedMap<String, String> params = createParams("page", page);
        params.put("show_id", showId);
        params.put("card_id", cardId);
        params.put("price", price);
        params.put("goods_info", goodsInfo);
        params.put("use_strategy", useStrategy);
        params.put("is_only_goods_type", isOnlyGoodsType);
        params.put("subsidy_type", subsidyType);
        sendRequest(false, UrlPath.submitSeatOrder, true, params, listener);
    }

    public static void payOrderOnline(String orderNum, String payType, String payMoney, ApiListener listener) {
        // payOrderOnline and payOrder build identical maps from identical arguments and differ
        // only in UrlPath.
        SortedMap<String, String> params = createParams("order_num", orderNum);
        params.put("pay_type", payType);
        params.put("pay_money", payMoney);
        sendRequest(false, UrlPath.payOrderOnline, true, params, listener);
    }

    public static void payOrder(String orderNum, String payType, String payMoney, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        params.put("pay_type", payType);
        params.put("pay_money", payMoney);
        sendRequest(false, UrlPath.payOrder, true, params, listener);
    }

    public static void payOrderByCard(String orderNum, String payType, String payMoney, String cardId, String cardPassword, ApiListener listener) {
        // Adds card_id and card_password to the three keys that payOrder sends.
        SortedMap<String, String> params = createParams("order_num", orderNum);
        params.put("pay_type", payType);
        params.put("pay_money", payMoney);
        params.put("card_id", cardId);
        params.put("card_password", cardPassword);
        sendRequest(false, UrlPath.payOrderByCard, true, params, listener);
    }

    public static void payActivityOrder(String cardNum, String orderId, String activityId, ApiListener listener) {
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("order_id", orderId);
        params.put("activity_id", activityId);
        // pay_status is fixed to "2", the same constant markOrderPaid sends; callers cannot choose
        // it.
        params.put("pay_status", "2");
        sendRequest(false, UrlPath.payActivityOrder, true, params, listener);
    }

    public static void getShowWidth(String showId, String pver, ApiListener listener) {
        SortedMap<String, String> params = createParams("show_id", showId);
        // width is Interval.retryShortSeconds unchanged. pver comes from the caller, whereas
        // payShowByCard hard-codes it.
        params.put("width", Interval.retryShortSeconds);
        params.put("pver", pver);
        sendRequest(false, UrlPath.showWidth, true, params, listener);
    }

    public static void bindExchangeCode(String exchangeCode, String password, String bindCinemaId, ApiListener listener) {
        // The same exchange_code and bind_cinema_id keys appear in bindCardExchange, which sends
        // card_id where this method sends password.
        SortedMap<String, String> params = createParams("exchange_code", exchangeCode);
        params.put("password", password);
        params.put("bind_cinema_id", bindCinemaId);
        sendRequest(false, UrlPath.bindExchangeCode, true, params, listener);
    }

    public static void getCodeDetail(String code, ApiListener listener) {
        SortedMap<String, String> params = createParams("code", code);
        sendRequest(false, UrlPath.codeDetail, true, params, listener);
    }

    public static void getOrderStatusDetail(String orderNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        sendRequest(false, UrlPath.orderStatusDetail, true, params, listener);
    }

    public static void getOrderTypeDetail(String orderNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        // order_type_num is fixed to "10" here. updateOrderTypeNum is the builder that lets the
        // caller choose this value.
        params.put("order_type_num", "10");
        sendRequest(false, UrlPath.orderTypeDetail, true, params, listener);
    }

    public static void getOrderStatusPage(String orderStatus, String extraValue, String page, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_status", orderStatus);
        params.put("page", page);
        // width is Interval.retryShortSeconds unchanged, added after order_status and page.
        params.put("width", Interval.retryShortSeconds);
        sendRequest(false, UrlPath.orderStatusPage, true, params, listener);
    }

    public static void getOrderStatus(String orderNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        sendRequest(false, UrlPath.orderStatus, true, params, listener);
    }

    public static void payByCard(String password, String outLevelId, String payMoney, String cinemaId, String cardId, ApiListener listener) {
        // The map is seeded with out_level_id. password, pay_money, cinema_id and card_id follow
        // as given.
        SortedMap<String, String> params = createParams("out_level_id", outLevelId);
        params.put("password", password);
        params.put("pay_money", payMoney);
        params.put("cinema_id", cinemaId);
        params.put("card_id", cardId);
        sendRequest(false, UrlPath.payByCard, true, params, listener);
    }

    public static void transferCardPoints(String id, String cardNum, String cardPassword, String point, ApiListener listener) {
        SortedMap<String, String> params = createParams("id", id);
        params.put("card_num", cardNum);
        params.put("card_password", cardPassword);
        // point is a caller-supplied String, sent together with the card credentials and the
        // target id.
        params.put("point", point);
        sendRequest(false, UrlPath.transferCardPoints, true, params, listener);
    }

    public static void markOrderPaid(String orderNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        // pay_status is fixed to "2", matching payActivityOrder.
        params.put("pay_status", "2");
        sendRequest(false, UrlPath.markOrderPaid, true, params, listener);
    }

    public static void submitProfile(String content, String sex, String birthday, String age, String cityName, String cityId, String movieHobbyIds, ApiListener listener) {
        // Goes to the same userFeedback path with the same type "2" as submitFeedback. content,
        // birthday, age and city_name are URL-encoded before insertion, while sex, city_id and
        // movie_hobby_ids are stored raw. A null value for any of the four encoded arguments
        // throws NullPointerException here, outside sendRequest's catch.
        SortedMap<String, String> params = createParams("type", "2");
        params.put("content", URLEncoder.encode(content));
        params.put("sex", sex);
        params.put("birthday", URLEncoder.encode(birthday));
        params.put("age", URLEncoder.encode(age));
        params.put("city_name", URLEncoder.encode(cityName));
        params.put("city_id", cityId);
        params.put("movie_hobby_ids", movieHobbyIds);
        sendRequest(false, UrlPath.userFeedback, true, params, listener);
    }

    public static void submitFeedback(String content, ApiListener listener) {
        SortedMap<String, String> params = createParams("type", "2");
        // content is URL-encoded with the platform default charset before it is stored. A null
        // content throws from URLEncoder before any request is queued.
        params.put("content", URLEncoder.encode(content));
        sendRequest(false, UrlPath.userFeedback, true, params, listener);
    }

    public static void submitFeedbackImage(String imageValue, ApiListener listener) {
        // Checks AppContext.networkConnected first, which no other method does. When online, it
        // builds the ApiRequest itself so it can attach the image through setImageValue before
        // queueing. It has no try/catch, so an exception during construction reaches the caller.
        if (AppContext.getInstance().networkConnected) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put("type", "1");
            // type is "1" here, where submitFeedback and submitProfile send "2" to the same path.
            ApiRequest request = new ApiRequest(false, UrlPath.userFeedback, true, params, listener);
            DebugLog.logError("", "imgValue:" + imageValue);
            request.setImageValue(imageValue);
            request.setRetryPolicy(retryPolicy);
            AppContext.getInstance().requestManager.addRequest(request);
            // Returning here ends the online branch, so the offline failure below is never also
            // delivered.
            return;
        }
        // No network: report the failure straight to the listener
        HttpResponse result = new HttpResponse();
        result.code = 4;
        // The message is read from the network_disconnect string resource through the application
        // Context, so the text follows the device locale.
        result.message = AppContext.getInstance().getAppContext().getString(R.string.network_disconnect);
        // A null listener is tolerated; the failure result is built and then discarded. When a
        // listener is present, the callback runs synchronously on the calling thread before this
        // method returns, unlike the queued path.
        if (listener != null) {
            listener.onHttpResult(UrlPath.userFeedback, result);
        }
    }

    public static void registerPush(String registrationId, ApiListener listener) {
        // The registration id is forwarded as given under registration_id.
        SortedMap<String, String> params = createParams("registration_id", registrationId);
        sendRequest(false, UrlPath.registerPush, true, params, listener);
    }

    public static void getPageList(int page, ApiListener listener) {
        // The int page is stringified by concatenation. Unlike the cinema paging calls, no
        // page_count is sent.
        SortedMap<String, String> params = createParams("page", "" + page);
        sendRequest(false, UrlPath.pageList, true, params, listener);
    }

    public static void bindCardExchange(String cardId, String bindCinemaId, String exchangeCode, ApiListener listener) {
        // Shares exchange_code and bind_cinema_id with bindExchangeCode but identifies the card by
        // card_id.
        SortedMap<String, String> params = createParams("card_id", cardId);
        params.put("bind_cinema_id", bindCinemaId);
        params.put("exchange_code", exchangeCode);
        sendRequest(false, UrlPath.bindCardExchange, true, params, listener);
    }

    public static void verifyMobileCode(String type, String mobile, String code, ApiListener listener) {
        SortedMap<String, String> params = createParams("type", type);
        params.put("mobile", mobile);
        params.put("code", code);
        sendRequest(false, UrlPath.verifyMobileCode, true, params, listener);
    }

    public static void getIdOrderDetail(String orderNum, ApiListener listener) {
        SortedMap<String, String> params = createParams("order_num", orderNum);
        sendRequest(false, UrlPath.idOrderDetail, true, params, listener);
    }

    public static void updateOrderTypeNum(String orderNum, String orderTypeNum, ApiListener listener) {
        // Lets the caller set order_type_num, which getOrderTypeDetail fixes to "10".
        SortedMap<String, String> params = createParams("order_num", orderNum);
        params.put("order_type_num", orderTypeNum);
        sendRequest(false, UrlPath.updateOrderTypeNum, true, params, listener);
    }

    public static void payShowByCard(String cinemaId, String cardNum, String cardPass, String showId, String type, String code, ApiListener listener) {
        SortedMap<String, String> params = createParams("cinema_id", cinemaId);
        params.put("card_num", cardNum);
        params.put("card_pass", cardPass);
        params.put("show_id", showId);
        params.put("code", code);
        params.put("type", type);
        // pver is hard-coded to "2.0", whereas getShowWidth takes it from the caller.
        params.put("pver", "2.0");
        sendRequest(false, UrlPath.payShowByCard, true, params, listener);
    }

    public static void submitCompanionOrder(String promoId, String showId, String seatIds, String seatInfo, String goodsInfo,
                                            String phone, String cardId, String cardPassword, String cinemaId, String coupon, String payMoney,
                                            String couponId, String goodsCouponId, String additionalGoodsInfo, String optionGoodsInfo,
                                            String memberCouponId, String companionInfo, ApiListener listener) {
        // All seventeen String arguments map one-to-one to keys, and the request is sent as a
        // POST. With this long positional list, callers must follow the declared order exactly:
        // phone comes before cardId, and couponId comes after payMoney.
        SortedMap<String, String> params = createParams("show_id", showId);
        params.put("promo_id", promoId);
        params.put("seat_ids", seatIds);
        params.put("seat_info", seatInfo);
        params.put("goods_info", goodsInfo);
        params.put("card_id", cardId);
        params.put("card_password", cardPassword);
        params.put("cinema_id", cinemaId);
        params.put("coupon", coupon);
        params.put("member_coupon_id", memberCouponId);
        params.put("coupon_id", couponId);
        params.put("goods_coupon_id", goodsCouponId);
        params.put("phone", phone);
        params.put("pay_money", payMoney);
        params.put("additional_goods_info", additionalGoodsInfo);
        params.put("option_goods_info", optionGoodsInfo);
        params.put("companion_info", companionInfo);
        sendRequest(true, UrlPath.submitCompanionOrder, true, params, listener);
    }

    public static void submitGoodsOrder(String isFirst, String cardNum, String goodsInfo, String additionalGoodsInfo,
                                        String goodsCouponId, String cardId, String optionGoodsInfo, String memberCouponId,
                                        ApiListener listener) {
        // A POST like submitFullOrder, but it carries no show or seat fields, only card and goods
        // data.
        SortedMap<String, String> params = createParams("card_num", cardNum);
        params.put("goods_info", goodsInfo);
        params.put("is_first", isFirst);
        params.put("card_id", cardId);
        params.put("goods_coupon_id", goodsCouponId);
        params.put("member_coupon_id", memberCouponId);
        params.put("additional_goods_info", additionalGoodsInfo);
        params.put("option_goods_info", optionGoodsInfo);
        sendRequest(true, UrlPath.submitGoodsOrder, true, params, listener);
    }

    /**
     * Every builder that sends parameters seeds its map here, except submitFeedbackImage, which
     * creates its own TreeMap. Each call returns a fresh map, so callers can add to it freely.
     * Because TreeMap keeps keys in natural String order, anything iterating the map sees the keys
     * alphabetically whatever the order of the put calls. Null values are stored; a null key would
     * throw, but every call site passes a literal key.
     */
    public static SortedMap<String, String> createParams(String key, String value) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * Shared exit point for almost every builder. It does no connectivity check; it wraps the
     * path, map and listener in an ApiRequest and queues it on AppContext's requestManager.
     */
    public static void sendRequest(boolean isPost, String path, boolean signed, SortedMap<String, String> params, ApiListener listener) {
        try {
            Request<HttpResponse> request = new ApiRequest(isPost, path, true, params, listener);
            // The shared single-attempt, 15-second policy is set on the request before it is
            // queued.
            request.setRetryPolicy(retryPolicy);
            AppContext.getInstance().requestManager.addRequest(request);
        } catch (Exception e) {
            // An exception from construction or queueing is only printed. On that path the
            // listener is never called, so a caller waiting for onHttpResult receives nothing.
            e.printStackTrace();
        }
    }
}

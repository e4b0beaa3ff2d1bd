/*
 * Holds the app's fixed configuration: numeric codes, property file names, the server base address
 * with every endpoint URL built on it, cache timing values, extra keys and broadcast action names.
 * The only logic is the cache policy code. getCachePolicy maps seven endpoint URLs to the first
 * three entries of the settings cache list held by AppContext. getCachePolicyLevel supplies one
 * entry by index, with built-in fallbacks. resetCachePolicy uses the first, falls back to the
 * second when the first returns an empty map, and hands the result to the request manager. The
 * keys of that map are UrlPath strings, so the URL constants and the cache code have to stay in
 * step.
 */
package app.constant;

import app.context.AppContext;
import app.keys.ApiPathsCard;
import app.keys.ApiPathsExtra;
import app.keys.ApiPathsMain;
import app.keys.PrimaryKeys;
import app.keys.SecondaryKeys;
import app.keys.TertiaryKeys;
import app.util2.DebugLog;

import com.android.volley.CacheData;

import java.util.HashMap;
import java.util.List;

/**
 * Groups the constants into nested classes whose members are reached through the class name. The
 * three static methods at this level share no state of their own; they read the AppContext
 * singleton each time they run.
 */
public class AppConfig {

    /**
     * Declared as an inner class rather than a static one, but its fields are compile-time
     * constants, which Java allows in inner classes, so AppConfig.StatusCode.codeZero is read
     * without any AppConfig instance. Declaration order is not value order: 100 to 103 sit between
     * 13 and 14.
     */
    public class StatusCode {
        public static final int codeZero = 0;
        public static final int codeOne = 1;
        public static final int codeTwo = 2;
        public static final int codeThree = 3;
        public static final int code10 = 10;
        public static final int code11 = 11;
        public static final int code12 = 12;
        public static final int code13 = 13;
        public static final int code100 = 100;
        public static final int code101 = 101;
        public static final int code102 = 102;
        public static final int code103 = 103;
        public static final int code14 = 14;
        public static final int code15 = 15;
        public static final int code16 = 16;
        public static final int code17 = 17;
        public static final int code18 = 18;
    }

    /**
     * Integer request identifiers running from 1 to 14. Being compile-time constants, they can
     * serve as case labels in a switch, and a value can appear only once among a switch's labels.
     */
    public static class RequestCode {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeSix = 6;
        public static final int typeSeven = 7;
        public static final int typeEight = 8;
        public static final int typeNine = 9;
        public static final int typeEleven = 11;
        public static final int typeTwelve = 12;
        public static final int typeThirteen = 13;
        public static final int typeFourteen = 14;
    }

    /**
     * Three integer codes kept apart from StatusCode; none of 828, 866 or 868 equals any
     * StatusCode or RequestCode value, so one int can be checked against all three groups without
     * ambiguity.
     */
    public static class ErrorCode {
        public static final int channel828 = 828;
        public static final int channel866 = 866;
        public static final int channel868 = 868;
    }

    /**
     * Four ascending levels starting at 1.
     */
    public static class Tier {
        public static final int levelOne = 1;
        public static final int levelTwo = 2;
        public static final int levelThree = 3;
        public static final int levelFour = 4;
    }

    /**
     * 配置文件名称
     */
    public static final String configFile = "config.properties";
    /**
     * Plain file names with no directory part; each is a separate properties file name, so the
     * four must stay distinct.
     */
    public static final String appIdFile = "appid.properties";
    public static final String statFile = "mtj_stat.properties";
    public static final String colorSchemeFile = "color_scheme.properties";
    /**
     * Base请求url
     */
    public static final String baseUrl = "https://portal.cinema.example/";
    /**
     * 第二域名
     */
    public static final String baseUrlSecondary = "https://portal.cinema.example/";

    /**
     * Both URLs are compile-time constants because baseUrl is a literal, so the concatenation is
     * done at compile time. baseUrl ends with a slash, so the path is appended with no separator
     * added here.
     */
    public static final String privacyPolicyUrl = baseUrl + "app-privacy-policy/index";
    public static final String userPolicyUrl = baseUrl + "user-policy/index";
    /**
     * 短时间缓存
     */
    public static final int shortCacheSeconds = 60;

    /**
     * 5 * 60 * 1000 gives 300000 milliseconds, five minutes. Unlike the other durations in this
     * class it is in milliseconds, so it cannot be compared with the Seconds constants without
     * converting.
     */
    public static final int cacheRefreshMillis = 5 * 60 * 1000;

    /**
     * 默认Flag
     */
    public static final String defaultFlag = "1";

    /**
     * 通信协议version
     */
    public static final String protocolVersion = "3.0";

    /**
     * Not final, so it can be reassigned at runtime; every other field declared directly in
     * AppConfig is final.
     */
    public static int cachePolicyMode = 1;

    /**
     * Built-in validity for the three cache levels: 300, 600 and 1800 seconds. getCachePolicyLevel
     * turns each into a decimal string, so the level1 fallback carries a valid time of "300".
     */
    public static final int levelOneValidSeconds = 5 * 60;
    public static final int levelTwoValidSeconds = 10 * 60;
    public static final int levelThreeValidSeconds = 30 * 60;

    /**
     * Built-in refresh intervals paired with the validity values above: 10, 60 and 300 seconds. At
     * each level the refresh interval is shorter than the validity: 10 against 300, 60 against
     * 600, 300 against 1800.
     */
    public static final int levelOneRefreshSeconds = 10;
    public static final int levelTwoRefreshSeconds = 1 * 60;
    public static final int levelThreeRefreshSeconds = 5 * 60;

    // 卡兑换
    public static final String exchangeText = "去兑换";
    // 卡余额不足抵扣
    public static final String insufficientText = "不足抵扣";
    // 不可兑换
    public static final String notExchangeableText = "不可兑换";
    // 卡异常
    public static final String cardAbnormalText = "卡异常";

    /**
     * Lowercase status strings, separate from the integer StatusCode set; as strings they are
     * compared by content with equals.
     */
    public static final String statusOk = "ok";
    public static final String statusFutureOk = "future_ok";

    /**
     * Builds the map from request URL to cache entry out of the server-supplied cache policy list.
     * Entries 0, 1 and 2 are read; anything past index 2 is ignored. The result is never null. It
     * is empty when there is no AppContext or the list is null or has fewer than three entries,
     * and resetCachePolicy relies on that emptiness to fall back to built-in values.
     */
    public static HashMap<String, CacheData> getCachePolicy() {
        // A new map on each call, so a caller can add to it without touching the settings list or
        // an earlier result; resetCachePolicy depends on this when it fills the map.
        HashMap<String, CacheData> cache = new HashMap<>();
        // Logs before the null check, so a missing context still shows up in the log, printed as
        // null by string concatenation.
        DebugLog.logError("getCachePolicy", " getInstance = " + AppContext.getInstance());
        if (AppContext.getInstance() != null) {
            // The list comes from the app settings and may be null or shorter than needed; the
            // next check covers both cases.
            List<CacheData> cachePolicy = AppContext.getInstance().settings.getCacheDataList();
            // size() > 2 means at least three entries, because index 2 is read below; a list of
            // exactly two entries leaves the map empty.
            if (cachePolicy != null && cachePolicy.size() > 2) {
                // Logs the valid time of each of the three entries before they are stored.
                DebugLog.logError("getCachePolicy", " level1 = " + cachePolicy.get(0).cache_valid_time + " level2 = " + cachePolicy.get(1).cache_valid_time + "  level3 = " + cachePolicy.get(2).cache_valid_time);
                // Entry 0 serves two URLs, entry 1 one URL and entry 2 four URLs. resetCachePolicy
                // uses the same seven keys with the same index for each, so both paths cover the
                // same endpoints. Several UrlPath aliases equal these strings, for example
                // movieListNowShowing equals mainPathN, so the entry also applies under the alias
                // name.
                cache.put(UrlPath.mainPathN, cachePolicy.get(0));
                cache.put(UrlPath.mainPathF, cachePolicy.get(0));

                // mainPathE is the only key given entry 1.
                cache.put(UrlPath.mainPathE, cachePolicy.get(1));
                // The remaining four keys all share the same entry 2 object rather than copies of
                // it.
                cache.put(UrlPath.mainPathK, cachePolicy.get(2));
                cache.put(UrlPath.mainPathG, cachePolicy.get(2));
                cache.put(UrlPath.mainPathD, cachePolicy.get(2));
                cache.put(UrlPath.mainPathM, cachePolicy.get(2));
            }
        }
        return cache;
    }

    /**
     * Returns the cache entry for a zero-based index: 0, 1 and 2 match level1, level2 and level3,
     * unlike the 1-based Tier values. When the settings list has an entry at that index, that entry
     * is returned, and a null entry falls through to the level2 default below. Otherwise,
     * indexes 0 to 2 get built-in values and any other index gets the level2 default.
     */
    public static CacheData getCachePolicyLevel(int level) {

        // Reads the same settings list as getCachePolicy; a null AppContext is treated exactly
        // like a missing list.
        List<CacheData> cachePolicy = AppContext.getInstance() != null ? AppContext.getInstance().settings.getCacheDataList() : null;
        // The list is used only when it actually holds the requested index. A list of two entries
        // asked for index 2 goes to the else branch and gets the built-in level3 values. An empty
        // list also goes to the else branch.
        if (cachePolicy != null && cachePolicy.size() > 0 && level < cachePolicy.size()) {
            CacheData cacheData = cachePolicy.get(level);
            // A null entry does not reach the else branch; it drops to the final return. So index
            // 0 with a null first entry yields a valid time of 600 and a refresh of 60, not 300
            // and 10.
            if (cacheData != null) {
                return cacheData;
            }
        } else {
            if (level == 0) {
                // Worked example: index 0 with no list gives CacheData with valid "300", refresh
                // "10" and the name "level1"; the numbers are passed to the constructor as decimal
                // strings.
                return new CacheData(levelOneValidSeconds + "", levelOneRefreshSeconds + "", "level1");
            } else if (level == 1) {
                // Index 1 gives valid "600" and refresh "60", the same values as the shared
                // fallback at the end.
                return new CacheData(levelTwoValidSeconds + "", levelTwoRefreshSeconds + "", "level2");
            } else if (level == 2) {
                // Index 2 gives valid "1800" and refresh "300", the longest built-in values.
                return new CacheData(levelThreeValidSeconds + "", levelThreeRefreshSeconds + "", "level3");
            }
        }
        // Shared fallback for a null entry in the list, or for an index outside 0 to 2
        // when the list has no entry at that index.
        return new CacheData(levelTwoValidSeconds + "", levelTwoRefreshSeconds + "", "level2");
    }

    /**
     * Rebuilds the URL-to-cache map and installs it on the request manager. Settings values win
     * when the list has at least three entries. Otherwise each key gets getCachePolicyLevel's
     * result, which still uses settings entries wherever the list has them. For a list of two
     * entries, mainPathN and mainPathF get list entry 0, mainPathE gets list entry 1, and the
     * other four get the built-in level3 values of 1800 and 300 seconds. Without an AppContext the
     * map is built but handed to nothing.
     */
    public static void resetCachePolicy() {
        // Logs the context before rebuilding, so a null context can be seen in the log.
        DebugLog.logError("setCachePolicyOptim", " setCachePolicyOptim  重新设置缓存策略 = " + AppContext.getInstance());
        HashMap<String, CacheData> cache = getCachePolicy();
        // Only an empty map is refilled; a map from getCachePolicy that is not empty already holds
        // all seven keys.
        if (cache != null && cache.size() == 0) {
            // Indexes here are zero-based, as in getCachePolicy: 0 for mainPathN and mainPathF, 1
            // for mainPathE and 2 for the other four. The fallback map therefore has the same keys
            // and levels as the settings-based one.
            cache.put(UrlPath.mainPathN, getCachePolicyLevel(0));
            cache.put(UrlPath.mainPathF, getCachePolicyLevel(0));

            cache.put(UrlPath.mainPathE, getCachePolicyLevel(1));
            // Each call builds a new CacheData when the built-in branch is taken, so these four
            // keys may hold four separate but equal objects.
            cache.put(UrlPath.mainPathK, getCachePolicyLevel(2));
            cache.put(UrlPath.mainPathG, getCachePolicyLevel(2));
            cache.put(UrlPath.mainPathD, getCachePolicyLevel(2));
            cache.put(UrlPath.mainPathM, getCachePolicyLevel(2));
        }
        // Checked again at the end because the context may be absent. setCachePolicy receives this
        // map object itself; no copy is made here.
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().requestManager.setCachePolicy(cache);
        }
    }

    /**
     * Full endpoint URLs, each built from the base address plus a path string returned by a method
     * of one of the key classes. Because the fields call methods, they are not compile-time
     * constants. They are computed when UrlPath is first initialized, and an exception from any
     * key method would make that initialization fail.
     */
    public static final class UrlPath {

        /**
         * 主url路径
         */
        public final static String mainPathH = baseUrl + ApiPathsMain.mainKeyH();
        /**
         * Paths from ApiPathsMain; the field's letter matches the letter of the method it calls.
         */
        public final static String mainPathB = baseUrl + ApiPathsMain.mainKeyB();
        public final static String mainPathA = baseUrl + ApiPathsMain.mainKeyA();
        public final static String mainPathK = baseUrl + ApiPathsMain.mainKeyK();
        public final static String mainPathM = baseUrl + ApiPathsMain.mainKeyM();
        public final static String mainPathE = baseUrl + ApiPathsMain.mainKeyE();
        public final static String mainPathD = baseUrl + ApiPathsMain.mainKeyD();
        public final static String mainPathF = baseUrl + ApiPathsMain.mainKeyF();
        public final static String mainPathR = baseUrl + ApiPathsMain.mainKeyR();
        public final static String mainPathI = baseUrl + ApiPathsMain.mainKeyI();
        public final static String mainPathV = baseUrl + ApiPathsMain.mainKeyV();
        public final static String mainPathJ = baseUrl + ApiPathsMain.mainKeyJ();
        public final static String mainPathT = baseUrl + ApiPathsMain.mainKeyT();
        public final static String mainPathQ = baseUrl + ApiPathsMain.mainKeyQ();
        public final static String mainPathP = baseUrl + ApiPathsMain.mainKeyP();
        public final static String mainPathC = baseUrl + ApiPathsMain.mainKeyC();
        public final static String mainPathU = baseUrl + ApiPathsMain.mainKeyU();
        public final static String mainPathN = baseUrl + ApiPathsMain.mainKeyN();
        public final static String mainPathL = baseUrl + ApiPathsMain.mainKeyL();
        public final static String mainPathG = baseUrl + ApiPathsMain.mainKeyG();
        public final static String mainPathO = baseUrl + ApiPathsMain.mainKeyO();
        public final static String mainPathS = baseUrl + ApiPathsMain.mainKeyS();


        /**
         * Paths from TertiaryKeys. The letter after groupPath is not tied to the method: for
         * example groupPathG uses loginPath and groupPathH uses logoutPath.
         */
        public final static String groupPathG = baseUrl + TertiaryKeys.loginPath();
        public final static String groupPathH = baseUrl + TertiaryKeys.logoutPath();
        public final static String groupPathQ = baseUrl + TertiaryKeys.userInfoPath();
        public final static String groupPathS = baseUrl + TertiaryKeys.regPath();
        public final static String groupPathE = baseUrl + TertiaryKeys.forgetPdPath();
        public final static String groupPathB = baseUrl + TertiaryKeys.changePdPath();
        public final static String groupPathT = baseUrl + TertiaryKeys.setPhonePath();
        public final static String groupPathN = baseUrl + TertiaryKeys.sendMessagePath();
        public final static String groupPathP = baseUrl + TertiaryKeys.updateUserInfoPath();
        public final static String groupPathJ = baseUrl + TertiaryKeys.logoffAgreementPath();
        public final static String groupPathK = baseUrl + TertiaryKeys.sendLogoffValidateCodePath();
        public final static String groupPathI = baseUrl + TertiaryKeys.logoffPath();
        public final static String groupPathA = baseUrl + TertiaryKeys.addSuggestionPath();
        public final static String groupPathL = baseUrl + TertiaryKeys.getQuestionAnswerPath();
        public final static String groupPathF = baseUrl + TertiaryKeys.deleteCompanionPath();
        public final static String groupPathM = baseUrl + TertiaryKeys.saveCompanionPath();
        public final static String groupPathD = baseUrl + TertiaryKeys.getCompanionListPath();
        public final static String groupPathC = baseUrl + TertiaryKeys.validateCodeLoginOrRegPath();
        public final static String groupPathO = baseUrl + TertiaryKeys.sendLoginOrRegValidateCodePath();
        public final static String groupPathR = baseUrl + TertiaryKeys.uploadRegisterPath();

        /**
         * Paths from SecondaryKeys, again with letters not tied to the methods: featurePathO uses
         * promoListPath.
         */
        public final static String featurePathO = baseUrl + SecondaryKeys.promoListPath();
        public final static String featurePathN = baseUrl + SecondaryKeys.goodsIndexPath();
        public final static String featurePathK = baseUrl + SecondaryKeys.getGoodsPath();
        public final static String featurePathL = baseUrl + SecondaryKeys.getGoodsByCinemaGoodsTypeIdPath();
        public final static String featurePathG = baseUrl + SecondaryKeys.foodIndexPath();
        public final static String featurePathI = baseUrl + SecondaryKeys.getDeliveryPath();
        public final static String featurePathJ = baseUrl + SecondaryKeys.getDeliveryTimePath();
        public final static String featurePathQ = baseUrl + SecondaryKeys.calculateGoodsPath();
        public final static String featurePathR = baseUrl + SecondaryKeys.createGoodsOrderPath();
        public final static String featurePathP = baseUrl + SecondaryKeys.settlementPayPath();
        public final static String featurePathS = baseUrl + SecondaryKeys.orderRefundPath();
        public final static String featurePathA = baseUrl + SecondaryKeys.getAdditionalGoodsListPath();
        public final static String featurePathC = baseUrl + SecondaryKeys.cancelGoodsOrderPath();
        public final static String featurePathM = baseUrl + SecondaryKeys.getOptionPackageDetailPath();
        public final static String featurePathH = baseUrl + SecondaryKeys.couponPackageDetailPath();
        public final static String featurePathE = baseUrl + SecondaryKeys.couponPackageMyOrderResultPath();
        public final static String featurePathB = baseUrl + SecondaryKeys.couponPackageOrderCancelPath();
        public final static String featurePathD = baseUrl + SecondaryKeys.couponPackageOrderCreatePath();
        public final static String featurePathT = baseUrl + SecondaryKeys.cinemaGoodsPath();
        public final static String featurePathF = baseUrl + SecondaryKeys.couponPackageOrderExchangePath();

        /**
         * extra url路径
         */
        public final static String extraPathA = baseUrl + ApiPathsExtra.extraKeyA();
        /**
         * Further paths from ApiPathsExtra; here the field letter again matches the method letter.
         */
        public final static String extraPathM = baseUrl + ApiPathsExtra.extraKeyM();
        public final static String extraPathQ = baseUrl + ApiPathsExtra.extraKeyQ();
        public final static String extraPathB = baseUrl + ApiPathsExtra.extraKeyB();
        public final static String extraPathP = baseUrl + ApiPathsExtra.extraKeyP();
        public final static String extraPathR = baseUrl + ApiPathsExtra.extraKeyR();
        public final static String extraPathI = baseUrl + ApiPathsExtra.extraKeyI();
        public final static String extraPathH = baseUrl + ApiPathsExtra.extraKeyH();
        public final static String extraPathG = baseUrl + ApiPathsExtra.extraKeyG();
        public final static String extraPathF = baseUrl + ApiPathsExtra.extraKeyF();
        public final static String extraPathJ = baseUrl + ApiPathsExtra.extraKeyJ();
        public final static String extraPathK = baseUrl + ApiPathsExtra.extraKeyK();
        public final static String extraPathD = baseUrl + ApiPathsExtra.extraKeyD();
        public final static String extraPathE = baseUrl + ApiPathsExtra.extraKeyE();
        public final static String extraPathL = baseUrl + ApiPathsExtra.extraKeyL();
        public final static String extraPathS = baseUrl + ApiPathsExtra.extraKeyS();
        public final static String extraPathN = baseUrl + ApiPathsExtra.extraKeyN();
        public final static String extraPathO = baseUrl + ApiPathsExtra.extraKeyO();
        public final static String extraPathC = baseUrl + ApiPathsExtra.extraKeyC();

        /**
         * Paths from PrimaryKeys, with letters not tied to the methods: devicePathG uses
         * payListPath.
         */
        public final static String devicePathG = baseUrl + PrimaryKeys.payListPath();
        public final static String devicePathD = baseUrl + PrimaryKeys.movieTicketOrdersPath();
        public final static String devicePathF = baseUrl + PrimaryKeys.getMyOrderResultPath();
        public final static String devicePathH = baseUrl + PrimaryKeys.ticketRefundPath();
        public final static String devicePathE = baseUrl + PrimaryKeys.getOrderProgressPath();
        public final static String devicePathA = baseUrl + PrimaryKeys.deleteOrderPath();
        public final static String devicePathC = baseUrl + PrimaryKeys.getLastOrderPath();
        public final static String devicePathB = baseUrl + PrimaryKeys.ignoreLastOrderPath();

        /**
         * card url路径
         */
        public final static String cardPathB = baseUrl + ApiPathsCard.cardKeyB();
        /**
         * Further paths from ApiPathsCard; field letter and method letter match.
         */
        public final static String cardPathC = baseUrl + ApiPathsCard.cardKeyC();
        public final static String cardPathA = baseUrl + ApiPathsCard.cardKeyA();
        public final static String cardPathE = baseUrl + ApiPathsCard.cardKeyE();
        public final static String cardPathF = baseUrl + ApiPathsCard.cardKeyF();
        public final static String cardPathD = baseUrl + ApiPathsCard.cardKeyD();
        public final static String cardPathG = baseUrl + ApiPathsCard.cardKeyG();
        public final static String cardPathH = baseUrl + ApiPathsCard.cardKeyH();

        /**
         * The names the requests and their handlers use, each the same path as the field it names.
         */
        public final static String recommendList = mainPathH;
        /**
         * Several aliases share a target. cityList and CHECK_VERSION both equal mainPathB, so
         * either name gives one URL and one map key, and a URL comparison cannot tell them apart.
         * Each alias is declared after the field it names, as Java requires for a simple-name read
         * in a static initializer. Changing a base field changes every alias that names it.
         */
        public final static String cityList = mainPathB;
        public final static String CHECK_VERSION = mainPathB;
        public final static String promotionByType = mainPathA;
        /**
         * movieListNowShowing, movieListComing, comingMoviesPath, cinemaWidth, mainPath,
         * movieCityInfo, CINEMA_LIST, firstPage, movieWidth and cinemaSchedule equal keys of the
         * cache policy map, so each maps to the cache entry of its base field.
         */
        public final static String movieListNowShowing = mainPathN;
        public final static String movieListComing = mainPathF;
        public final static String comingMoviesPath = mainPathF;
        public final static String orderStatus = mainPathU;
        public final static String cinemaWidth = mainPathE;
        public final static String mainPath = mainPathE;
        public final static String movieCityInfo = mainPathK;
        public final static String CINEMA_LIST = mainPathK;
        public final static String firstPage = mainPathG;
        public final static String movieWidth = mainPathD;
        public final static String cinemaSchedule = mainPathM;
        public final static String movieCityData = mainPathR;
        public final static String MOVIE_CINEMA_LIST = mainPathR;
        public final static String showSeats = mainPathI;
        public final static String showWidth = mainPathV;
        public final static String lockSeat = mainPathJ;
        public final static String setSeatLock = mainPathT;
        public final static String widthMovies = mainPathQ;
        public final static String cinemaByCity = mainPathP;
        public final static String latestNotice = mainPathC;
        public final static String submitFullOrder = mainPathL;
        public final static String submitCompanionOrder = mainPathO;
        public final static String bannerList = mainPathS;
        /**
         * In the group block, registerPush, REGISTER_PUSH and groupPathPushId all equal
         * groupPathR, and LOGIN equals loginByUserName.
         */
        public final static String loginByUserName = groupPathG;
        public final static String LOGIN = groupPathG;
        public final static String sessionOrder = groupPathQ;
        public final static String USER_INFO = groupPathQ;
        public final static String registerPush = groupPathR;
        public final static String REGISTER_PUSH = groupPathR;
        public final static String groupPathPushId = groupPathR;
        public final static String verifyCardMobile = groupPathN;
        public final static String CHECK_MOBILE = groupPathN;
        public final static String loginByMobile = groupPathS;
        public final static String verifyMobileCode = groupPathT;
        public final static String checkGraphValidateCode = groupPathO;
        public final static String groupPathSendCode = groupPathO;
        public final static String qrCodeInfo = groupPathC;
        public final static String groupPathLogin = groupPathC;
        public final static String checkValidateCode = groupPathI;
        public final static String faqList = groupPathK;
        public final static String ticketRules = groupPathL;
        public final static String serviceList = groupPathH;
        public final static String homeBanner = groupPathD;
        public final static String idDetail = groupPathF;
        public final static String submitContact = groupPathA;
        public final static String changePassword = groupPathB;
        public final static String resetPasswordByMobile = groupPathE;
        public final static String UPDATE_PWD = groupPathE;
        public final static String versionInfo = groupPathJ;
        public final static String registerIdentity = groupPathM;
        public final static String userFeedback = groupPathP;
        /**
         * In the feature block, SUBMIT_ORDER and submitOrderNum share featurePathD, and payOrder
         * and CONFIRM_ORDER share featurePathP.
         */
        public final static String orderStatusDetail = featurePathB;
        public final static String cidCinemaInfo = featurePathC;
        public final static String orderTypeDetail = featurePathE;
        public final static String deliveryInfo = featurePathI;
        public final static String deliveryDetail = featurePathJ;
        public final static String idOrderDetail = featurePathS;
        public final static String cinemaPageNum = featurePathA;
        public final static String submitOrderNum = featurePathD;
        public final static String SUBMIT_ORDER = featurePathD;
        public final static String exchangeInfo = featurePathF;
        public final static String EXCHANGE_ORDER = featurePathF;
        public final static String cinemaHalls = featurePathG;
        public final static String goodsDetail = featurePathH;
        public final static String GOODS_DETAIL = featurePathH;
        public final static String cinemaGoodsDetail = featurePathK;
        public final static String cinemaGoodsByType = featurePathL;
        public final static String goodsByType = featurePathM;
        public final static String cinemaDetail = featurePathN;
        public final static String promoDetail = featurePathO;
        public final static String payOrder = featurePathP;
        public final static String CONFIRM_ORDER = featurePathP;
        public final static String submitGoodsOrder = featurePathQ;
        public final static String submitDeliveryOrder = featurePathR;
        public final static String cinemaPage = featurePathT;
        /**
         * In the extra block, transferCardPoints and exchangeCoupon share extraPathD, and
         * cinemaCards and rechargeCardInfo share extraPathA.
         */
        public final static String cinemaCards = extraPathA;
        public final static String rechargeCardInfo = extraPathA;
        public final static String showDetail = extraPathM;
        public final static String memberCards = extraPathM;
        public final static String cardCinemaInfo = extraPathQ;
        public final static String rechargeCard = extraPathB;
        public final static String queryCardNum = extraPathP;
        public final static String bindCardPass = extraPathR;
        public final static String markOrderPaid = extraPathI;
        public final static String bindCardExchange = extraPathH;
        public final static String payActivityOrder = extraPathF;
        public final static String bindExchangeCode = extraPathJ;
        public final static String idOrder = extraPathG;
        public final static String cardPageRecords = extraPathK;
        public final static String transferCardPoints = extraPathD;
        public final static String exchangeCoupon = extraPathD;
        public final static String submitCardPassword = extraPathE;
        public final static String cardInfo = extraPathL;
        public final static String payShowByCard = extraPathS;
        public final static String payOrderByCard = extraPathN;
        public final static String payByCard = extraPathO;
        public final static String payOrderOnline = extraPathC;
        /**
         * Each device path has exactly one alias in this block.
         */
        public final static String updateOrderTypeNum = devicePathA;
        public final static String orderInfo = devicePathB;
        public final static String bindList = devicePathC;
        public final static String orderStatusPage = devicePathD;
        public final static String updateOrderType = devicePathE;
        public final static String updateOrderTypes = devicePathF;
        public final static String unbindMemberCard = devicePathG;
        public final static String refundOrder = devicePathH;
        /**
         * In the card block, pageList and exchangeCouponList both equal cardPathE.
         */
        public final static String couponCheck = cardPathA;
        public final static String notice = cardPathB;
        public final static String activityDetail = cardPathC;
        public final static String submitSeatOrder = cardPathD;
        public final static String pageList = cardPathE;
        public final static String exchangeCouponList = cardPathE;
        public final static String pageByStatus = cardPathF;
        public final static String requestFrom = cardPathG;
        public final static String codeDetail = cardPathH;
    }

    /**
     * String keys naming values passed between screens. A value stored under one key is found only
     * under the identical string, so editing a value here changes the key for every user of the
     * constant at once. Final fields set from literals are compile-time constants and are inlined
     * into the classes that read them, so changing one means recompiling those classes.
     */
    public static final class ExtraKey {
        public static final String homeIndex = "HOME_INDEX";
        public static final String homeMovieBuy = "HOME_MOVIE_BUY";
        public static final String cinemaMap = "CINEMA_MAP";
        public static final String navigation = "NAVIGATION";
        public static final String navigationRouteName = "NAVIGATION_ROUTENAME";
        public static final String navigationType = "NAVIGATION_TYPE";
        public static final String daizhifu = "daizhifu";
        public static final String cinemaTel = "cinema_tel";
        public static final String seatIds = "seatIds";
        public static final String seats = "seats";
        public static final String goodInfos = "goodInfos";
        public static final String additionalGoodsInfo = "additional_goods_info";
        public static final String selectedCoupon = "selectedcoupon";
        public static final String selectedCouponOffline = "selectedcouponoffline";
        public static final String cardId = "CARD_ID";
        public static final String couponType = "COUPON_TYPE";
        public static final String cardTypeId = "CARD_TYPE_ID";
        public static final String isMember = "ismember";
        public static final String shopId = "shopid";
        public static final String goodsTypeId = "goods_type_id";
        public static final String goodsTypeName = "goods_type_name";
        public static final String carType = "cartype";
        public static final String status = "STATUS";
        public static final String city = "CITY";
        public static final String cinemaId = "CINEMA_ID";
        public static final String movieId = "MOVIE_ID";
        public static final String movieName = "MOVIE_NAME";
        public static final String movieVideoUrl = "MOVIE_VIDEO_URL";
        public static final String data = "DATA";
        public static final String showId = "SHOW_ID";
        public static final String showInfo = "SHOW_INFO";
        public static final String promotionUrl = "PROMOTION_URL";
        public static final String promotionTitle = "PROMOTION_TITLE";
        public static final String selectSeat = "SELECT_SEAT";
        public static final String goods = "GOODS";
        public static final String card = "CARD";
        public static final String cardNum = "CARD_NUM";
        public static final String cardCinameId = "CARD_CINAME_ID";
        public static final String type = "TYPE";
        public static final String fromFlag = "from_flag";
        public static final String update = "UPDATE";
        public static final String order = "ORDER";
        public static final String lockSeatInfo = "LOCKSEATINFO";
        public static final String url = "URL";
        public static final String promotionDetail = "PROMOTION_DETAIL";
        public static final String sessionId = "SESSION_ID";
        public static final String mobile = "MOBILE";
        public static final String mcardBanlance = "MCARD_BANLANCE";
        /**
         * From here on many keys are not final, so they can be reassigned at runtime, and a
         * reassignment changes the key for later readers and writers alike.
         */
        public static String promoId = "promo_id";
        public static String everyTime = "everytime";
        public static String isOnlineCard = "isonlinecard";
        public static String qucanType = "qucantype";
        public static String qucanTime = "qucantime";
        public static String qucanAddress = "qucanaddress";
        /**
         * Holds the same string as EventAction.cinemaNotice; the two serve different roles, one as
         * a key and one as an action.
         */
        public static String cinemaNoticeKey = "cinema_notice";
        public static final String calculate = "calculate";
        public static final String nonMemberPrice = "nonmemberprice";
        public static final String cacheSales = "cacheSales";
        public static String isHaveOffLineCoupon = "isHaveOffLineCoupon";
        public static String isHaveSelfCoupon = "isHaveSelfCoupon";
        public static String salesSelect = "sales_select";
        public static String identityTypeList = "identity_type_list";
        public static String contact = "contact";
        public static String navigatePic = "navigate_pic";
        /**
         * 影厅名字
         */
        public static String hallName = "hall_name";
        /**
         * 订单号
         */
        public static String orderNum = "order_num";
        /**
         * 订单类型
         */
        public static String orderType = "order_type";
        /**
         * 服务器升级时间
         */
        public static String serviceUpdateTime = "service_update_time";
        /**
         * Lowercase keys with underscores, like most of the non-final ones; the case of a key is
         * part of its value.
         */
        public static String hobbys = "hobbys";
        public static String onlineCardStatus = "online_card_status";
        public static String guaguaka = "guaguaka";
        public static String couponPackageId = "coupon_package_id";
        public static String couponPackageOrderDetail = "coupon_package_order_detail";
        public static String couponPackageExchangeCode = "coupon_package_exchange_code";
        public static String couponBean = "coupon_bean";
        /**
         * 订单确定
         */
        public static String isTicketOrderConfirm = "is_ticket_order_confirm";
        /**
         * Keys for the order confirmation screens; each must differ from every other key put into
         * the same bundle, or one value overwrites another.
         */
        public static String selectedContactsList = "selected_contacts_list";
        public static String isAddContact = "is_add_contact";
        public static String selfCouponCanUseCount = "self_coupon_can_use_count";
        public static String offlineCouponCanUseCount = "offline_coupon_can_use_count";
        public static String orderConfirmOpenCard = "order_confirm_open_card";
        public static String orderConfirmAddCardGoods = "order_confirm_add_card_goods";
        public static String orderConfirmAddCardTicket = "order_confirm_add_card_ticket";
        public static String seatSelectedCount = "seat_selected_count";
        /**
         * 电子票取票二维码
         */
        public static String eleTicketQrCode = "ele_ticket_qr_code";
        //输入验证码开卡
        public static String codeOpenCard = "code_open_card";
    }

    /**
     * Small codes kept as strings rather than ints, so they are compared by content with equals.
     */
    public static final class Interval {

        /**
         * typeTwo holds "1" and typeThree holds "0"; the values do not follow the names.
         */
        public static final class TypeTwoThree {
            public static final String typeTwo = "1";
            public static final String typeThree = "0";
        }
        /**
         * Six codes from "1" to "6"; kindSix is declared before kindFour, which has no effect on
         * the values.
         */
        public static final class TypeCodes {
            public static final String kindOne = "1";
            public static final String kindTwo = "2";
            public static final String kindThree = "3";
            public static final String kindSix = "6";
            public static final String kindFour = "4";
            public static final String kindFive = "5";
        }

        /**
         * enabled is "2" and disabled is "3", not "1" and "0".
         */
        public static final class Switch {
            public static final String enabled = "2";
            public static final String disabled = "3";
        }

        /**
         * Durations kept as decimal strings: 180 seconds is three minutes and 120 seconds is two.
         * They are not final and must be parsed before any arithmetic.
         */
        public static String retryDelaySeconds = "180";
        public static String retryShortSeconds = "120";

    }

    /**
     * Action names for broadcasts. A receiver registered for one string gets only broadcasts sent
     * with that exact string, so every value in this class is distinct.
     */
    public static final class EventAction {

        /**
         * Pop开机图下载完成Action
         **/
        public static final String popImageDownloadFinish = "POP_IMAGE_DOWNLOAD_FINISH";

        /**
         * 充值完成Action
         **/
        public static final String cardRechargeFinish = "CARD_RECHARGE_FINISH";

        /**
         * Uppercase action names are matched exactly, so case must be preserved by senders and
         * receivers.
         */
        public static final String cardBanlance = "CARD_BANLANCE";

        public static final String t3dLoginWeixin = "T3D_LOGIN_WEIXIN";

        /**
         * 百度獲取地址
         */
        public static final String baiduLocation = "BAIDU_LOCATION";

        /**
         * 显示有网络错误提示界面的action
         */
        public static final String showErrorPage = "SHOWERRORPAGE";

        /**
         * 退款成功
         */
        public static final String refundSuccess = "REFUNDSUCCESS";
        /**
         * 退款申请处理中
         */
        public static final String refundProcessing = "REFUNDPROCESSING";

        /**
         * Lowercase value without separators, unlike most actions here.
         */
        public static final String shopInvalidate = "shopinvalidate";

        /**
         * rechargeSuccess and several later actions are not final, so a reassignment at runtime
         * would change the action for later senders and receivers alike.
         */
        public static String rechargeSuccess = "recharge_success";

        /**
         * The two actions differ only by a trailing 2, so they reach separate receivers.
         */
        public static String onlineCardKatong = "online_card_katong";
        public static String onlineCardKatong2 = "online_card_katong2";
        /**
         * 点击back退出app广播
         */
        public static String backApp = "backapp";

        /**
         * 服务器升级广播
         */
        public static String serviceUpdate = "service_update";

        /**
         * 升级包下载进度通知
         */
        public static String appUpdateProgress = "app_update_progress";
        /**
         * 积分兑换广播
         */
        public static String scoreExchange = "score_exchange";
        /**
         * 首页积分兑换广播
         */
        public static String scoreExchangeHome = "score_exchange_home";
        /**
         * 卡券取消订单广播
         */
        public static String couponPackageOrderCancel = "coupon_package_order_cancel";
        /**
         * 消息推送广播
         */
        public static String pushBean = "push_bean";
        /**
         * 添加联系人广播
         */
        public static String addEditContact = "add_edit_contact";
        /**
         * 输入兑换码广播
         */
        public static String codeExchangeCoupon = "code_exchange_coupon";
        /**
         * Final again, so this and the actions below are compile-time constants.
         */
        public static final String openCardActivityGetCoupon = "open_card_activity_get_coupon";

        /**
         * Same string as ExtraKey.cinemaNoticeKey, used here as an action name rather than a key.
         */
        public static final String cinemaNotice = "cinema_notice";

        /**
         * Uppercase with underscores, like most final actions in this class.
         */
        public static final String cardPlatformCinemaNum = "CARD_PLATFORM_CINEMA_NUM";

        /**
         * 退出App广播
         */
        public static final String appExit = "APP_EXIT";

        /**
         * 网络断开或重新连接广播
         */
        public static final String networkChanged = "NETWORK_CHANGED";

        /**
         * Broadcast action kept as an uppercase string like its neighbours.
         */
        public static final String appColorChanged = "APP_COLOR_CHANGED";

        /**
         * 关闭界面广播
         **/
        public static final String finishActivity = "FINISH_ACTIVITY";

        /**
         * session失效
         */
        public final static String userSessionInvalid = "USER_SESSION_INVALID";

        /**
         * 个人中心下session失效
         */
        public final static String userSessionInvalidInAccount = "USER_SESSION_INVALID_IN_ACCOUNT";

        /**
         * 退出登录
         */
        public final static String userLogOut = "USER_LOG_OUT";

        /**
         * 登录
         */
        public final static String userLogIn = "USER_LOG_IN";

        /**
         * Kept distinct from userLogOut, so receivers of one do not get the other.
         */
        public final static String zhifuLogOut = "ZHIFU_LOG_OUT";

        /**
         * 切换影院
         */
        public final static String changeCinema = "CHANGE_CINEMA";
        /**
         * 回到主页
         */
        public final static String gotoMain = "gotomain";

        /**
         * 回到主页并显示影片list
         */
        public final static String gotoMainShowList = "gotomainshowlist";

        /**
         * 用户信息改变广播
         */
        public static final String userDataChange = "USER_DATA_CHANGE";

        /**
         * 初始化完毕
         */
        public final static String initFinished = "INIT_FINISHED";

        /**
         * 添加新卡
         **/
        public static final String memberCardAdd = "MEMBER_CARD_ADD";
        /**
         * 已删除卡
         **/
        public static final String memberCardDelete = "MEMBER_CARD_DELETE";
        /**
         * 已设置该卡为默认卡
         **/
        public static final String memberCardDefault = "MEMBER_CARD_DEFAULT";
        /**
         * 广告改变
         **/
        public static final String advertChanged = "ADVERT_CHANGED";
        /**
         * 返回首页
         */
        public static final String returnMainActivity = "RETURN_MAIN_ACTIVITY";
        /**
         * 选座界面
         */
        public static final String returnSeatActivity = "RETURN_SEAT_ACTIVITY";
        /**
         * 活动信息改变
         */
        public static final String promoChanged = "PROMO_CHANGED";
        /**
         * 支付后返回
         */
        public static final String payBack = "PAY_BACK";
        /**
         * 支付超时finish
         */
        public static final String payTimeOutActivity = "PAY_TIME_OUT_ACTIVITY";
        /**
         * 注册成功
         */
        public static final String registerFinished = "REGISTER_FINISHED";
        /**
         * 绑定新手机号
         */
        public static final String bindNewMobile = "BIND_NEW_MOBILE";
    }

}

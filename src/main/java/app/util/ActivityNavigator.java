/*
 * Builds explicit Intents for the app's screens and starts them, so callers pass typed values
 * instead of filling Intent extras themselves. A method typically creates an Intent for one target
 * class, attaches its arguments as extras, and calls startActivity or startActivityForResult with
 * a fixed request code. The extra keys come either from AppConfig.ExtraKey or from string
 * literals, so each receiving screen must read exactly the spelling used here. Where a result is
 * expected, the calling Activity must handle the matching request code in onActivityResult.
 * Nothing is kept between calls; the only outside state touched is AppState.enabled, set by
 * openDebugCancelDialog, and the AppContext settings read by openHomeOrSelectCity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.constant.AppConfig;
import app.context.AppContext;
import app.util2.AppState;

import com.baidu.mapapi.search.core.RouteLine;
import com.king.zxing.CaptureActivity;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.ElectronicCard;
import com.jalladex.custom.entity.EveryTime;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.entity.ShopAddress;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Contact;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.service.UpdateAPKService;
import com.jalladex.custom.ui.activity.AboutActivity;
import com.jalladex.custom.ui.activity.ComingMovieListActivity;
import com.jalladex.custom.ui.activity.DemoDataBindActivity;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.ServiceUpdateActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.activity.account.BindNewMobileActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.MovieLabelsActivity;
import com.jalladex.custom.ui.activity.account.UnRegisterActivity;
import com.jalladex.custom.ui.activity.account.UnRegisterCardListActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardAccountActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeSuccessActivity;
import com.jalladex.custom.ui.activity.card.CardTransactionActivity;
import com.jalladex.custom.ui.activity.card.MemberCardOnlineDetailsActivity;
import com.jalladex.custom.ui.activity.card.ModifyCardPwdActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.card.OnLineCardXieYiActivity;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.activity.cinema.CinemaMapActivity;
import com.jalladex.custom.ui.activity.cinema.NavigationRouteActivity;
import com.jalladex.custom.ui.activity.cinema.RoutePlanActivity;
import com.jalladex.custom.ui.activity.guide.GuideActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityDialog;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;
import com.jalladex.custom.ui.activity.logon.RegisterServiceActivity;
import com.jalladex.custom.ui.activity.logon.ResetPasswordActivity;
import com.jalladex.custom.ui.activity.mine.AddContactActivity;
import com.jalladex.custom.ui.activity.mine.AddCouponActivity;
import com.jalladex.custom.ui.activity.mine.CodeOpenCardActivity;
import com.jalladex.custom.ui.activity.mine.ContactListsActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeDetailsActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeRecordActivity;
import com.jalladex.custom.ui.activity.mine.MyCouponActivity;
import com.jalladex.custom.ui.activity.mine.QaActivity;
import com.jalladex.custom.ui.activity.mine.SettingActivity;
import com.jalladex.custom.ui.activity.mine.VipActivity;
import com.jalladex.custom.ui.activity.order.HallRoadActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderCouponPayActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivityNew;
import com.jalladex.custom.ui.activity.order.OrderProgressActivity;
import com.jalladex.custom.ui.activity.order.TicketElectronicListActivity;
import com.jalladex.custom.ui.activity.shopping.BigCodeActivity;
import com.jalladex.custom.ui.activity.shopping.CouponPackageDetailActivity;
import com.jalladex.custom.ui.activity.shopping.CouponPackageOrderDetailActivity;
import com.jalladex.custom.ui.activity.shopping.OptionGoodsAcivity;
import com.jalladex.custom.ui.activity.shopping.ShopCarActivity;
import com.jalladex.custom.ui.activity.shopping.ShopCategoryListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopFoodDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmCouponActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopSalesListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopTakeAddressActivity;
import com.jalladex.custom.utils.debug.activity.DebugCancelDialogActivity;
import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Intent 统一管理类.
 */
public class ActivityNavigator {

    /**
     * Opens the coupon-package order detail screen. The order number goes under the shared
     * AppConfig.ExtraKey.orderNum key while the flag uses the literal key "flag", so the receiver
     * must read both spellings as written here.
     */
    public static void openCouponPackageOrderDetail(Context context,String order_num,String flag){
        Intent intent = new Intent(context, CouponPackageOrderDetailActivity.class);
        intent.putExtra(AppConfig.ExtraKey.orderNum, order_num);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because it waits for a result: the caller's onActivityResult gets request
     * code 103 when the address screen finishes. The current pickup type, address and time are
     * passed in, so the screen can start from the caller's existing selection.
     */
    public static void openShopTakeAddressForResult(Activity context, String qucanType, ShopAddress qucanAddress, EveryTime everyTime){
        Intent intent = new Intent(context, ShopTakeAddressActivity.class);
        intent.putExtra(AppConfig.ExtraKey.qucanType, qucanType);
        intent.putExtra(AppConfig.ExtraKey.qucanAddress, qucanAddress);
        intent.putExtra(AppConfig.ExtraKey.everyTime, everyTime);
        context.startActivityForResult(intent, 103);
    }

    /**
     * Starts the data-binding demo screen with no extras.
     */
    public static void openDemoDataBind(Context context){
        Intent intent = new Intent(context, DemoDataBindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the electronic-ticket data as one Serializable under eleTicketQrCode; the receiver
     * must cast it back to whatever type the caller passed.
     */
    public static void openTicketElectronicList(Context context,Serializable d){
        Intent intent = new Intent(context, TicketElectronicListActivity.class);
        intent.putExtra(AppConfig.ExtraKey.eleTicketQrCode, d);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as the
     * application context, as Android expects for starts outside an Activity.
     */
    public static void openDebugMessageList(Context context){
        Intent intent = new Intent(context, DebugMessageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the unregister screen with no extras and no result expected.
     */
    public static void openUnRegister(Context context) {
        Intent intent = new Intent(context, UnRegisterActivity.class);
        context.startActivity(intent);
    }

    public static void openExChange(Activity activity) {
        Intent intent = new Intent(activity, ExChangeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts the card list for unregistering, with no extras.
     */
    public static void openUnRegisterCardList(Context context) {
        Intent intent = new Intent(context, UnRegisterCardListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mixes shared keys for the order number and coupon with a literal "cardLevel" key. A null
     * argument is stored as a null extra, so the receiver reads null for it.
     */
    public static void openExChangeDetails(Context context, MyActivityCoupon data, String orderNum,String cardLevel){
        Intent intent = new Intent(context, ExChangeDetailsActivity.class);
        intent.putExtra(AppConfig.ExtraKey.orderNum, orderNum);
        intent.putExtra(AppConfig.ExtraKey.couponBean, data);
        intent.putExtra("cardLevel", cardLevel);
        context.startActivity(intent);
    }

    /**
     * Delegates to openActivityOf because the screen takes no extras.
     */
    public static void openUpdateName(Activity activity) {
        openActivityOf(activity, UpdateNameActivity.class);
    }

    /**
     * The card number travels under the literal key "CARD_NUM", the same key that openCardAccount
     * and openShopOrderConfirmCoupon use.
     */
    public static void openExChangeRecord(Context context, String CARD_NUM) {
        Intent intent = new Intent(context, ExChangeRecordActivity.class);
        intent.putExtra("CARD_NUM",CARD_NUM);
        context.startActivity(intent);
    }

    public static void openUserAccount(Activity activity){
        openActivityOf(activity, UserAccountActivity.class);
    }

    public static void openFeedback(Activity activity){
        openActivityOf(activity, FeedbackActivity.class);
    }

    /**
     * The video URL and movie name use literal keys matching the parameter names. Neither value is
     * checked here, so an empty or null URL reaches the player unchanged.
     */
    public static void openVideoFullScreenPlay(Activity activity,String MOVIE_VIDEO_URL,String MovieName){
        Intent intent = new Intent(activity, VideoFullScreenPlayActivity.class);
        intent.putExtra("MOVIE_VIDEO_URL",MOVIE_VIDEO_URL);
        intent.putExtra("MovieName",MovieName);
        activity.startActivity(intent);
    }

    /**
     * The FoodBean object goes under the key "shopid", the same key openShopDetails fills with a
     * plain String id. The two target screens therefore read different types from one key name.
     */
    public static void openShopFoodDetails(Context context,FoodBean id){
        Intent intent = new Intent(context, ShopFoodDetailsActivity.class);
        intent.putExtra("shopid", id);
        context.startActivity(intent);
    }

    public static void openVip(Context context){
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as openHomePageAtIndex with index 1. openHomePage sends no HOME_INDEX at all, which
     * leaves the receiver with its own default.
     */
    public static void openHomeTab(Context context){
        openHomePageAtIndex(context, 1);
    }
	
	/** 开启 APK 更新服务 */
    public static void startUpdateApkService(Context context) {
        // Starts UpdateAPKService as a started service. Calling this again while the service runs
        // delivers another start request to the same instance rather than creating a second one.
        Intent intent = new Intent(context, UpdateAPKService.class);
        context.startService(intent);
    }

    /** 开启引导页 */
    public static void openGuide(Activity activity) {
        // The guide screen takes no extras, so it goes through openActivityOf.
        openActivityOf(activity, GuideActivity.class);
    }
	
	/** 开启任意 Activity, 主要提供无参数的 Activity */
    public static void openActivityOf(Context context, Class<? extends Activity> clz) {
        // Shared helper for screens that need no extras; the bound on clz keeps non-Activity
        // classes out at compile time. Unlike the debug openers, it adds no
        // FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity Context.
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }
	
	/** 开启 大厅路径 */
    public static void openHallRoad(Context context, String navigatePic, String hallName) {
        // Both the navigation picture and the hall name use shared AppConfig keys.
        Intent intent = new Intent(context, HallRoadActivity.class);
        intent.putExtra(AppConfig.ExtraKey.navigatePic, navigatePic);
        intent.putExtra(AppConfig.ExtraKey.hallName, hallName);
        context.startActivity(intent);
    }

    /** 开启 首页 */
    public static void openHomePage(Activity activity) {
        // No HOME_INDEX extra is set here, unlike openHomePageAtIndex.
        Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);
    }

    /** 开启 首页，特定下标 */
    public static void openHomePageAtIndex(Context context, int index) {
        // index is stored as an int under "HOME_INDEX"; for example, openHomeTab passes 1.
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("HOME_INDEX", index);
        context.startActivity(intent);
    }

    /** 开启 Luancher 页 */
    public static void openLauncher(Activity activity) {
        // The launcher screen needs no extras.
        openActivityOf(activity, LauncherActivity.class);
    }

    /** 登录 动态验证码 */
    public static void openLoginDynamic(Context context, boolean state, String type) {
        // STATUS and TYPE are the same literal keys openLoginNew uses, so the dynamic-code and
        // password login screens can read them the same way.
        Intent intent = new Intent(context, LoginActivityDynamic.class);
        intent.putExtra("STATUS", state);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Passes one boolean under "isFood"; no result is awaited.
     */
    public static void openLoginDialog(Activity activity, boolean isFood){
        Intent intent = new Intent(activity, LoginActivityDialog.class);
        intent.putExtra("isFood", isFood);
        activity.startActivity(intent);
    }

    /** 开启 登录 */
    public static void openLoginNew(Activity activity, boolean state, String type, boolean isDialog){
        // Adds isDialog on top of the STATUS and TYPE keys shared with openLoginDynamic.
        Intent intent = new Intent(activity, LoginActivityNew.class);
        intent.putExtra("STATUS", state);
        intent.putExtra("TYPE", type);
        intent.putExtra("isDialog", isDialog);
        activity.startActivity(intent);
    }

    /** 开启 MainActivity 并传入电影 id */
    public static void openMainWithMovie(Context context, String MOVIE_ID) {
        // The movie id reaches MainActivity under "MOVIE_ID", the same key the movie detail
        // openers use.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MOVIE_ID", MOVIE_ID);
        context.startActivity(intent);
    }

    /** 开启 修改支付密码页面 */
    public static void openModifyCardPassword(Context context, MemberCard memberCard) {
        // The card goes under "CARD", a key shared by the card detail, recharge, transaction and
        // recharge-success openers.
        Intent intent = new Intent(context, ModifyCardPwdActivity.class);
        intent.putExtra("CARD", memberCard);
        context.startActivity(intent);
    }

    /** 开启 电影详情 */
    public static void openMovieDetail(Activity activity, String SHOW_ID, String MOVIE_NAME, boolean STATUS) {
        // The parameter named SHOW_ID is stored under the key "MOVIE_ID"; receivers read it by
        // that key.
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("MOVIE_ID", SHOW_ID);
        intent.putExtra("MOVIE_NAME", MOVIE_NAME);
        intent.putExtra("STATUS", STATUS);
        activity.startActivity(intent);
    }

    /**
     * Same extras as openMovieDetail, plus the HOME_MOVIE_BUY boolean.
     */
    public static void openMovieDetailForBuy(Activity activity, String SHOW_ID, String MOVIE_NAME, boolean STATUS,boolean HOME_MOVIE_BUY) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("MOVIE_ID", SHOW_ID);
        intent.putExtra("MOVIE_NAME", MOVIE_NAME);
        intent.putExtra("STATUS", STATUS);
        intent.putExtra("HOME_MOVIE_BUY", HOME_MOVIE_BUY);
        activity.startActivity(intent);
    }

    /** 打开喜爱电影标签 */
    public static void openMovieLabels(Context context, Serializable data){
        // The Context is cast to Activity to call startActivityForResult, so callers must pass an
        // Activity or the cast throws ClassCastException. The result comes back with request code
        // 14.
        Intent intent = new Intent(context, MovieLabelsActivity.class);
        intent.putExtra(AppConfig.ExtraKey.hobbys, data);
        ((Activity)context).startActivityForResult(intent, 14);
    }

    /** 打开我的会员卡列表 */
    public static void openMyCardList(Activity activity, boolean STATUS, String SHOW_ID) {
        Intent intent = new Intent(activity, MyCardListActivity.class);
        intent.putExtra("STATUS", STATUS);
        intent.putExtra("SHOW_ID", SHOW_ID);
        activity.startActivity(intent);
    }

    /** 开启 我的优惠券 */
    public static void openMyCoupon(Context context) {
        // Opens the coupon list with no extras.
        context.startActivity(new Intent(context, MyCouponActivity.class));
    }

    /** 打开在线办卡协议 */
    public static void openOnlineCardAgreement(Context context, PromotionData detail) {
        // PROMOTION_DETAIL is the same key openPromotionDetail uses for its PromotionData.
        Intent intent = new Intent(context, OnLineCardXieYiActivity.class);
        intent.putExtra("PROMOTION_DETAIL", detail);
        context.startActivity(intent);
    }

    /** 商品选购 */
    public static void openOptionGoods(Context context, Serializable goodInfos, boolean isMember, String type){
        // Like openMovieLabels, this requires an Activity Context because of the cast below; the
        // result returns with request code 16.
        Intent intent = new Intent(context, OptionGoodsAcivity.class);
        intent.putExtra("goodInfos", goodInfos);
        intent.putExtra("isMember", isMember);
        intent.putExtra("type", type);
        ((Activity)context).startActivityForResult(intent, 16);
    }

    /** 开启 充值成功 */
    public static void openCardRechargeSuccess(Activity activity, MemberCard memberCard) {
        Intent intent = new Intent(activity, CardRechargeSuccessActivity.class);
        // The card is attached only when non-null, so a null card leaves no "CARD" key in the
        // Intent at all.
        if (memberCard != null) {
            intent.putExtra("CARD", memberCard);
        }
        activity.startActivity(intent);
        // finish() right after the start call removes the calling screen from the back stack, so
        // pressing back on the success page does not return to it.
        activity.finish();
    }

    /** 开启 订单填写页面 */
    public static void openOrderConfirm(Activity activity, LockSeatInfo lockSeatInfo, Order order, ArrayList<Seat> mSelectedList, boolean daizhifu) {
        // Sends the lock info, the order, the unpaid flag under "daizhifu" and the selected seats
        // under "SELECT_SEAT"; the ArrayList goes in through the Serializable overload of
        // putExtra.
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("LOCKSEATINFO", lockSeatInfo);
        intent.putExtra("ORDER", order);
        intent.putExtra("daizhifu", daizhifu);
        intent.putExtra("SELECT_SEAT", mSelectedList);
        activity.startActivity(intent);
    }
	
	/** 关于页面 */
    public static void openAbout(Activity activity) {
        // The about screen needs no extras.
        openActivityOf(activity, AboutActivity.class);
    }

    /** 开启 订单填写 */
    public static void openOrderCouponPay(Activity activity,  Calculate calculate, String SHOW_ID, String seatId, String goodInfos ,String additional_goods_info,
                                          Serializable mSelectedCoupon,Serializable sellSelectCoupon, String CARD_ID, String COUPON_TYPE,  String CARD_TYPE_ID,
                                          Calculate caltemp,boolean isMember,boolean isGoBuy,Serializable goods_data,boolean isHaveSelfCoupon,boolean isHaveOffLineCoupon) {
        // Several parameters are stored under names that differ from their own: seatId as
        // "seatIds", caltemp as "nonmemberprice", mSelectedCoupon as "selectedcoupon",
        // sellSelectCoupon as "selectedcouponoffline", isGoBuy as "isUnFinished" and isMember as
        // "ismember". Any change here must be matched in the receiver with the same spelling.
        Intent intent = new Intent(activity, OrderCouponPayActivity.class);
        intent.putExtra("calculate", calculate);
        intent.putExtra("SHOW_ID", SHOW_ID);
        intent.putExtra("seatIds", seatId);
        intent.putExtra("goodInfos", goodInfos);
        intent.putExtra("additional_goods_info", additional_goods_info);
        intent.putExtra("CARD_ID", CARD_ID);
        intent.putExtra("COUPON_TYPE", COUPON_TYPE);
        intent.putExtra("CARD_TYPE_ID", CARD_TYPE_ID);
        intent.putExtra("nonmemberprice",caltemp);
        intent.putExtra("selectedcoupon", mSelectedCoupon);
        intent.putExtra("selectedcouponoffline", sellSelectCoupon);
        intent.putExtra("isUnFinished", isGoBuy);
        intent.putExtra("goods_data", goods_data);
        intent.putExtra("ismember",isMember);
        intent.putExtra(AppConfig.ExtraKey.isHaveSelfCoupon,isHaveSelfCoupon);
        intent.putExtra(AppConfig.ExtraKey.isHaveOffLineCoupon,isHaveOffLineCoupon);
        // The caller receives the outcome in onActivityResult with request code 101.
        activity.startActivityForResult(intent, 101);
    }

    /** 开启 添加常用联系人 */
    public static void openAddContact(Activity activity, boolean isAddContact, Contact contact, Serializable identityTypeList) {
        // All three values use shared AppConfig keys. The screen starts without awaiting a result,
        // unlike openContactLists, which uses request code 17.
        Intent intent = new Intent(activity, AddContactActivity.class);
        intent.putExtra(AppConfig.ExtraKey.isAddContact, isAddContact);
        intent.putExtra(AppConfig.ExtraKey.contact, contact);
        intent.putExtra(AppConfig.ExtraKey.identityTypeList, identityTypeList);
        activity.startActivity(intent);
    }

    /** 开启 我的订单列表 */
    public static void openOrderList(Activity activity) {
        // The order list needs no extras.
        openActivityOf(activity, OrderListActivity.class);
    }

    /** 开启 添加优惠券 */
    public static void openAddCoupon(Context context) {
        // Same Activity-cast precondition as openMovieLabels; the result returns with request code
        // 15.
        Intent intent = new Intent(context, AddCouponActivity.class);
        ((Activity)context).startActivityForResult(intent, 15);
    }

    /** 开启 订单支付成功 */
    public static void openOrderPaySuccess(Activity activity, Order order, String flag) {
        // Both values use literal keys. openShopOrderDetails uses the same "ORDER" and "FLAG"
        // keys, sending a number turned into a String for FLAG.
        Intent intent = new Intent(activity, OrderPaySuccessActivity.class);
        intent.putExtra("ORDER", order);
        intent.putExtra("FLAG", flag);
        activity.startActivity(intent);
    }

    /**
     * 生成大图页面
     * */
    public static void openBigCode(Context context, String type, String code){
        // The code text goes under the key "content", not "code", beside its type.
        Intent intent = new Intent(context, BigCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", code);
        context.startActivity(intent);
    }

    /** 开启 订单支付 */
    public static void openOrderPayment(Activity activity, Order order, LockSeatInfo lockSeatInfo, String TYPE) {
        // Sends the order, the lock info and TYPE; no result is awaited here.
        Intent intent = new Intent(activity, OrderPaymentActivityNew.class);
        intent.putExtra("LOCKSEATINFO", lockSeatInfo);
        intent.putExtra("ORDER", order);
        intent.putExtra("TYPE", TYPE);
        activity.startActivity(intent);
    }

    /** 打开绑定会员页面 */
    public static void openBindMemberCard(Activity activity, String isOnlineCard){
        // Always sends STATUS false. All three bind-member-card openers use request code 100, so
        // the caller's onActivityResult cannot tell them apart by code alone.
        Intent i = new Intent(activity, BindMemberCardActivity.class);
        i.putExtra(AppConfig.ExtraKey.isOnlineCard, isOnlineCard);
        i.putExtra("STATUS", false);
        activity.startActivityForResult(i, 100);
    }

    /** 开启 订单进度 */
    public static void openOrderProgress(Context context, String orderNum, String orderType) {
        Intent intent = new Intent(context, OrderProgressActivity.class);
        intent.putExtra(AppConfig.ExtraKey.orderNum, orderNum);
        intent.putExtra(AppConfig.ExtraKey.orderType, orderType);
        context.startActivity(intent);
    }

    /** 打开绑定会员页面 */
    public static void openBindMemberCardWithType(Activity activity, boolean STATUS, boolean type, String from_flag){
        // Unlike the other two bind openers, this sends no isOnlineCard extra, and its TYPE is a
        // boolean.
        Intent i = new Intent(activity, BindMemberCardActivity.class);
        i.putExtra("STATUS", STATUS);
        i.putExtra("TYPE", type);
        i.putExtra("from_flag", from_flag);
        activity.startActivityForResult(i, 100);
    }

    /** 开启 优惠活动 */
    public static void openPromotionDetail(Activity activity,PromotionData promotionData) {
        Intent intent = new Intent(activity, PromotionDetailActivity.class);
        intent.putExtra("PROMOTION_DETAIL", promotionData);
        activity.startActivity(intent);
    }

    /** 打开绑定会员页面 */
    public static void openBindMemberCardFrom(Activity activity, String isOnlineCard, String from_flag){
        // Same as openBindMemberCard, plus the from_flag string.
        Intent i = new Intent(activity, BindMemberCardActivity.class);
        i.putExtra(AppConfig.ExtraKey.isOnlineCard, isOnlineCard);
        i.putExtra("from_flag", from_flag);
        i.putExtra("STATUS", false);
        activity.startActivityForResult(i, 100);
    }

    /** 开启 常见问题 */
    public static void openQa(Activity activity){
        openActivityOf(activity, QaActivity.class);
    }

    /** 绑定新手机 */
    public static void openBindNewMobile(Activity activity, boolean isModify){
        // One boolean under "isModify"; no result is awaited.
        Intent intent = new Intent(activity, BindNewMobileActivity.class);
        intent.putExtra("isModify", isModify);
        activity.startActivity(intent);
    }

    /** 开启 注册服务 */
    public static void openRegisterService(Context context){
        // Accepts any Context and delegates to openActivityOf.
        openActivityOf(context, RegisterServiceActivity.class);
    }

    /** 打电话 */
    public static void dialPhone(Context context, String phoneNumber) {
        // Spaces and hyphens are stripped before building the tel: URI, so "010 1234-5678" becomes
        // "tel:01012345678"; other characters such as parentheses are kept. phoneNumber must be
        // non-null because replace is called on it directly.
        String mobile = phoneNumber.replace(" ", "");
        mobile = mobile.replace("-", "");
        Uri uri = Uri.parse("tel:" + mobile);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(it);
    }

    /** 重置密码 */
    public static void openResetPassword(Activity activity) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        activity.startActivity(intent);
    }

    /** 开启 DebugCancelDialog */
    public static void openDebugCancelDialog(Context context) {
        // Uses FLAG_ACTIVITY_NEW_TASK for the same reason as openDebugMessageList.
        Intent intent = new Intent(context, DebugCancelDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // AppState.enabled is set only after the start call returns, so it is true once this
        // method finishes; nothing in this class resets it.
        AppState.enabled = true;
    }

    /** 开启 二维码扫描 */
    public static void openQrScanner(Activity activity) {
        // CaptureActivity comes from the ZXing library; the scan result is delivered to the caller
        // with request code 18.
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 18);
    }

    /** 打开会员卡账户页面 */
    public static void openCardAccount(Activity activity, String CARD_NUM, String CARD_CINAME_ID){
        // Card number and cinema id use literal keys; the cinema id key is spelled
        // "CARD_CINAME_ID".
        Intent intent = new Intent(activity, CardAccountActivity.class);
        intent.putExtra("CARD_NUM", CARD_NUM);
        intent.putExtra("CARD_CINAME_ID", CARD_CINAME_ID);
        activity.startActivity(intent);
    }

    /** 开启 选座 */
    public static void openSeat(Activity activity, ShowInfo showInfo, String MOVIENAME, PlayInfo myplayinfo) {
        // The show, the play info and the movie name go under "SHOW_INFO", "MYPLAYINFO" and
        // "MOVIENAME".
        Intent intent = new Intent(activity, SeatActivity.class);
        intent.putExtra("SHOW_INFO", showInfo);
        intent.putExtra("MYPLAYINFO", myplayinfo);
        intent.putExtra("MOVIENAME", MOVIENAME);
        activity.startActivity(intent);
    }

    /** 打开会员卡详情页面 */
    public static void openCardDetail(Activity activity, MemberCard memberCard){
        // Same "CARD" key as the other card openers.
        Intent intent = new Intent(activity, CardDetailActivity.class);
        intent.putExtra("CARD", memberCard);
        activity.startActivity(intent);
    }

    /** 选择影院 */
    public static void openSelectCinema(Activity activity, City bean, int STATUS,CinemaData cinema) {
        Intent intent = new Intent(activity, SelectCinemaActivity.class);
        // STATUS is forwarded to the target as well as choosing how it is started below.
        intent.putExtra("STATUS", STATUS);
        intent.putExtra("CITY", bean);
        // Only the cinema's id is sent, not the whole CinemaData, and only when cinema is
        // non-null.
        if (cinema != null){
            intent.putExtra("CINEMA_ID", cinema.id);
        }
        // STATUS 14, 4, 6, 3 and 12 all wait for a result with request code 1; any other value
        // starts without a result.
        if (STATUS == 14) {
            activity.startActivityForResult(intent, 1);
        }else if (STATUS == 4) {
            activity.startActivityForResult(intent, 1);
        }else if (STATUS == 6) {
            activity.startActivityForResult(intent, 1);
        }else if (STATUS == 3) {
            activity.startActivityForResult(intent, 1);
        }else if(STATUS == 12){
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
            // 状态 2 打开时不使用底部弹出动画
            if (STATUS == 2) {
                // STATUS 2 returns before the animation and opens with the default transition;
                // another value such as 5 also starts without a result but still slides up.
                return;
            }
        }
        // Calling overridePendingTransition right after the start makes the new screen enter from
        // the bottom; 0 means no animation for the screen being left.
        activity.overridePendingTransition(R.anim.activity_open_from_bottom, 0);
    }

    /** 开启 在线卡详情 */
    public static void openOnlineCardDetails(Activity activity, ElectronicCard electronicCard, String FLAG) {
        // Card and flag go under "CARD" and "TYPE"; here "CARD" holds an ElectronicCard, not a
        // MemberCard.
        Intent intent = new Intent(activity, MemberCardOnlineDetailsActivity.class);
        intent.putExtra("CARD", electronicCard);
        intent.putExtra("TYPE", FLAG);
        activity.startActivity(intent);
    }

    /** 打开城市选择页面 */
    public static void openSelectCity(Activity activity, int STATUS, City city){
        Intent intent = new Intent(activity, SelectCityActivity.class);
        // The city is attached only when non-null.
        if (city != null){
            intent.putExtra("CITY", city);
        }
        intent.putExtra("STATUS", STATUS);
        // STATUS 13 uses request code 13, STATUS 2 expects no result, and every other value,
        // including 4 and 7, uses code 2. For example, openHomeOrSelectCity passes STATUS 1, which
        // falls through to the last branch and uses code 2.
        if (STATUS == 4) {
            activity.startActivityForResult(intent, 2);
        }else if(STATUS == 7){
            activity.startActivityForResult(intent, 2);
        } else if(STATUS == 13){
            activity.startActivityForResult(intent, 13);
        } else if(STATUS == 2) {
            activity.startActivity(intent);
        }else {
            activity.startActivityForResult(intent, 2);
        }
    }

    /** 打开充值页面 */
    public static void openCardRecharge(Activity activity, MemberCard memberCard, String TYPE){
        // The card and TYPE use the same keys as openCardRechargeSuccess and
        // openOnlineCardDetails.
        Intent intent = new Intent(activity, CardRechargeActivity.class);
        intent.putExtra("CARD", memberCard);
        intent.putExtra("TYPE", TYPE);
        activity.startActivity(intent);
    }

    /** 系统升级 */
    public static void openServiceUpdate(Context context, String serviceUpdateTime, String msg){
        // The update time uses a shared AppConfig key, while the message uses the literal "msg".
        Intent intent = new Intent(context, ServiceUpdateActivity.class);
        intent.putExtra(AppConfig.ExtraKey.serviceUpdateTime, serviceUpdateTime);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /** 开启 交易记录 */
    public static void openCardTransaction(Activity activity, MemberCard memberCard) {
        Intent intent = new Intent(activity, CardTransactionActivity.class);
        intent.putExtra("CARD", memberCard);
        activity.startActivity(intent);
    }


    /** 开启 设置 */
    public static void openSettings(Activity activity) {
        openActivityOf(activity, SettingActivity.class);
    }

    /** 验证旧手机号页面 */
    public static void openCheckOldMobile(Activity activity){
        openActivityOf(activity, CheckOldMobileActivity.class);
    }

    /** 开启 商品选择页面 */
    public static void openShopSalesList(Activity activity, Serializable cacheSales, String shopId, boolean isMember){
        // shopId is stored under the promoId key, and the membership flag is stored as "ismember".
        Intent intent = new Intent(activity, ShopSalesListActivity.class);
        intent.putExtra(AppConfig.ExtraKey.salesSelect, cacheSales);
        intent.putExtra(AppConfig.ExtraKey.promoId, shopId);
        intent.putExtra("ismember", isMember);
        // The result returns with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 开启影院主界面
     */
    public static void openCinemaDetail(Activity activity) {
        openActivityOf(activity, CinemaDetailActivity_hyc.class);
    }

    /** 开启 购物车页面 */
    public static void openShopCar(Context context) {
        Intent intent = new Intent(context, ShopCarActivity.class);
        context.startActivity(intent);
    }

    /** 影院地图 */
    public static void openCinemaMap(Context context, CinemaData cinema) {
        // CINEMA_MAP is the same key openRoutePlan uses, so both map screens read the same
        // CinemaData.
        Intent intent = new Intent(context, CinemaMapActivity.class);
        intent.putExtra("CINEMA_MAP", cinema);
        context.startActivity(intent);
    }

    /** 商品超市页面 */
    public static void openShopCategoryList(Context context, String goods_type_name,String goods_type_id){
        // The type name and type id go under literal keys matching the parameter names.
        Intent intent = new Intent(context, ShopCategoryListActivity.class);
        intent.putExtra("goods_type_id", goods_type_id);
        intent.putExtra("goods_type_name", goods_type_name);
        context.startActivity(intent);
    }

    /** 导航路径 */
    public static void openNavigationRoute(Context context, int NAVIGATION_TYPE, RouteLine routeLine,String navigationRouteName){
        Intent intent = new Intent(context, NavigationRouteActivity.class);
        intent.putExtra("NAVIGATION_TYPE", NAVIGATION_TYPE);
        // The RouteLine is wrapped in its own Bundle under "NAVIGATION", and that Bundle is put
        // under the same key. The receiver must first get the Bundle extra and then the Parcelable
        // inside it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("NAVIGATION", routeLine);
        intent.putExtra("NAVIGATION", bundle);
        intent.putExtra("NAVIGATION_ROUTENAME", navigationRouteName);
        context.startActivity(intent);
    }

    /**
     * 开启普通优惠券购物车页面
     * @param goodInfos 商品信息
     * @param additionalGoodsInfo 关联商品信息
     * @param cardId 会员卡 id
     * @param cardNum 会员卡卡号
     */
    public static void openShopOrderConfirmCoupon(Activity activity, String goodInfos, String additionalGoodsInfo, String cardId,String cardNum,
                                                  Serializable mSelectedCouponMap, Serializable mSelectCouponCalculate, Serializable cacheSales, String option_goods_info,int goodsUsableCouponSize,boolean isHaveSelfCoupon, boolean isHaveOffLineCoupon, String shopType){
        // The coupon keys are shared with openOrderCouponPay: "calculate" holds mSelectedCouponMap
        // and "nonmemberprice" holds mSelectCouponCalculate here.
        Intent intent = new Intent(activity, ShopOrderConfirmCouponActivity.class);
        intent.putExtra("goodInfos", goodInfos);
        intent.putExtra("additional_goods_info", additionalGoodsInfo);
        intent.putExtra("CARD_ID", cardId);
        intent.putExtra("CARD_NUM", cardNum);
        intent.putExtra("calculate",mSelectedCouponMap); //普通优惠券
        intent.putExtra("nonmemberprice",mSelectCouponCalculate);//普通优惠券
        intent.putExtra("cacheSales",cacheSales);
        intent.putExtra(AppConfig.ExtraKey.isHaveOffLineCoupon,isHaveOffLineCoupon);
        intent.putExtra(AppConfig.ExtraKey.isHaveSelfCoupon,isHaveSelfCoupon);
        // option_goods_info is URL-encoded with the platform default charset before sending, so a
        // space becomes "+" and the receiver must decode it. A null value throws
        // NullPointerException here.
        intent.putExtra("option_goods_info", URLEncoder.encode(option_goods_info));
        // goodsUsableCouponSize travels under the key "goodsCanUseCouponCount".
        intent.putExtra("goodsCanUseCouponCount",goodsUsableCouponSize);
        intent.putExtra("shop_type",shopType);
        // The caller receives the outcome with request code 102.
        activity.startActivityForResult(intent, 102);
    }

    /**
     * 导航路径
     * */
    public static void openRoutePlan(Context context, CinemaData cinemaData){
        Intent intent = new Intent(context, RoutePlanActivity.class);
        // Same CINEMA_MAP key as openCinemaMap.
        intent.putExtra("CINEMA_MAP", cinemaData);
        context.startActivity(intent);
    }

    /**
     *  商品超市详情页面
     * */
    public static void openShopDetails(Context context,String id){
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        // A String id under "shopid"; openShopFoodDetails uses this key for a FoodBean.
        intent.putExtra("shopid", id);
        context.startActivity(intent);
    }

    /**
     * 开启 卡号开卡页面
     * */
    public static void openCodeOpenCard(Activity activity){
        // The card-number opening screen takes no extras.
        Intent intent = new Intent(activity, CodeOpenCardActivity.class);
        activity.startActivity(intent);
    }

    /** 开启 电商列表 */
    public static void openShopList(Context context) {
        Intent intent = new Intent(context, ShopListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开启即将上映电影列表页面
     */
    public static void openComingMovieList(Activity activity) {
        openActivityOf(activity, ComingMovieListActivity.class);
    }

    /**
     * cartType is stored under the key "cartype".
     */
    public static void openShopOrderConfirm(Context context,String cartType){
        Intent intent = new Intent(context, ShopOrderConfirmActivity.class);
        intent.putExtra("cartype",cartType);
        context.startActivity(intent);
    }

    /** 开启 联系人列表 */
    public static void openContactLists(Activity activity, boolean isTicketOrderConfirm, int seatSelectedCount, Serializable selectedContactsList) {
        // Passes the ticket-confirm flag, the seat count and the already chosen contacts; the
        // result returns with request code 17.
        Intent intent = new Intent(activity, ContactListsActivity.class);
        intent.putExtra(AppConfig.ExtraKey.isTicketOrderConfirm, isTicketOrderConfirm);
        intent.putExtra(AppConfig.ExtraKey.seatSelectedCount, seatSelectedCount);
        intent.putExtra(AppConfig.ExtraKey.selectedContactsList, selectedContactsList);
        activity.startActivityForResult(intent, 17);
    }

    public static void openShopOrderDetails(Context context,Order order,int type){
        Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
        intent.putExtra("ORDER", order);
        // The int type is turned into a String, so 2 becomes "2", matching the String FLAG that
        // openOrderPaySuccess sends.
        intent.putExtra("FLAG", ""+type);
        context.startActivity(intent);
    }

    /**
     * Sends only the package id; openCouponPackageDetailWithFlag adds the exchange code and
     * from_flag.
     */
    public static void openCouponPackageDetail(Context context, String couponPackageId){
        Intent intent = new Intent(context, CouponPackageDetailActivity.class);
        intent.putExtra(AppConfig.ExtraKey.couponPackageId, couponPackageId);
        context.startActivity(intent);
    }

    /** 开启 舞台预览 */
    public static void openStagePreview(Activity activity, String MOVIENAME, int STATUS, String DATA, int type) {
        // MOVIENAME is stored as "MOVIE_NAME" and type as "TYPE", beside the int STATUS and the
        // DATA string.
        Intent intent = new Intent(activity, StagePreviewActivity.class);
        intent.putExtra("MOVIE_NAME", MOVIENAME);
        intent.putExtra("STATUS", STATUS);
        intent.putExtra("DATA", DATA);
        intent.putExtra("TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * Same target as openCouponPackageDetail, with the exchange code and from_flag added.
     */
    public static void openCouponPackageDetailWithFlag(Context context, String couponPackageId, String couponPackageExchangeCode, String fromFlag){
        Intent intent = new Intent(context, CouponPackageDetailActivity.class);
        intent.putExtra(AppConfig.ExtraKey.couponPackageId, couponPackageId);
        intent.putExtra(AppConfig.ExtraKey.couponPackageExchangeCode, couponPackageExchangeCode);
        intent.putExtra("from_flag", fromFlag);
        context.startActivity(intent);
    }

    /**打开首页或者选城市页面*/
    public static void openHomeOrSelectCity(Activity activity){
        // Chooses the first screen from saved settings: a non-empty city id goes straight home.
        // With an empty id, a saved City object still goes home; only when both are missing does
        // the city picker open.
        if (TextUtils.isEmpty(AppContext.getInstance().settings.getCityId())) {
            if (AppContext.getInstance().settings.getCity() != null) {
                openHomePage(activity);
            } else {
                // getCity() is null on this path, so openSelectCity attaches no CITY extra, and
                // STATUS 1 makes it wait for request code 2.
                openSelectCity(activity, 1,AppContext.getInstance().settings.getCity());
            }

        } else {
            openHomePage(activity);
        }
    }

}

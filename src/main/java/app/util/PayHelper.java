/*
 * Starts Alipay or UnionPay payments, turns their results into user messages, and then navigates
 * to the right post-payment screen. The constructor stores the activity, order, member card and
 * order number in static fields, so every PayHelper instance shares them and finishPayment reads
 * whichever values were set last. startPay picks the channel from payType: Alipay runs payV2 on a
 * new thread and reads its resultStatus, while UnionPay launches the plugin and its outcome
 * arrives later through onActivityResult, which the host activity must forward. finishPayment
 * clears the stored activity, so a new PayHelper must be constructed before another payment.
 * buildAlipayOrder separately turns a server-supplied AlipayOrder into the quoted key=value string
 * passed to startPay as orderInfo.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.unionpay.UPPayAssistEx;

import java.net.URLDecoder;
import java.util.Map;

import app.constant.AppConfig;
import app.context.AppContext;
import app.util2.DebugLog;
import app.util2.DialogUtils;

/**
 * 支付宝与银联支付的发起及支付结果处理
 */

public class PayHelper {
    public static final String TAG = "OrderTickets";

    public static final int STATUS_OK = 0;
    public static final int STATUS_INVALID = -1;
    public static final int PAY_TYPE_TWO = 2;
    public static final int REQUEST_PAY = 12345;
    public static final int RESULT_SUCCESS_CODE = 200;
    public static final int REQUEST_UNION_PAY = 12344;
    public static final int REQUEST_ALIPAY = 12346;
    /**
     * Shared by all instances; when null, finishPayment treats the payment as a member card
     * recharge rather than an order.
     */
    public static Order order;
    public static MemberCard memberCard;

    public static Activity activity;
    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay.
     */
    public String serverMode = "00";
    /**
     * In the recharge path (order is null) this string is parsed as the recharge amount, not used
     * as an order number.
     */
    public static String orderNo;
    public Boolean autoFlag;

    public PayHelper(Activity act, final Order o, String orderNUm, MemberCard card) {
        order = o;
        activity = act;
        memberCard = card;
        orderNo = orderNUm;
    }


    public static Activity getActivity() {
        return activity;
    }


    /**
     * Static bridge that lets code holding only a PayHelper reference, such as the Alipay
     * Runnable, reach the private showMessage.
     */
    public static void showMessageFor(PayHelper helper, String text, boolean finish) {
        helper.showMessage(text, finish);
    }

    /**
     * Parses a raw Alipay result string: "9000" shows success and runs finishPayment, "8000" shows
     * that the result is being confirmed, "6001" shows nothing, and any other status shows
     * failure.
     */
    private void handleAliPayResult(String result) {
        AliPayResult aliPayResult = new AliPayResult(result);
        aliPayResult.parse();

        String resultStatus = aliPayResult.getResultStatus();
        DebugLog.logError("aliPayResult", "resultStatus = " + resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            showMessage("支付成功", false);
            // 支付成功后回调   清除缓存，跳转订单详情页面
            finishPayment();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            showMessage("支付结果确认中", false);
        }
        else {
            if (!TextUtils.equals(resultStatus, "6001")) {
                showMessage("支付失败", false);
            }
        }
    }

    /**
     * With finish true, finishPayment runs right after the dialog is requested, so navigation
     * happens on top of the message.
     */
    private void showMessage(String text, boolean finish) {
        DialogUtils.showMessage(activity, text);
        if (finish)
            finishPayment();
    }

    /**
     * Decodes subject, body and sign in place, so the caller's AlipayOrder is changed, and calling
     * this twice on the same object decodes those fields twice.
     */
    public static String buildAlipayOrder(final AlipayOrder alipayOrder) {


        alipayOrder.subject = URLDecoder.decode(alipayOrder.subject);
        alipayOrder.body = URLDecoder.decode(alipayOrder.body);
        alipayOrder.sign = URLDecoder.decode(alipayOrder.sign);

        // Each value is wrapped in double quotes and joined with "&", for example
        // partner="p"&seller="s"&out_trade_no="n"… in this fixed key order.
        String orderInfo = "partner=\"" + alipayOrder.partner + "\"";
        orderInfo += "&";
        orderInfo += "seller=\"" + alipayOrder.seller + "\"";
        orderInfo += "&";
        orderInfo += "out_trade_no=\"" + alipayOrder.out_trade_no + "\"";
        orderInfo += "&";
        orderInfo += "subject=\"" + alipayOrder.subject + "\"";
        orderInfo += "&";
        orderInfo += "body=\"" + alipayOrder.body + "\"";
        orderInfo += "&";
        orderInfo += "total_fee=\"" + alipayOrder.total_fee + "\"";
        orderInfo += "&";
        orderInfo += "notify_url=\"" + alipayOrder.notify_url + "\"";
        // sign and the fixed sign_type of RSA come last, after all the fields they cover.
        orderInfo += "&sign=\"" + alipayOrder.sign + "\"";
        orderInfo += "&sign_type=\"RSA\"";
        DebugLog.logDebug("getAlipayOrder", "aliPay_order:" + orderInfo);
        return orderInfo;
    }

    /**
     * Chooses the next screen from pay_order_type: "1" opens movie payment success, "2" opens the
     * shop order details and clears that shop_type's cart cache, "3" posts an event and stops, and
     * "4" opens the coupon package order. A null order instead opens recharge success for
     * memberCard.
     */
    static public void finishPayment() {
        if (order != null) {
            if (CommonUtil.isNotBlank(order.pay_order_type) && order.pay_order_type.equals("1")) {
                //跳转到电影订单支付成功页面
                ActivityNavigator.openOrderPaySuccess(activity, order, "2");
            } else if (CommonUtil.isNotBlank(order.pay_order_type) && order.pay_order_type.equals("2")) {
                //跳转到超市订单详情，并清空购物车缓存
                ActivityNavigator.openShopOrderDetails(activity, order, 2);
                ShopCarCacheManager.getInstance().clears(order.shop_type);
            }
            // Returning here skips both the PAY_TIME_OUT_ACTIVITY event and the clearing of
            // activity below.
            if (CommonUtil.isNotBlank(order.pay_order_type) && order.pay_order_type.equals("3")) {
                AppContext.getInstance().getEventBus().post(AppConfig.EventAction.onlineCardKatong, 0, null);
                return;
            }
            if (CommonUtil.isNotBlank(order.pay_order_type) && order.pay_order_type.equals("4")) {
                ActivityNavigator.openCouponPackageOrderDetail(activity, order.order_num, "2");
            }
            // Posted for every order type except "3", including unknown or blank types, which get
            // no navigation.
            AppContext.getInstance().getEventBus().post("PAY_TIME_OUT_ACTIVITY", 0, null);
        } else {
            // 无订单时为会员卡充值，充值金额由 orderNo 传入
            memberCard.rechargeMoney = CommonUtil.parseFloatSafe(orderNo);
            ActivityNavigator.openCardRechargeSuccess(activity, memberCard);
        }
        // After this, getActivity returns null until a new PayHelper is constructed.
        activity = null;

    }


    /**
     * payV2 is called on a fresh thread rather than the caller's thread, because the SDK call
     * waits while the user completes payment.
     */
    private void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Log.e("aliPayResult", "==============================");
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e("aliPayResult", result.toString());

                String resultStatus = "";
                // Only the resultStatus entry affects the outcome; if it is absent, resultStatus
                // stays empty and the failure message is shown.
                for (String key : result.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = result.get(key);
                        continue;
                    }

                    if (TextUtils.equals(key, "result")) {
                        String re = result.get(key);
                        continue;
                    }

                    if (TextUtils.equals(key, "memo")) {
                        continue;
                    }
                }

                DebugLog.logError("aliPayResult", "resultStatus = " + resultStatus);
                // Unlike handleAliPayResult, status "6001" shows a cancel message here instead of
                // staying silent.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showMessageFor(PayHelper.this, "支付成功", false);
                    // 支付成功后回调   清除缓存，跳转订单详情页面
                    finishPayment();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showMessageFor(PayHelper.this, "支付结果确认中", false);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showMessageFor(PayHelper.this, "取消支付", false);
                } else {
                    showMessageFor(PayHelper.this, "支付失败", false);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payUnionPay(String orderInfo) {
        // The payment outcome is delivered later through onActivityResult; ret is only logged.
        int ret = UPPayAssistEx.startPay(activity, null, null, orderInfo, serverMode);
        DebugLog.logError("PayT3d->onActivityResult" + "该终端已经安装控件apk", "ret =:" + ret);
    }

    /**
     * 支付完成后的回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any forwarded result that carries a pay_result extra is
        // treated as a UnionPay outcome.
        DebugLog.logError("PayT3d->onActivityResult", "requestCode:" + requestCode + "  resultCode:" + resultCode);

        if (RESULT_SUCCESS_CODE == resultCode) {
            if (null != data && !data.hasExtra("pay_result")) {
                return;
            }
        }

        // Results without a pay_result extra are ignored.
        if (data == null || data.getExtras() == null || !data.getExtras().containsKey("pay_result")) {
            return;
        }

        String result = data.getExtras().getString("pay_result");
        DebugLog.logError("unionpay", "pay_result = " + result);
        // Only "success" passes finish=true to showMessage, so only that case runs finishPayment;
        // "fail" shows a message and "cancel" does nothing.
        if (result.equalsIgnoreCase("success")) {
            // 结果result为“success”说明支付成功。
            showMessage("支付成功！", result.equalsIgnoreCase("success"));
        } else if (result.equalsIgnoreCase("fail")) {
            // 结果result为“fail”说明支付失败。
            showMessage("支付失败！", result.equalsIgnoreCase("success"));
        } else if (result.equalsIgnoreCase("cancel")) {
            // 结果为“cancel”说明用户主动取消支付。
        }


    }

    public void startPay(final String appAuthId, final String uid, final String payType,
                         final String orderInfo, final String extras) {

        DebugLog.logDebug("startPay", "orderInfo:" + orderInfo);

        // "alipay" and "alipayApp" both go through payAlipay, and any other payType does nothing;
        // only payType and orderInfo are read here.
        if (payType.equals("alipay")) {
            payAlipay(orderInfo);
        } else if (payType.equals("unionPay")) {
            payUnionPay(orderInfo);
        } else if (payType.equals("alipayApp")) {
            payAlipay(orderInfo);
        }

    }
}

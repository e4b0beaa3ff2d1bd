/*
 * Shows an order's number, amount to pay and a countdown, lets the user pick a payment channel,
 * and asks the server to start an online payment. The server's reply either ends the flow or
 * carries channel parameters: WeChat parameters go to the WeChat SDK and other channels go to
 * PayHelper. A background thread posts a tick each second to the main-thread handler, which works
 * out the seconds left from a fixed deadline and shows a timeout dialog at zero. Once a channel
 * has been started, each onResume asks the server for the order status, and a paid status stops
 * the countdown, lets PayHelper open the next page and closes the screen.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog.DialogHelper;
import app.dialog2.PayTypeView;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.PayHelper;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Online payment of an order made elsewhere: the ticket order from OrderConfirmActivity (TYPE
 * "1"), a goods order from ShopOrderConfirmActivity ("2"), an online card ("3") or a coupon package
 * ("4"). TYPE becomes the order's pay_order_type, which PayHelper.finishPayment reads to open the
 * page that follows a paid order. The lock time left, in seconds, comes as lock_ttl.
 */
public class OrderPaymentActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * Not null after initData, which puts an empty Order in its place when the intent carries
     * none.
     */
    public Order order;
    public LockSeatInfo lockSeatInfo;
    public String payOrderType;
    public TextView orderNumText, priceText, countdownText, confirmButton;
    public PayTypeView payTypeView;
    public PayHelper payHelper;
    public IWXAPI wxApi;
    public String wxAppId;
    /** Set once a payment has been handed to a channel, so onResume asks the server for the result. */
    public boolean paymentStarted;
    /**
     * Volatile because the countdown thread reads it while the main thread clears it; clearing it
     * ends that thread's loop within about a second.
     */
    public volatile boolean countingDown;
    /**
     * Wall-clock time in milliseconds when paying time runs out; it is fixed once, so late or
     * missed ticks cannot make the shown time drift.
     */
    public long deadline;

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, the
     * main thread, where updateCountdown may touch views; message 1 is the one-second tick.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateCountdown();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_payment_new;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.order_payment_title));
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        try {
            // wx_appid comes from the manifest meta-data; if it is absent, wxAppId stays null and
            // is passed on as null to PayTypeView and the WeChat API.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                wxAppId = appInfo.metaData.getString("wx_appid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        orderNumText = (TextView) findViewById(R.id.tv_pay_order_num);
        priceText = (TextView) findViewById(R.id.tv_pay_price);
        countdownText = (TextView) findViewById(R.id.tv_pay_countdown);
        confirmButton = (TextView) findViewById(R.id.tv_pay_confirm);
        // Needs wxAppId, so the meta-data read above must come first.
        payTypeView = new PayTypeView(this, wxAppId);
        ((FrameLayout) findViewById(R.id.fl_pay_type)).addView(payTypeView);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initColor() {
        priceText.setTextColor(ThemeHelper.resolveColor(11));
        countdownText.setTextColor(ThemeHelper.resolveColor(11));
        ThemeHelper.setNormalButtonStyle(confirmButton);
    }

    @Override
    public void initData() {
        order = (Order) getIntent().getSerializableExtra("ORDER");
        lockSeatInfo = (LockSeatInfo) getIntent().getSerializableExtra("LOCKSEATINFO");
        payOrderType = getIntent().getStringExtra("TYPE");
        // With an empty Order, order_num is null and the number is shown blank.
        if (order == null) {
            order = new Order();
        }
        // Set before PayHelper is built from this order, so finishPayment sees the type.
        order.pay_order_type = payOrderType;
        orderNumText.setText("订单号：" + (order.order_num == null ? "" : order.order_num));
        priceText.setText(CommonUtil.trimTrailingZeros(getPayMoney()));

        // The app id is registered here, before payListener can call sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        wxApi.registerApp(wxAppId);
        payHelper = new PayHelper(this, order, order.order_num, null);

        // lock_ttl holds the seconds left to pay; without it the order gets the full 15 minutes.
        long remaining = 900;
        // A lock_ttl from the seat lock wins over the order's own; for example "120" gives a
        // deadline 120000 ms from now, shown as [02:00].
        if (lockSeatInfo != null && CommonUtil.isNotBlank(lockSeatInfo.lock_ttl)) {
            remaining = CommonUtil.parseLongSafe(lockSeatInfo.lock_ttl);
        } else if (CommonUtil.isNotBlank(order.lock_ttl)) {
            remaining = CommonUtil.parseLongSafe(order.lock_ttl);
        }
        deadline = System.currentTimeMillis() + 1000L * remaining;
        // startCountdown must come first because updateCountdown returns at once while
        // countingDown is false; the direct call shows the time without waiting for the first
        // tick.
        startCountdown();
        updateCountdown();
    }

    /** The amount to pay: the order's total price, or its total money when that is missing. */
    public String getPayMoney() {
        if (CommonUtil.isNotBlank(order.total_price)) {
            return order.total_price;
        }
        // A blank but non-null total_money is returned as it is; only null becomes "0".
        return order.total_money == null ? "0" : order.total_money;
    }

    private void startCountdown() {
        countingDown = true;
        // The thread sleeps before each post, so the first tick arrives one second after start; an
        // interrupt is only logged and the loop keeps going.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void updateCountdown() {
        if (!countingDown) {
            return;
        }
        // Integer division drops the fraction, so 61500 ms left gives 61 s, shown as [01:01]; an
        // overdue deadline gives zero or less and is clamped.
        int remaining = (int) ((deadline - System.currentTimeMillis()) / 1000);
        if (remaining <= 0) {
            remaining = 0;
            // Clearing the flag ends the thread and makes queued ticks return early, so the
            // timeout dialog is shown once.
            countingDown = false;
            showPayTimeOutDialog();
        }
        int minute = remaining / 60;
        int second = remaining % 60;
        countdownText.setText("[" + (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second + "]");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_confirm) {
            String payType = payTypeView.getPayType();
            // Null means no channel has been selected yet.
            if (payType == null) {
                ToastUtils.showToastMessage("请选择支付方式");
                return;
            }
            // Checked before any server request, so no payment is started for a WeChat app that is
            // not installed.
            if (payType.equals("weixinApp") && !wxApi.isWXAppInstalled()) {
                ToastUtils.showToastMessage(getString(R.string.weixin_not_install));
                return;
            }
            showProgressDialog();
            MovieApi.payOrderOnline(order.order_num, payType, getPayMoney(), payListener);
        }
    }

    /**
     * order_status "1": the order is already paid. "2": the server's warning is shown. Otherwise the
     * reply carries the parameters of the chosen channel, which is then started.
     */
    public ApiListener payListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (!response.isSuccess()) {
                baseHttpNotOk(DIALOG_ERROR, path, response);
                return;
            }
            String status = GsonUtils.getJsonString(response.data, "order_status");
            if ("1".equals(status)) {
                onOrderPaid();
                return;
            }
            if ("2".equals(status)) {
                baseDialogRemind(GsonUtils.getJsonString(response.data, "warning"));
                return;
            }
            // The reply holds each channel's data under the channel's key, looked up with the
            // selection as it stands when the reply arrives.
            String payType = payTypeView.getPayType();
            String payInfo = GsonUtils.getJsonString(response.data, payType);
            // A blank value or an empty JSON array both mean the server sent no usable parameters.
            if (!CommonUtil.isNotBlank(payInfo) || payInfo.equals("[]")) {
                ToastUtils.showToastMessage("支付失败");
                return;
            }
            // Set before handing off, so the onResume that follows the return from the channel
            // asks for the order status.
            paymentStarted = true;
            if (payType.equals("weixinApp")) {
                // Every request field except appId is copied from the server's reply; appId is the
                // manifest value.
                PayReq req = new PayReq();
                req.appId = wxAppId;
                req.partnerId = GsonUtils.getJsonString(payInfo, "partnerid");
                req.prepayId = GsonUtils.getJsonString(payInfo, "prepayid");
                req.packageValue = GsonUtils.getJsonString(payInfo, "package");
                req.nonceStr = GsonUtils.getJsonString(payInfo, "noncestr");
                req.timeStamp = GsonUtils.getJsonString(payInfo, "timestamp");
                req.sign = GsonUtils.getJsonString(payInfo, "sign");
                wxApi.sendReq(req);
            } else {
                // Results of these channels may come back through onActivityResult, which passes
                // them on to payHelper.
                payHelper.startPay("", order.order_num, payType, payInfo, getPayMoney());
            }
        }
    };

    /** Asks the server whether the order got paid, after a payment channel returns. */
    public ApiListener statusListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                String status = GsonUtils.getJsonString(response.data, "order_status");
                DebugLog.logError(tag, " order_status = " + status);
                // Any other status leaves the screen open with paymentStarted still true, so the
                // next onResume asks again.
                if (String.valueOf(Order.STATUS_SUCCEED).equals(status)) {
                    onOrderPaid();
                }
            }
        }
    };

    /** PayHelper opens the page that follows a paid order of this type. */
    public void onOrderPaid() {
        countingDown = false;
        paymentStarted = false;
        // The totals are copied into order_money and order_fee before a fresh PayHelper is built
        // from this order.
        order.order_money = order.total_money;
        order.order_fee = order.total_fee;
        payHelper = new PayHelper(this, order, order.order_num, null);
        PayHelper.finishPayment();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays true after an unpaid reply, so each return to this screen polls again until the
        // order is paid.
        if (paymentStarted) {
            MovieApi.getOrderStatus(order.order_num, statusListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payHelper exists after initData, so results from its channels reach it.
        payHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses while the screen is already closing.
        if (isFinishing()) {
            return;
        }
        myDialog = DialogHelper.showOkCancelDialog(this, 0, getString(R.string.warm_tip),
                getString(R.string.order_pay_cancel_warning), 0, new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {
                        // Announces PAY_BACK before closing, so other screens can react to the
                        // abandoned payment.
                        sendBroadcast("PAY_BACK", 0, null);
                        finish();
                    }

                    @Override
                    public void onNeutral(int which) {
                    }

                    @Override
                    public void onNegative(int which) {
                    }
                });
    }

    public void showPayTimeOutDialog() {
        if (isFinishing()) {
            return;
        }
        // Replaces any open dialog, such as the back-press confirmation, so only the timeout
        // notice stays on screen.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
                getString(R.string.order_confirm_over_time), getString(R.string.common_i_know), 0, new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {
                        // This screen also receives PAY_TIME_OUT_ACTIVITY in onReceive, where it
                        // closes as well.
                        sendBroadcast("PAY_TIME_OUT_ACTIVITY", 0, null);
                        finish();
                    }

                    @Override
                    public void onNeutral(int which) {
                    }

                    @Override
                    public void onNegative(int which) {
                    }
                });
    }

    @Override
    public void onReceive(String action, int id, Bundle data) {
        // A payment timeout or ZHIFU_LOG_OUT closes the screen; any other action goes to
        // BaseActivity.
        if (action.equals("PAY_TIME_OUT_ACTIVITY") || action.equals("ZHIFU_LOG_OUT")) {
            finish();
            return;
        }
        super.onReceive(action, id, data);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown thread and drops queued ticks so no view update runs after the
        // activity is destroyed.
        countingDown = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

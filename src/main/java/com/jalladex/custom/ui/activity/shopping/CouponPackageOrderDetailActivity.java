/*
 * Shows one coupon-package order looked up by its order number, lets the user pay for it or cancel
 * it, and counts down the time left to pay. initData reads the order number and flag from the
 * intent and requests the detail, and pull-to-refresh repeats that request. The shared
 * httpCallback either renders the detail through refreshDetail or, on the cancel path, closes the
 * screen and broadcasts the cancellation. When order_status is "3", refreshDetail sets
 * expireMillis from lock_ttl and starts a background thread that posts message 1 to handler every
 * second, so updateCountdown runs on the main thread. The running flag stops that thread, and
 * onDestroy clears both it and the handler's queue.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.databinding.CouponOrderDetailBinding;
import app.dialog.DialogHelper;
import app.dialog2.OnlineCardStatusDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;
import app.context.AppContext;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.CouponPackageOrderDetail;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;

import android.databinding.DataBindingUtil;

/**
 * 订单详情
 */

public class CouponPackageOrderDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    public CouponOrderDetailBinding binding;

    public String orderNo;

    public CouponPackageOrderDetail detail;

    /**
     * initData replaces this default with the intent's "flag" extra; "1" and "0" make back simply
     * finish, and only a value other than "1" lets the status dialog in refreshDetail open.
     */
    public String flag = "1";

    /**
     * Keeps OnlineCardStatusDialog to a single showing per activity instance, even though each
     * refresh runs refreshDetail again.
     */
    public boolean dialogShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_order_detail;
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction("PAY_TIME_OUT_ACTIVITY");
        intentFilter.addAction(AppConfig.EventAction.couponPackageOrderCancel);
    }

    @Override
    public void onReceive(String action, int result, Bundle extra) {
        // A payment timeout and a package-order cancellation both close this screen.
        if (action.equals("PAY_TIME_OUT_ACTIVITY") || action.equals(AppConfig.EventAction.couponPackageOrderCancel)) {
            this.finish();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            orderNo = intent.getStringExtra(AppConfig.ExtraKey.orderNum);
            flag = intent.getStringExtra("flag");
            // The progress dialog is dismissed at the start of httpCallback, whatever path the
            // response carries.
            this.showProgressDialog();
            MovieApi.getOrderTypeDetail(orderNo, httpCallback);
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setTitle("订单详情");
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
    }

    @Override
    public void initView() {
        binding = DataBindingUtil.bind(mContentPage);

        binding.refreshView.setRefreshableView(binding.scrollView);
        binding.refreshView.setOnRefreshListener(this);

        binding.tvTitle.setOnClickListener(this);
        binding.tvCount.setOnClickListener(this);
        binding.layoutContainer.setOnClickListener(this);

        binding.tvName.setText("");
        binding.tvStatus.setText("");
        binding.tvDiscount.setText("");
        binding.tvOrderNo.setText("");
        binding.tvTotal.setText("");
        binding.tvAmount.setText("");
        ThemeHelper.setIndexedRoundedBackground(binding.tvCount, 12, false, 60);
    }

    @Override
    public void onBackPressed() {
        // Values "1" and "0" go back to the previous screen; any other flag opens home page tab 3
        // before finishing.
        if (flag.equals("1") || flag.equals("0")) {
            this.finish();
        } else {
            ActivityNavigator.openHomePageAtIndex(this, 3);
            this.finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.showProgressDialog();
                MovieApi.getOrderStatusDetail(orderNo, httpCallback);
                break;
            case R.id.tv_pay:
                Order order = new Order();
                order.order_num = detail.order_num;
                order.total_price = detail.total_price;
                // Remaining seconds are taken from the last countdown tick rather than the current
                // time, and the cast applies to the difference before dividing, e.g. 125,400 ms
                // left gives 125, passed on as lock_ttl "125".
                int showTime = (int) (expireMillis - lastTickMillis) / 1000;
                LockSeatInfo lockSeatInfo = new LockSeatInfo();
                lockSeatInfo.lock_ttl = showTime + "";
                DebugLog.logError(tag, " 剩余时间：" + showTime);
                ActivityNavigator.openOrderPayment(this, order, lockSeatInfo, "4");
                break;
            case R.id.ll_cinema_phone:
                ViewUtils.showCallDialog(detail.tel, this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop and drops any pending tick or navigation messages, so none
        // reach the destroyed activity.
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        // Refresh shows no progress dialog; httpCallback ends the pull animation through
        // onRefreshComplete.
        MovieApi.getOrderTypeDetail(orderNo, httpCallback);
    }

    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String api_path, HttpResponse response) {
            dismissProgressDialog();
            // Runs for every response so the pull-to-refresh indicator never stays stuck.
            binding.refreshView.onRefreshComplete();

            if (api_path.equals(AppConfig.UrlPath.featurePathE)) {
                if (response.isSuccess()) {
                    detail = GsonUtils.jsonToBean(response.data, CouponPackageOrderDetail.class);
                    // An unparsable body leaves the screen showing its previous content.
                    if (null == detail)
                        return;
                    // The purchasability value goes into the shared AppContext instance before the
                    // views are filled.
                    AppContext.getInstance().cacheData = detail.is_card_can_buy;
                    refreshDetail();
                } else {
                    baseHttpNotOk(3, api_path, response);
                }
            } else if (api_path.equals(AppConfig.UrlPath.featurePathB)) {
                if (response.isSuccess()) {
                    CouponPackageOrderDetailActivity.this.finish();
                    // Other screens registered for couponPackageOrderCancel learn of the
                    // cancellation through this broadcast.
                    CouponPackageOrderDetailActivity.this.sendBroadcast(AppConfig.EventAction.couponPackageOrderCancel, 0, null);
                } else {
                    baseHttpNotOk(3, api_path, response);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 comes from the countdown thread; 100 and 101 are not posted in this class, and the
            // handler is handed to OnlineCardStatusDialog.
            switch (msg.what) {
                case 1:
                    updateCountdown();
                    break;
                case 100:
                    ActivityNavigator.openMyCoupon(CouponPackageOrderDetailActivity.this);
                    break;
                case 101:
                    CouponPackageOrderDetailActivity.this.finish();
                    ActivityNavigator.openHomePageAtIndex(CouponPackageOrderDetailActivity.this, 0);
                    break;
            }
        }
    };

    /**
     * 开启倒数线程
     */
    private void startCountdown() {
        // Set before the thread starts so its loop condition is true on the first check.
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts ticks; all view updates happen in updateCountdown
                // on the main thread.
                while (running) {
                    try {
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void showTimeoutDialog() {
        // Showing a dialog on a finishing activity would fail, so the timeout is ignored then.
        if (isFinishing())
            return;
        // Made non-cancelable, so the only way out is the positive button, which finishes the
        // screen.
        DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
                getString(R.string.coupon_package_order_confirm_over_time), getString(R.string.common_i_know), 0,
                new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int b) {
                        finish();
                    }

                    @Override
                    public void onNegative(int b) {
                    }

                    @Override
                    public void onNeutral(int b) {
                    }
                }).setCancelable(false);
    }

    /**
     * 00:00形式
     */
    private void updateCountdown() {
        long currentTime = System.currentTimeMillis();
        // Ticks are ignored if the clock reads earlier than the last tick or the countdown has
        // been stopped.
        if (currentTime < lastTickMillis || !running) {
            return;
        }
        lastTickMillis = currentTime;
        // Example: 65,900 ms left gives 65 seconds, so m = 1, s = 5 and the text shows [01:05].
        int showTime = (int) (expireMillis - currentTime) / 1000;
        DebugLog.logError(tag, " 倒计时时间：" + (expireMillis - lastTickMillis) / 1000 + " showTime = " + showTime);
        // Once time is up, running turns false, so later queued ticks return early and the dialog
        // shows only once.
        if (showTime <= 0) {
            running = false;
            showTime = 0;
            showTimeoutDialog();
        }
        int m = showTime / 60;
        int s = showTime % 60;
        String min, sec;
        // Pads to two digits; minutes above 99 print with three.
        if (m < 10) {
            min = "0" + m;
        } else {
            min = "" + m;
        }
        if (s < 10) {
            sec = "0" + s;
        } else {
            sec = "" + s;
        }
        binding.tvRemark.setText("支付剩余时间  [" + min + ":" + sec + "]");
    }

    /**
     * Time of the latest countdown update, also used by the pay button to compute the remaining
     * time.
     */
    public long lastTickMillis;
    /**
     * Absolute deadline in milliseconds, set from lock_ttl in refreshDetail.
     */
    public long expireMillis;
    /**
     * Volatile because the worker thread reads it while the main thread writes it.
     */
    public volatile boolean running;

    private void refreshDetail() {

        ImageLoaderUtil.displayImage(binding.ivImage, detail.img_url, ImageLoaderUtil.posterOptions);
        binding.tvCode.setText(detail.order_remind);
        binding.tvExpire.setText(detail.order_refund_remind);
        binding.tvName.setText(detail.coupon_name);
        binding.tvStatus.setText(detail.coupon_desc);
        binding.tvDiscount.setText("¥" + CommonUtil.trimTrailingZeros(detail.price));
        binding.tvOrderNo.setText("x" + detail.total_goods_num);
        binding.tvTotal.setText("¥" + CommonUtil.trimTrailingZeros(detail.total_price));
        binding.tvAddress.setText("订单状态：" + detail.order_status_desc);
        binding.tvPhone.setText("订单编号：" + detail.order_num);
        binding.tvPrice.setText("下单时间：" + detail.create_time);
        binding.tvTime.setText("手机号码：" + detail.mobile);
        binding.tvAmount.setText(detail.tel);

        // Status "3" shows the bottom action bar and the countdown text instead of the reminder.
        if (detail.order_status.equals("3")) {
            binding.tvCode.setVisibility(View.GONE);
            binding.layoutBottom.setVisibility(View.VISIBLE);
            binding.tvRemark.setVisibility(View.VISIBLE);
            // The deadline is measured from when the detail arrives, so every refresh resets it to
            // the server's current lock_ttl.
            lastTickMillis = System.currentTimeMillis();
            long lock_ttl = CommonUtil.parseLongSafe(detail.lock_ttl);
            // A zero or unparsable lock_ttl leaves the bar visible but starts no countdown.
            if (0 == lock_ttl) {
                return;
            }
            expireMillis = lastTickMillis + lock_ttl * 1000;
            // Prevents a second ticking thread when a refresh arrives while one is already
            // running.
            if (!running) {
                startCountdown();
            }
            updateCountdown();
        } else {
            binding.tvPhone.setVisibility(View.VISIBLE);
            binding.tvCode.setVisibility(View.VISIBLE);
            binding.layoutBottom.setVisibility(View.GONE);
            binding.tvRemark.setVisibility(View.GONE);
        }

        if (detail.order_status.equals("1")) {
            // For status "1", the dialog opens only when flag is not "1", and only once per
            // activity instance.
            if (!flag.equals("1") && !dialogShown) {
                dialogShown = true;
                new OnlineCardStatusDialog(this, handler, AppConfig.ExtraKey.couponPackageOrderDetail).show();
            }
        }
    }
}

/*
 * Runs the order payment screen. It reads an Order from the launching intent, shows its price
 * breakdown and fee hint, and hosts three payment pages in a pager; tab taps pass through the
 * listener in initData, and page changes pass through updateTab. A background thread posts a
 * message to handler every second, so updateCountdown redraws the mm:ss timer on the UI thread
 * until the deadline passes and the timeout dialog opens. All dialogs share the myDialog slot, and
 * each one dismisses the one before it. Broadcasts for timeout, returning the seat or logout
 * finish the screen.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.context.ConfigLoader;
import app.util2.DebugLog;
import app.dialog.BaseNavFragment;
import app.dialog.DialogHelper;
import app.ui.fragment.PayByCardFragment;
import app.ui.fragment.PayCouponFragment;
import app.ui.fragment.PayOnlineFragment;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ToastUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.CustomViewPager;
import com.jalladex.custom.ui.widget.SelectorTabLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OrderPaymentActivity extends BaseActivity {
    /**
     * Read from the manifest meta-data key "wx_appid" in initView and written into every PayReq by
     * sendWxPayRequest; being static, it is shared by all instances.
     */
    public static String wxAppId;
    public TextView priceHeader;
    public TextView priceText;
    public TextView priceUnit;
    public TextView countdownText;
    public TextView priceHint;
    public TextView defaultPriceText;
    public LinearLayout feeLayout;
    public RelativeLayout ticketGoodsLayout;
    public CustomViewPager pager;
    public SelectorTabLayout tabLayout;
    public TextView ticketSnackPrice;
    public ImageView tipImage;
    public LinearLayout tipLayout;
    public TextView tipText;
    public Order order;
    /**
     * Volatile because the UI thread clears it (updateCountdown, onDestroy) while the tick thread
     * in startCountdown reads it to decide whether to keep looping.
     */
    public volatile boolean countingDown;
    /**
     * Device wall-clock millis at which the payment window closes, computed once in initData.
     */
    public long deadline;
    /**
     * Parsed from the order; initData treats serverTime minus orderCreateTime as seconds already
     * spent of the payment window.
     */
    public long serverTime;
    public long orderCreateTime;
    /**
     * Device time of the last drawn tick; updateCountdown skips ticks whose current time is
     * earlier than this.
     */
    public long lastTickTime;
    /**
     * Lets the nonmember promo warning appear only the first time the page at position 1 is
     * selected.
     */
    public boolean firstPromoWarning = true;
    public IWXAPI wxApi;

    public PayByCardFragment cardFragment;
    public PayOnlineFragment onlineFragment;
    public PayCouponFragment couponFragment;

    public String confirmMessage;
    /**
     * Static copy of the last total written by setPriceInfo or setCouponInfo.
     */
    public static String totalPriceText;

    /**
     * Returns the three fragments built in initData rather than new ones, so the pager shows the
     * same objects the activity calls directly in updateTab; they must exist before the adapter is
     * set.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = cardFragment;
            } else if (position == 1) {
                fragment = onlineFragment;
            } else if (position == 2) {
                fragment = couponFragment;
            }
            return fragment;
        }
    }

    /**
     * Parses the shown texts back into parts for logging, relying on the formats written by
     * setFeeText and setPriceInfo. For the hint "* 含手续费2元；…" the fee starts at index 6 and ends
     * before the first 元, giving "2". For "电影票¥30+小吃¥12" the ticket price lies between the first ¥
     * and the +, giving "30"; the goods price follows the last ¥, giving "12".
     */
    private void logPriceInfo() {
        String priceTextStr = priceText.getText().toString();
        String priceHintStr = priceHint.getText().toString();
        String total_fee = priceHintStr.contains("不含手续费") ? getString(R.string.common_no_fee) : priceHintStr.substring(6, priceHintStr.indexOf("元"));

        String ticketAndGoods = ticketSnackPrice.getText().toString();

        String ticket_price = ticketAndGoods.substring(ticketAndGoods.indexOf("¥") + 1, ticketAndGoods.indexOf("+"));
        String goods_price = ticketAndGoods.substring(ticketAndGoods.lastIndexOf("¥") + 1, ticketAndGoods.length());

        DebugLog.logError(tag, " total_price = " + priceTextStr + " ticket_price = " + ticket_price + " goods_price = " + goods_price + " total_fee = " + total_fee);
    }

    /**
     * Runs on the UI thread for each message 1. With 125 seconds left, minute is 2 and seconds is
     * 5, shown as "[02:05]". At or past the deadline it clears countingDown, which ends the tick
     * loop, opens the timeout dialog and shows "[00:00]"; later calls then do nothing.
     */
    private void updateCountdown() {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignores a tick if the device clock is behind the previous tick or the countdown has
        // already stopped, so the timeout dialog opens only once.
        if (currentTimeMillis >= lastTickTime && countingDown) {
            lastTickTime = currentTimeMillis;
            int remaining = (int) (deadline - currentTimeMillis) / 1000;
            if (remaining <= 0) {
                countingDown = false;
                showPayTimeOutDialog();
                remaining = 0;
            }
            int minute = remaining / 60;
            int secondts = remaining % 60;
            String str = "";

            if (minute < 10)
                str += "0" + minute;
            else
                str += minute;

            if (secondts < 10)
                str += ":0" + secondts;
            else
                str += ":" + secondts;
            countdownText.setText("[" + str + "]");
        }
    }

    /**
     * Message 1 is a countdown tick from startCountdown's thread. Message 2 is the delayed jump to
     * the page at position 1, posted by initData when card payment is not supported.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // 执行倒记时
                case 1:
                    updateCountdown();
                    break;
                case 2:
                    // Selects tab 1 and moves the pager without animation, bypassing the tab
                    // listener's checks.
                    tabLayout.switchTab(1, 1);
                    pager.setCurrentItem(1, false);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    };

    /**
     * Posts one tick per second. The loop exits only after countingDown turns false, which
     * updateCountdown does once the deadline passes and onDestroy does when the screen closes.
     */
    private void startCountdown() {
        countingDown = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    try {
                        // Sleeps before each post, so the first tick arrives a second after start;
                        // initData calls updateCountdown directly so the timer shows at once.
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * 返回座位对话框
     */
    private void showCancelDialog() {
        // Does nothing while finishing. Confirming calls sendReturnSeatBroadcast, whose action is
        // one that onReceive handles by closing this screen; cancelling just closes the dialog.
        if (isFinishing())
            return;
        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();

        myDialog = DialogHelper.showOkCancelDialog(OrderPaymentActivity.this, 0, getString(R.string.warm_tip),
                getString(R.string.order_pay_cancel_warning), 0, new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {
                        sendReturnSeatBroadcast();
                    }

                    @Override
                    public void onNegative(int which) {
                    }

                    @Override
                    public void onNeutral(int which) {

                    }
                });
    }

    /**
     * Called for every page selection. Page 1 shows the promo warning once, then restores the
     * order's own prices with the breakdown shown. Page 0 lets the card fragment sync its amounts
     * and shows only the default price while that fragment is expanded. Page 2 lets the coupon
     * fragment sync its prices and shows the breakdown.
     */
    private void updateTab(int position) {
        if (position == 1) {
            if (firstPromoWarning && CommonUtil.isNotBlank(order.nonmember_promo_warning)) {
                firstPromoWarning = false;
                showWarningDialog(order.nonmember_promo_warning, getString(R.string.common_i_know));
            }
            setPriceInfo(order);
            setPriceVisible(false);
        }

        if (position == 0) {
            cardFragment.syncOrderAmounts();
            if (cardFragment.isExpanded) {
                setPriceVisible(true);
            } else {
                setPriceVisible(false);
            }
        }

        if (position == 2) {
            couponFragment.syncOrderPrices();
            setPriceVisible(false);
        }
    }

    /**
     * Reapplies the order's own prices. For an empty total_fee, setFeeText keeps its with-fee
     * wording, so this replaces the hint with the no-fee text.
     */
    public void restoreStatus() {
        if (order != null) {
            setPriceInfo(order);
        }
        DebugLog.logError("OrderPaymentActivity", "restoreStatus " + order.total_fee + " " + order.order_fee);
        if (CommonUtil.isEmpty(order.total_fee)) {
            priceHint.setText(getString(R.string.common_no_fee));
        }
    }

    /**
     * True shows only the default price text; false shows the fee layout, the ticket/snack line
     * and the hint. setFeeText makes the hint visible again, so callers set prices first and
     * visibility after, as initData does.
     */
    public void setPriceVisible(boolean isop) {
        if (isop) {
            defaultPriceText.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);
            ticketGoodsLayout.setVisibility(View.GONE);
            priceHint.setVisibility(View.GONE);//最终以支付价格为准

        } else {
            defaultPriceText.setVisibility(View.GONE);
            feeLayout.setVisibility(View.VISIBLE);
            ticketGoodsLayout.setVisibility(View.VISIBLE);
            priceHint.setVisibility(View.VISIBLE);//最终以支付价格为准
        }

    }

    /**
     * Always shows the hint with the with-fee wording first, then replaces it with the no-fee text
     * when the fee parses to zero or fails to parse. An empty fee keeps the with-fee wording.
     */
    public void setFeeText(String total_fee) {
        priceHint.setVisibility(View.VISIBLE);
        priceHint.setText("* 含手续费" + CommonUtil.trimTrailingZeros(total_fee) + "元；最终价格以支付价格为准");
        // A value that parses to zero, such as "0" or "0.00", switches to the no-fee hint.
        if (!CommonUtil.isEmpty(total_fee)) {
            try {
                float f = Float.valueOf(total_fee);
                if (f == 0) {
                    priceHint.setText(getString(R.string.common_no_fee));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                priceHint.setText(getString(R.string.common_no_fee));
            }


        }
    }

    /**
     * Same layout rules as setPriceInfo, but uses the market_* prices. The ticket/snack line
     * appears only when market_goods_price is non-empty and parses to a non-zero number; "0.00"
     * passes the string check but parses to 0 and hides the line.
     */
    public void setCouponInfo(Order mOrder) {
        if (mOrder.market_goods_price == null || mOrder.market_goods_price.length() == 0 || mOrder.market_goods_price.equals("0")) {
            ticketSnackPrice.setVisibility(View.GONE);
            tipImage.setVisibility(View.GONE);
        } else {
            ticketSnackPrice.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.VISIBLE);
            try {
                float g = Float.valueOf(mOrder.market_goods_price);
                if (g != 0) {
                    ticketSnackPrice.setText("电影票¥" + mOrder.market_ticket_price + "+小吃¥" + mOrder.market_goods_price);
                } else {
                    ticketSnackPrice.setVisibility(View.GONE);
                    tipImage.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ticketSnackPrice.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
            }
        }
        DebugLog.logError(tag, " setCouponInfo   mOrder = " + mOrder.market_total_price);
        priceText.setText(mOrder.market_total_price);
        totalPriceText = mOrder.market_total_price;

        setFeeText(mOrder.total_fee);
    }

    /**
     * The ticket/snack line appears only for a non-zero goods_price and then shows
     * discount_ticket_price plus goods_price. total_money becomes the headline price and
     * totalPriceText, and total_fee drives the hint.
     */
    public void setPriceInfo(Order mOrder) {
        if (mOrder.goods_price == null || mOrder.goods_price.length() == 0 || mOrder.goods_price.equals("0")) {
            ticketSnackPrice.setVisibility(View.GONE);
            tipImage.setVisibility(View.GONE);
        } else {
            ticketSnackPrice.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.VISIBLE);
            try {
                float g = Float.valueOf(mOrder.goods_price);

                if (g != 0) {
                    ticketSnackPrice.setText("电影票¥" + mOrder.discount_ticket_price + "+小吃¥" + mOrder.goods_price);
                } else {
                    ticketSnackPrice.setVisibility(View.GONE);
                    tipImage.setVisibility(View.GONE);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                ticketSnackPrice.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
            }
        }
        priceText.setText(mOrder.total_money);
        totalPriceText = mOrder.total_money;
        setFeeText(mOrder.total_fee);
    }

    /**
     * Overwrites the request's appId with the manifest value before sending, so callers need not
     * set it; wxApi is created in initData.
     */
    public void sendWxPayRequest(PayReq req) {
        req.appId = wxAppId;
        wxApi.sendReq(req);
    }

    /**
     * Asks the IWXAPI client created in initData whether its app is installed.
     */
    public boolean isWxNotInstalled() {
        return !wxApi.isWXAppInstalled();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_payment;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.order_payment_title));
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * The app id lookup runs first so it is available when initData registers the payment client;
     * if the package lookup fails, wxAppId keeps its previous static value. The countdown is drawn
     * in the nav bar's right text view, and the three tab labels match pager positions 0 to 2,
     * starting at 0.
     */
    @Override
    public void initView() {
        try {
            ApplicationInfo appInfo = null;
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            wxAppId = appInfo.metaData.getString("wx_appid");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DebugLog.logError(tag, " appid = " + wxAppId);

        defaultPriceText = (TextView) findViewById(R.id.tv_price_default);
        feeLayout = (LinearLayout) findViewById(R.id.ll_price_fee);
        ticketGoodsLayout = (RelativeLayout) findViewById(R.id.rl_ticket_goods);
        ticketSnackPrice = (TextView) findViewById(R.id.order_movieprice);
        tipImage = (ImageView) findViewById(R.id.order_tishiimage);
        priceHeader = (TextView) findViewById(R.id.order_payment_price_header);
        priceText = (TextView) findViewById(R.id.order_payment_price);
        priceUnit = (TextView) findViewById(R.id.order_payment_price_unit);
        priceHint = (TextView) findViewById(R.id.order_payment_price_hint);
        pager = (CustomViewPager) findViewById(R.id.order_payment_pager);
        tabLayout = (SelectorTabLayout) findViewById(R.id.order_payment_tab);

        countdownText = (TextView) findViewById(R.id.nav_right);

        tipLayout = (LinearLayout) findViewById(R.id.layout_order_payment_tip);
        tipText = (TextView) findViewById(R.id.text_order_payment_tip);

        tabLayout.initTabs(new int[]{R.string.order_payment_tab_card, R.string.order_payment_tab_online,
                R.string.order_payment_tab_coupon
        }, 0);
    }

    @Override
    public void initColor() {
        super.initColor();
        priceHeader.setTextColor(ThemeHelper.getAccentColor());
        priceText.setTextColor(ThemeHelper.resolveColor(11));
        priceUnit.setTextColor(ThemeHelper.resolveColor(11));
        priceHint.setTextColor(ThemeHelper.resolveColor(14));
        ticketSnackPrice.setTextColor(ThemeHelper.resolveColor(14));
        defaultPriceText.setTextColor(ThemeHelper.resolveColor(14));
        countdownText.setTextColor(ThemeHelper.resolveColor(11));
        tipText.setTextColor(ThemeHelper.resolveColor(11));
        tipLayout.setBackgroundColor(ThemeHelper.resolveColor(22));
    }

    /**
     * Loads the order, shows its prices in default mode, registers the payment client, starts the
     * countdown, creates the fragments and then wires the tabs and pager. The fragments must exist
     * before the adapter is set, because getItem returns these fields.
     */
    @Override
    public void initData() {
        order = (Order)getIntent().getSerializableExtra("ORDER");
        DebugLog.logError(tag, " mOrderActivity ========= " + order.toString());

        if(order != null) {
            setPriceInfo(order);
        }
        setPriceVisible(true);

        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        wxApi.registerApp(wxAppId);

        confirmMessage = "您确定购买" + order.start_date + " " + order.start_time + "的《" + order.movie_name + "》 " + order.seat_info + "么?";

        serverTime = CommonUtil.parseLongSafe(order.server_time);
        orderCreateTime = CommonUtil.parseLongSafe(order.order_create_time);
        lastTickTime = System.currentTimeMillis();// 初始化为当前机器时间
        // The window is 900 seconds minus the time already spent by the server's clock, anchored
        // to the device's current time. Example: server_time 1000 and order_create_time 700 leave
        // 600 seconds, so the deadline is now plus 600000 ms.
        long remaining = 900 - (serverTime - orderCreateTime);
        deadline = lastTickTime + 1000L * remaining;

        startCountdown();
        updateCountdown();

        //==clone一个order对象，传递给购票fragment==
        BaseNavFragment.sessionTitle=order.order_num;
        BaseNavFragment.currentOrder = order.clone();
        DebugLog.logError(tag, " clone BaseFragmentCommon.mOrder  ========= " + order.toString());

        cardFragment = new PayByCardFragment(this);
        onlineFragment = new PayOnlineFragment(this);
        couponFragment = new PayCouponFragment(this);

        // Member-only orders bounce any other tab back to tab 0 with a toast. When cards are
        // unsupported, tab 0 only shows a toast and other tabs switch. Otherwise the tab switches,
        // and a toast warns that the promo price is lost: promo_pay_type "2" on tab 0, "1" on tab
        // 1, or any non-blank value on tab 2.
        tabLayout.setListener(new SelectorTabLayout.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String txt) {
                EventTracker.trackEvent(OrderPaymentActivity.this,EventTracker.paySelect);
                if (order.is_member_only.equals("1")) {
                    //== 会员专场
                    if (position > 0) {
                        ToastUtils.showToastMessage("会员卡专场，只支持会员卡支付");
                        tabLayout.switchTab(0, 1);
                        pager.setCurrentItem(0, true);
                    }
                } else if (ConfigLoader.nonSupportCard) {
                    //== 不支持会员卡
                    if (position == 0) {
                        ToastUtils.showToastMessage(getString(R.string.nonsupport_card));
                    } else {
                        tabLayout.switchTab(position, 1);
                        pager.setCurrentItem(position, true);
                    }
                } else {
                    tabLayout.switchTab(position, 1);
                    pager.setCurrentItem(position, true);
                    if (CommonUtil.isNotBlank(order.promo_pay_type)) {
                        if (position == 0) {
                            if (order.promo_pay_type.equals("2")) {
                                ToastUtils.showToastMessage("会员卡支付不享受活动优惠价！");
                            }
                        } else if (position == 1) {
                            if (order.promo_pay_type.equals("1")) {
                                ToastUtils.showToastMessage("网上支付不享受活动优惠价！");
                            }
                        } else if (position == 2) {
                            ToastUtils.showToastMessage("优惠券支付不享受活动优惠价！");
                        }
                    }
                }

            }
        });
        tabLayout.switchTab(0, 1);
        pager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps all three pages alive at once.
        pager.setOffscreenPageLimit(2);

        // Swiping is turned off when only one tab is usable, so page changes go only through the
        // tab listener's rules.
        if (order.is_member_only.equals("1") || ConfigLoader.nonSupportCard) {
            //该场次是会员卡专场或者不支持会员卡支付，禁止滚动
            pager.setScanScroll(false);
        } else {
            //会员卡，网上支付，优惠券支付，可以切换
            pager.setScanScroll(true);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Hides the soft keyboard whenever a swipe starts or settles.
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(pager.getWindowToken(), 0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab strip in step with swipes, then updates the price area for the new
                // page.
                tabLayout.switchTab(arg0, 1);
                DebugLog.logError("onPageSelected", "" + arg0);

                updateTab(arg0);

            }

        });
        // When card payment is unsupported, the screen moves to the page at position 1 after a 250
        // ms delay through handler message 2.
        if (ConfigLoader.nonSupportCard) {//不支持会员卡
            Message m = new Message();
            m.what = 2;
            handler.sendMessageDelayed(m, 250);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the fragment stored in BaseNavFragment.parentFragment, when there
        // is one.
        if (BaseNavFragment.parentFragment != null) {
            BaseNavFragment.parentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back never leaves directly; it always asks for confirmation through the cancel dialog.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag ends the tick thread's loop, and removing pending messages stops any
        // queued tick or tab jump from running after destroy.
        countingDown = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        DebugLog.logError(tag, "=================================== onDestroy ");
    }

    @Override
    public void onReceive(String action, int id, Bundle data) {

        // Timeout and return-seat close the screen after dismissing any open dialog and skip the
        // superclass. Logout also finishes but still passes to the superclass.
        if ((action.equals("PAY_TIME_OUT_ACTIVITY") || action.equals("RETURN_SEAT_ACTIVITY"))) {
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
            }
            finish();
            return;
        }
        if (action.equals("ZHIFU_LOG_OUT")) {
            finish();
        }
        super.onReceive(action, id, data);
    }

    public void sendReturnSeatBroadcast() {
        sendBroadcast("RETURN_SEAT_ACTIVITY", 0, null);
        // The promo-changed broadcast is sent only when the order has a promo_id.
        if (order != null && CommonUtil.isNotBlank(order.promo_id)) {
            sendBroadcast("PROMO_CHANGED", 0, null);
        }
    }

    public void showWarning(final String msg) {
        showWarningDialog(msg, null);
    }

    /**
     * Does nothing while finishing. An empty message falls back to the buy-failure string, and an
     * empty button label falls back to the OK string.
     */
    public void showWarningDialog(String msg, String btn) {
        if (isFinishing())
            return;

        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();
        String message = CommonUtil.isEmpty(msg) ? getString(R.string.order_ticket_buy_failure) : msg;
        String OK = CommonUtil.isEmpty(btn) ? getString(R.string.common_ok) : btn;
        myDialog = DialogHelper.showSimpleDialog(OrderPaymentActivity.this, 0, getString(R.string.warm_tip), message, OK, 0, new DialogHelper.ButtonListener() {

            @Override
            public void onPositive(int which) {

            }

            @Override
            public void onNeutral(int which) {

            }

            @Override
            public void onNegative(int which) {

            }
        });
    }

    /**
     * Confirming broadcasts the timeout action, which onReceive also handles by finishing, and
     * then finishes this screen directly.
     */
    public void showPayTimeOutDialog() {
        if (isFinishing())
            return;

        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();

        myDialog = DialogHelper.showSimpleDialog(OrderPaymentActivity.this, 0, getString(R.string.warm_tip),
                getString(R.string.order_confirm_over_time), getString(R.string.common_i_know), 0, new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {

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

}

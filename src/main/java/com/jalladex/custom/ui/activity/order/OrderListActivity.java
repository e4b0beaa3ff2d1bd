/*
 * Lists the user's orders under two tabs: the first holds orders still to be paid or collected,
 * and the second holds the rest. Every load calls getOrderStatusPage with orderListCallback. The
 * callback splits the returned orders into visibleOrders and allOrders, then refreshes both
 * fragments. Tab taps and swipes each update both the tab strip and the pager, so the two stay in
 * step. Login, registration and refund broadcasts trigger a reload. A 205 failure while a token is
 * stored forces a logout dialog.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.SelectorTabLayout;

import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.ui.fragment.FinishedOrderFragment;
import app.ui.fragment.PayingOrderFragment;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    /**
     * Hands out the two fragment instances created in initData. Position 0 is the paying tab and
     * position 1 is the finished tab; any other position would give null, but getCount keeps
     * positions to 0 and 1.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            if (position == 0) {
                frag = payingFragment;
            } else if (position == 1) {
                frag = getFinishedFragment(OrderListActivity.this);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    public ViewPager viewPager;
    public SelectorTabLayout tabLayout;
    public PayingOrderFragment payingFragment;
    public FinishedOrderFragment finishedFragment;
    /**
     * 全部的Order  数组
     */
    public List<Order> allOrders = new ArrayList<>();
    /**
     * 待支付的 和 待取票的Order  数组
     */
    public List<Order> visibleOrders = new ArrayList<>();
    /**
     * Last order in the latest load with show_type "1" and order_status "3". It is removed from
     * allOrders, and cleared on a payment timeout or by switchToFinishedTab.
     */
    public Order typeOneOrder;
    /**
     * Last order in the latest load with show_type "3" and order_status "3". It is removed from
     * allOrders after each successful load.
     */
    public Order typeThreeOrder;
    /**
     * Set by the first successful load and never reset. httpRetry reads it to decide whether a
     * retry should be skipped.
     */
    private boolean ordersLoaded;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.order_list_title);
    }

    @Override
    public void initData() {
        // Both fragments must exist before the adapter is set, because getItem returns these
        // fields.
        payingFragment = new PayingOrderFragment();
        finishedFragment = new FinishedOrderFragment();
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        user_session_invalid_goto_home = false;

        // orderListCallback dismisses this dialog first, whether the request succeeds or fails.
        showProgressDialog();
        MovieApi.getOrderStatusPage("0", "0", "1", orderListCallback);

    }


    /**
     * 刷新
     */
    @Override
    public void httpRetry(String msgTag) {
        // Example: a load succeeded but found nothing to pay or collect. A retry while the first
        // tab shows then does nothing. On the second tab, or before any load has succeeded, the
        // retry reloads.
        if (ordersLoaded && (viewPager.getCurrentItem() == 0) && (getVisibleOrders().size() == 0)) {
            // 待支付页面且无订单时不刷新
            return;
        }
        showProgressDialog();
        MovieApi.getOrderStatusPage("0", "0", "1", orderListCallback);
    }


    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.order_list_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swipes move the tab strip to match the pager.
                tabLayout.switchTab(position, 2);
                if (position == 0) {
                    // Each page selection asks that page's fragment to redraw and logs a tracking
                    // event.
                    payingFragment.loadOrders();

                    EventTracker.trackEvent(OrderListActivity.this, EventTracker.unpaidOrder);
                } else if (position == 1) {

                    EventTracker.trackEvent(OrderListActivity.this, EventTracker.clickOrderDetails);
                    getFinishedFragment(OrderListActivity.this).refreshList();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        tabLayout = (SelectorTabLayout) findViewById(R.id.order_list_tab_layout);
        tabLayout.initTabs(new int[]{R.string.order_list_paying, R.string.order_list_finished}, 1);
        tabLayout.setListener(new SelectorTabLayout.ItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, String title) {
                // A tap moves the tab strip, then scrolls the pager with animation. When the page
                // actually changes, onPageSelected runs and calls switchTab again for the same
                // position.
                tabLayout.switchTab(pos, 2);
                getViewPager(OrderListActivity.this).setCurrentItem(pos, true);
            }
        });
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        super.initBroadcastFilter(intentFilter);
        // onReceive handles each action added here.
        intentFilter.addAction("USER_LOG_IN");//用户登录
        intentFilter.addAction("REFUNDSUCCESS"); //退款成功
        intentFilter.addAction("REFUNDPROCESSING"); //退款中
        intentFilter.addAction(AppConfig.EventAction.registerFinished); //用户注册

    }


    /**
     * Shared callback for every order-list request made by this activity.
     */
    public ApiRequest.ApiListener orderListCallback = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse response) {

            dismissProgressDialog();

            if (response.isSuccess()) {

                hideErrorPage(null);
                ordersLoaded = true;
                // Orders are read from the order_data field of the response payload.
                String data = GsonUtils.getJsonString(response.data, "order_data");

                DebugLog.logError("order_data", "" + response.data);
                // allOrders is replaced by the newly parsed list, while visibleOrders keeps its
                // identity and is cleared and refilled. Read allOrders through getAllOrders after
                // each load.
                allOrders = GsonUtils.jsonToType(data, new TypeToken<List<Order>>() {
                }.getType());

                visibleOrders.clear();

                for (Order order : allOrders) {

                    // Copies the totals into order_money and order_fee for every order, whichever
                    // list it ends up in.
                    order.order_money = order.total_money;
                    order.order_fee = order.total_fee;

                    // 待支付
                    if (order.show_type.equals("1") && order.order_status.equals("3")) {
                        // Every matching order goes into visibleOrders, but only the last match
                        // stays in typeOneOrder.
                        typeOneOrder = order;
                        visibleOrders.add(order);

                        continue;
                    }

                    // 待取票
                    if (order.show_type.equals("3") && order.order_status.equals("3")) {

                        typeThreeOrder = order;

                        visibleOrders.add(order);
                    }

                }

                // Each remove call takes out just the one recorded order. Example: with unpaid
                // orders A and B, both go to visibleOrders and typeOneOrder is B, so allOrders
                // still holds A.
                allOrders.remove(typeOneOrder);
                allOrders.remove(typeThreeOrder);

                // Both fragments redraw only after the two lists have been rebuilt.
                getFinishedFragment(OrderListActivity.this).refreshList();
                payingFragment.loadOrders();

                // 没有未支付和待取票，直接跳转到已完成tab
                if (getVisibleOrders().size() == 0) {
                    // With nothing to pay or collect, the screen jumps straight to the finished
                    // tab without animation.
                    getTabLayout(OrderListActivity.this).switchTab(1, 2);
                    getViewPager(OrderListActivity.this).setCurrentItem(1, false);
                }
            }
            // 失败
            else {
                // A missing or empty message passes null to showErrorPage.
                String errorInfo = (response == null || TextUtils.isEmpty(response.message)) ? null : response.message;
                showErrorPage(errorInfo, getErrorHideViewOf(OrderListActivity.this));
                // Code 205 with a stored token shows a login-expired dialog that cannot be
                // cancelled. Without a token, only the error page appears.
                if (205 == response.code) {
                    if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
                        DialogHelper.showSimpleDialog(OrderListActivity.this, 0, getString(R.string.warm_tip), getString(R.string.login_expire_tip),
                                getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {

                                    @Override
                                    public void onPositive(int which) {
                                        // Confirming opens login, posts USER_LOG_OUT, wipes the
                                        // user data and closes this screen.
                                        ActivityNavigator.openLoginDynamic(OrderListActivity.this, false, "1");
                                        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);// 清空登陆信息
                                        AppContext.getInstance().clearUserData();
                                        finish();
                                    }

                                    @Override
                                    public void onNeutral(int which) {
                                    }

                                    @Override
                                    public void onNegative(int which) {
                                    }
                                }).setCancelable(false);
                    }
                }
            }

        }

    };

    /**
     * Moves to the finished tab without animation and drops typeOneOrder, leaving visibleOrders
     * unchanged.
     */
    public void switchToFinishedTab() {
        typeOneOrder = null;
        tabLayout.switchTab(1, 2);
        viewPager.setCurrentItem(1, false);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // A payment timeout forgets the unpaid order and redraws the first fragment; no order-list
        // request is made here.
        if (action.equals("PAY_TIME_OUT_ACTIVITY")) {
            typeOneOrder = null;
            payingFragment.loadOrders();
        } else if (action.equals("USER_LOG_IN") || action.equals(AppConfig.EventAction.registerFinished)) {
            // 登录亦或者注册
            showProgressDialog();
            MovieApi.getOrderStatusPage("0", "0", "1", orderListCallback);
            // Login and registration also pass to the base class. Refund actions do not, and they
            // reload without a progress dialog.
            super.onReceive(action, resultCode, data);
        } else if (action.equals("REFUNDSUCCESS") || action.equals("REFUNDPROCESSING")) {
            DebugLog.logError(tag, " action = " + action);
            MovieApi.getOrderStatusPage("0", "0", "1", orderListCallback);
        } else {
            super.onReceive(action, resultCode, data);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public List<Order> getVisibleOrders() {
        return visibleOrders;
    }

    public List<Order> getAllOrders() {
        return allOrders;
    }

    /**
     * These static accessors return the activity's fields as they are, so they give null before
     * initView or initData has set them.
     */
    public static SelectorTabLayout getTabLayout(OrderListActivity activity) {
        return activity.tabLayout;
    }

    public static ViewPager getViewPager(OrderListActivity activity) {
        return activity.viewPager;
    }

    public static View getErrorHideViewOf(OrderListActivity activity) {
        return activity.getErrorHideView();
    }

    public static FinishedOrderFragment getFinishedFragment(OrderListActivity activity) {
        return activity.finishedFragment;
    }

}

/*
 * Hosts the main screen as four tabs in a TabHost, each tab an activity started by intent and
 * addressed by a tag, with a custom bottom bar of icon and label pairs. Clicks on the bottom bar
 * and the HOME_INDEX extra of a new intent both end in selectTab, which marks one icon and label
 * as selected, switches the TabHost by tag and, for three of the tabs, restyles the status bar.
 * The coupon badge is refreshed from stored settings on every resume and whenever the event bus
 * delivers a recharge-success broadcast. The receiver for that broadcast is registered in onCreate
 * and removed in onDestroy.
 */
package com.jalladex.custom.ui.activity;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopFoodListActivity;
import com.jalladex.custom.ui.activity.shopping.ShoppingMainActivity;

import app.event.BroadcastManager;
import app.constant.AppConfig;
import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util.ActivityNavigator;
import app.util.CommonUtil;

public class HomePageActivity extends TabActivity implements View.OnClickListener, BroadcastManager.BroadcastHelper {

    /**
     * Bottom-bar icons; selectTab marks exactly one of them selected at a time.
     */
    public ImageView radioMovies, radioMain, radioDiscound, radioMine;
    public LinearLayout liMovies, liMain, liDiscound;
    public RelativeLayout liMine;
    /**
     * Coupon badge; its visibility is set only by updateCouponBadge.
     */
    public ImageView ivNew;
    /**
     * Filled in onCreate; the tags added there (movies, goodsList, PromotionList, PersonalCenter)
     * are the only ones selectTab switches to, so renaming a tag means changing both places.
     */
    public TabHost tabHost;

    /**
     * Event-bus receiver for recharge success, kept so onDestroy can unregister it; it is null
     * whenever none is registered.
     */
    public BroadcastReceiver receiver;

    public TextView textMovies, textMain, textDiscount, textMine;
    /**
     * Set in onCreate only on API 21 and above and null on older devices, which is why every
     * status-bar call checks it first.
     */
    public Window window;

    // 未选择影院时跳转到选择影院页面
    private boolean selectCiy(int cachePolicyMode) {
        CinemaData cinema = AppContext.getInstance().settings.getCinema();
        City city = AppContext.getInstance().settings.getCity();
        if (null == cinema) {
            AppConfig.cachePolicyMode = cachePolicyMode;
            ActivityNavigator.openSelectCinema(this, city, 6, null);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 设置或取消透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        // Toggles bit 26 of the window's layout flags: OR sets it, and AND with the complement
        // clears only that bit, leaving every other flag as it was. The attributes must be written
        // back for the window to apply them.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = 1 << 26;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void updateCouponBadge() {
        // 判断有没有优惠券
        if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
            ivNew.setVisibility(View.GONE);
        } else {
            String hasCoupon = AppContext.getInstance().settings.getValue("HAVE_COUPON");
            String hasExpireCoupon = AppContext.getInstance().settings.getValue("have_expire_coupon");

            // Either flag equal to exactly "1" is enough: HAVE_COUPON "0" with have_expire_coupon
            // "1" shows the badge, while a blank or missing value counts as not set.
            boolean isShowCouponBadge = (CommonUtil.isNotBlank(hasCoupon) && hasCoupon.equals("1"))
                    || (CommonUtil.isNotBlank(hasExpireCoupon) && hasExpireCoupon.equals("1"));

            if (isShowCouponBadge) {
                ivNew.setVisibility(View.VISIBLE);
            } else {
                ivNew.setVisibility(View.GONE);
            }
        }
    }

    // 切换底部标签：0 电影、1 商品、2 活动、3 个人中心
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void selectTab(int index) {
        // Indices outside 0 to 3 match no branch, so the call does nothing and the current tab and
        // styling stay as they were.
        if (index == 0) {
            if (window != null) {
                // The movies tab draws under the status bar (layout fullscreen) with theme colour
                // 0, while tabs 1 and 2 use a light #fafafa bar with dark icons.
                window.setStatusBarColor(ThemeHelper.resolveColor(0));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            radioMovies.setSelected(true);
            radioMain.setSelected(false);
            radioDiscound.setSelected(false);
            radioMine.setSelected(false);

            // Colour index 19 goes to the selected tab's label and 18 to the others; each branch
            // resets all four labels, so no earlier selection lingers.
            textMovies.setTextColor(ThemeHelper.resolveColor(19));
            textMain.setTextColor(ThemeHelper.resolveColor(18));
            textDiscount.setTextColor(ThemeHelper.resolveColor(18));
            textMine.setTextColor(ThemeHelper.resolveColor(18));

            tabHost.setCurrentTabByTag("movies");
        } else if (index == 1) {
            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#fafafa"));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            radioMovies.setSelected(false);
            radioMain.setSelected(true);
            radioDiscound.setSelected(false);
            radioMine.setSelected(false);

            textMovies.setTextColor(ThemeHelper.resolveColor(18));
            textMain.setTextColor(ThemeHelper.resolveColor(19));
            textDiscount.setTextColor(ThemeHelper.resolveColor(18));
            textMine.setTextColor(ThemeHelper.resolveColor(18));

            tabHost.setCurrentTabByTag("goodsList");
        } else if (index == 2) {
            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#fafafa"));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            radioMovies.setSelected(false);
            radioMain.setSelected(false);
            radioDiscound.setSelected(true);
            radioMine.setSelected(false);

            textMovies.setTextColor(ThemeHelper.resolveColor(18));
            textMain.setTextColor(ThemeHelper.resolveColor(18));
            textDiscount.setTextColor(ThemeHelper.resolveColor(19));
            textMine.setTextColor(ThemeHelper.resolveColor(18));

            tabHost.setCurrentTabByTag("PromotionList");
        } else if (index == 3) {
            // This branch leaves the status bar untouched. onClick sets it afterwards for this
            // tab, but a selection made through onNewIntent keeps whatever bar the previous tab
            // had.
            radioMovies.setSelected(false);
            radioMain.setSelected(false);
            radioDiscound.setSelected(false);
            radioMine.setSelected(true);

            textMovies.setTextColor(ThemeHelper.resolveColor(18));
            textMain.setTextColor(ThemeHelper.resolveColor(18));
            textDiscount.setTextColor(ThemeHelper.resolveColor(18));
            textMine.setTextColor(ThemeHelper.resolveColor(19));

            tabHost.setCurrentTabByTag("PersonalCenter");
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        // The light bar is applied before the cinema check, so when selectCiy opens the picker and
        // this method returns, the bar stays light while the previous tab is still shown.
        if (v.getId() == R.id.li_movies) {
            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#fafafa"));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // Only the movies tab needs a stored cinema; passing 0 records that cache mode before
            // the picker opens.
            if (selectCiy(0)) {
                return;
            }
            selectTab(0);
        } else if (v.getId() == R.id.li_main) {

            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#fafafa"));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            selectTab(1);
        } else if (v.getId() == R.id.li_discound) {
            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#fafafa"));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            selectTab(2);
        } else if (v.getId() == R.id.li_mine) {
            // The bar is changed after selectTab because selectTab(3) does not set it; a
            // transparent colour with layout fullscreen lets the personal center draw under the
            // status bar.
            selectTab(3);
            if (window != null) {
                window.setStatusBarColor(0);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling happens before setContentView. The translucent-status flag is cleared
        // because an explicit status-bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS without
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//给状态栏注入颜色。
            window.setStatusBarColor(ThemeHelper.resolveColor(0));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_homepage);

        tabHost = this.getTabHost();
        // Tabs are added in the order of selectTab's indices 0 to 3; the TabHost starts each tab's
        // activity from its intent, and the tag strings are what selectTab passes to
        // setCurrentTabByTag.
        tabHost.addTab(tabHost.newTabSpec("movies").setIndicator("movies")
                .setContent(new Intent(this, MoviesListActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("goodsList").setIndicator("goodsList")
                .setContent(new Intent(this, ShopFoodListActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("PromotionList").setIndicator("PromotionList")
                .setContent(new Intent(this, ShoppingMainActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("PersonalCenter").setIndicator("PersonalCenter")
                .setContent(new Intent(this, PersonalCenterActivity.class)));
        tabHost.setCurrentTabByTag("movies");

        // 底部标签图标
        radioMovies = (ImageView) findViewById(R.id.radio_movies);
        radioMain = (ImageView) findViewById(R.id.radio_main);
        radioDiscound = (ImageView) findViewById(R.id.radio_discound);
        radioMine = (ImageView) findViewById(R.id.radio_mine);
        ivNew = (ImageView) findViewById(R.id.iv_new);

        liMovies = (LinearLayout) findViewById(R.id.li_movies);
        liMain = (LinearLayout) findViewById(R.id.li_main);
        liDiscound = (LinearLayout) findViewById(R.id.li_discound);
        liMine = (RelativeLayout) findViewById(R.id.li_mine);

        liMovies.setOnClickListener(this);
        liMain.setOnClickListener(this);
        liDiscound.setOnClickListener(this);
        liMine.setOnClickListener(this);

        // 底部标签文字
        textMovies = (TextView) findViewById(R.id.text_movies);
        textMain = (TextView) findViewById(R.id.text_main);
        textDiscount = (TextView) findViewById(R.id.text_discound);
        textMine = (TextView) findViewById(R.id.text_mine);

        // Must run after every view is looked up, since selectTab dereferences each icon and label
        // field; it also applies the movies status-bar style again.
        selectTab(0);


        BroadcastManager eventBus = AppContext.getInstance().getEventBus();
        // Guards against a leftover receiver, so a second registration cannot double the onReceive
        // calls.
        if (receiver != null) {
            eventBus.unregisterReceiver(receiver);
        }

        // The receiver passes matching broadcasts to this activity's onReceive; only the
        // recharge-success action is subscribed.
        receiver = eventBus.createReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.EventAction.rechargeSuccess);
        eventBus.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before dropping the reference keeps the event bus from calling into a
        // destroyed activity.
        if (receiver != null) {
            AppContext.getInstance().getEventBus().unregisterReceiver(receiver);
            receiver = null;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted when the home screen is destroyed.
        notificationManager.cancelAll();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it the HOME_INDEX of the first
        // launch would be read.
        setIntent(intent);
        // A missing extra means tab 0, and unlike a click this path does not check for a stored
        // cinema before showing the movies tab.
        int tabIndex = getIntent().getIntExtra("HOME_INDEX", 0);
        DebugLog.logError("onNewIntent", "index = " + tabIndex);
        selectTab(tabIndex);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // 收到广播后刷新优惠券标记
        updateCouponBadge();
        DebugLog.logError("hasCoupon", "onReceive ====================" + action);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断有没有优惠券
        updateCouponBadge();
    }
}

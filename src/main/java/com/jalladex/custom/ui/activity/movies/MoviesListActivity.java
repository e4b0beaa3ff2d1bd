/*
 * Home screen for browsing movies. It hosts a pager with a hot-movies fragment and a coming-movies
 * fragment, a promotion banner, a cinema notice bar and a full-screen pop image, plus dialogs for
 * the last ticket order, new coupons, expiring coupons and app updates. initView binds views and
 * builds the fragment list, initData attaches the pager adapter and tries to show the pop, and
 * onResume fetches banner adverts and coupon notices. Network results arrive in three ApiListener
 * fields and broadcasts arrive in onReceive, which marks data stale through needRefresh and
 * needOrderRefresh. The last-order dialog, and the new-coupon dialog raised by the coupon
 * response, wait while the pop is visible, and closing the pop triggers whichever applies.
 */
package com.jalladex.custom.ui.activity.movies;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.LastOrder;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ShareInfo;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pageindicator.ViewPagerIndicator;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.movie.ui.HeadBannerView;
import app.constant.AppConfig;
import app.context.AppContext;
import coupon.RedEnvelopeDialog;
import app.dialog.DialogHelper;
import app.ui.fragment.ComingMovieFragment;
import app.ui.fragment.HotMovieFragment;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ImageLoaderUtils;
import app.util.OrderDialog;
import app.util.ToastUtils;
import app.util.UpdateDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabs, navigation bar, title shortcuts, the expiring-coupon banner and the pop body all register
 * this activity as their click listener, so their taps are handled by the single onClick switch.
 */
public class MoviesListActivity extends BaseActivity implements OnClickListener {

    /**
     * Both fragments are created once in initView and kept here so broadcasts and tab changes can
     * reach them directly; fragments holds the same two instances in pager order, hot at index 0
     * and coming at index 1.
     */
    public HotMovieFragment hotMovieFragment;
    public ComingMovieFragment comingMovieFragment;
    public List<String> tabTitles;
    public ViewPagerIndicator pagerIndicator;
    public FragmentPagerAdapter pagerAdapter;
    public List<Fragment> fragments;

    public LinearLayout layoutAdvert;
    public HeadBannerView headAdvertView;

    // 选择影院
    public View navLayout;
    public View rightNavLayout;
    public View leftNavLayout;
    public ImageView cityIcon;
    public ImageView backButton;
    public TextView cityName;
    public TextView navTitle;

    // tab
    public TextView cinemaInfoTitle;
    public TextView mobileTitle;
    public TextView cardTitle;

    // 公告
    public View noticeLayout;
    public TextView noticeContent;
    public City currentCity;
    public TextView hotTab;
    public TextView comingTab;
    public View comingIndicator;
    public View hotIndicator;
    public RelativeLayout pageIndicatorLayout;
    public ViewPager mainViewPager;

    /**
     * Holds the last change-city dialog; isChangeCityDialogShow records whether it was showing
     * right after creation, so the next call can dismiss it before opening another.
     */
    public Dialog changeCityDIalog = null;

    public boolean isChangeCityDialogShow = false;

    public ImageView expireCloseButton;
    public TextView expireCouponTitle;
    public RelativeLayout expireCouponLayout;
    public int initialTab = 2;
    public int pageIndex;

    /**
     * Number of bound member cards, as a string from the last bind-list response; while it stays
     * "0", a tap on the card title opens card binding instead of the card list.
     */
    public String bindCardCount = "0";

    /**
     * Last ticket order from the bind-list response, or null when there is none or it has been
     * handled; while it is non-null, requestCouponsIfNeeded does not fetch coupon notices.
     */
    public LastOrder lastOrder = null;

    public String showQrcodeFlag = "0";

    public RelativeLayout popLayout;
    public ImageView popImage;
    public ImageButton popCloseButton;
    public RelativeLayout popFullScreenLayout;

    /**
     * Entry tag from the launching intent's "TAG" extra, "1" when the extra is absent; the value
     * "2" keeps the pop image from showing.
     */
    public String entryTag = "1";

    /**
     * Time of the last back press that showed the exit hint; onBackPressed exits only on a second
     * press within 2000 ms of it.
     */
    public long lastBackPressTime;
    /**
     * 600 * 1000 ms is ten minutes: onResume fetches banner adverts again once this long has
     * passed since lastRefreshTime, or sooner when needRefresh is set. Starting with
     * lastRefreshTime at 0 and needRefresh true makes the first resume always fetch.
     */
    public final long refreshIntervalMs = 600 * (1000);
    public long lastRefreshTime;
    public boolean needRefresh = true;

    /**
     * Set once the red-envelope dialog has been shown, so maybeShowNewCouponDialog opens it at
     * most once per activity instance.
     */
    public boolean isNewCouponShowed = false;
    /**
     * Duration in ms of every slide run by animateTranslation.
     */
    public int animationDuration = 200;

    public OrderDialog mainOrderDialog;
    public RedEnvelopeDialog redEnvelopeDialog;

    public UpdateDialog updateDialog;

    /**
     * Cinema phone numbers from the latest cinema_notice broadcast, possibly comma-separated; when
     * this is empty, callCinemaPhone falls back to the stored cinema's tel.
     */
    public String cinemaTel = "";
    public City selectedCity;

    /**
     * Opens the update dialog only when update info exists, asks for a warning and reports an
     * update. It is called from initData and again when INIT_FINISHED arrives.
     */
    private void checkUpdate() {

        ClientUpdateInfo clientUpdateInfo = AppContext.getInstance().clientUpdateInfo;
        if (clientUpdateInfo != null
                && clientUpdateInfo.isNeedWarning
                && clientUpdateInfo.isUpdate()) {
            this.updateDialog = UpdateDialog.create(this).showDialog();
        }
    }

    /**
     * Fetches the bind list (last order, bound card count, QR flag) only while needOrderRefresh is
     * set. lastOrderListener clears the flag on any response on its path, so repeated calls do not
     * fetch again until a broadcast sets it.
     */
    private void requestBindList() {

        if (needOrderRefresh) {
            MovieApi.getBindList(this.lastOrderListener);
        }
    }

    /**
     * Requests the coupon notice only for a logged-in session, only while the activity is resumed,
     * and only when no last order is stored and no earlier request is in flight.
     * couponRequestPending is set before the call and cleared by couponListener, so two quick
     * resumes send a single request.
     */
    private void requestCouponsIfNeeded() {

        if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
            return;
        }

        if (this.lastOrder == null && resumed && !this.couponRequestPending) {
            this.couponRequestPending = true;
            MovieApi.getNotice(this.couponListener);
        }
    }

    /**
     * Main-thread handler; this activity posts message 200 from showExpireCoupon, and
     * showLastOrderDialog hands the handler to OrderDialog. Branches 100 and 102 read lastOrder,
     * so they rely on an order still being stored when they run.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int action = msg.what;

            if (action == 100) {

                // Asks for the stored order's info and then drops the order. lastOrder must be
                // cleared before requestCouponsIfNeeded, because that method skips while an order
                // is stored.
                MovieApi.getOrderInfo(lastOrder.order_num, lastOrderListener);
                lastOrder = null;
                requestCouponsIfNeeded();

            } else if (action == 101) {

                lastOrder = null;
            } else if (action == 102) {

                // Opens the order's tickets. Check-in code types "2" and "3" launch the WeChat
                // mini program when a WeChat app id is configured; every other case opens the
                // in-app electronic ticket list.
                if (lastOrder.ticket_qrcode_data != null) {

                    String wxAppId = AppContext.getInstance().wxAppId;
                    if ((lastOrder.checkin_code_type.equals("2") || lastOrder.checkin_code_type.equals("3")) && CommonUtil.isNotBlank(wxAppId)) {

                        IWXAPI api = WXAPIFactory.createWXAPI(MoviesListActivity.this, wxAppId);

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = ""; // 填小程序原始id
                        String cinemaNum = lastOrder.cinema_num;
                        String serialNumber1 = lastOrder.serial_number_1;
                        String serialNumber2 = lastOrder.serial_number_2;
                        String type = "2";
                        // Maps the check-in code type to the qr_type parameter: "2" gives "2", and
                        // "3", the only other value that reaches this point, gives "1".
                        if (lastOrder.checkin_code_type.equals("2")) {
                            type = "2";
                        } else {
                            type = "1";
                        }
                        //试网址后面完整的路路径，及参数，例如/page?id=xxxparam2=value2，如果不填则打开小程序的首页
                        String test = "" + serialNumber1 + serialNumber2 + "&form_openid=" + lastOrder.group_member_id + "&m_num=" + cinemaNum + "&qr_type=" + type + "&platform=Android_Dialog";
                        // The page path is the fixed tickets page followed by the query built
                        // above: both serial numbers joined, then the member id, cinema number,
                        // qr_type and a fixed platform tag. For serial parts "A1" and "B2" the
                        // query starts "A1B2&form_openid=".
                        req.path = "/pages/tickets/enter/index" + test;
                        //要打开的小程序版本。有效值为 
                        // 0（正式版）、
                        // 1（测试版）、
                        // 2（体验版）。
                        // 默认为 0。不填默认跳转正式版。
                        req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        ActivityNavigator.openTicketElectronicList(MoviesListActivity.this, (Serializable) lastOrder.ticket_qrcode_data);
                    }
                }
            } else if (action == 200) {

                // showExpireCoupon posts this message 7 s after sliding the banner in; translating
                // by the banner's own width slides it back out.
                DebugLog.logError(tag, "------showExpireCoupon------  77777777777777777 = ");
                animateTranslation(expireCouponLayout, 0, expireCouponLayout.getWidth());

            }
        }

    };

    public boolean resumed = false;

    @Override
    public int getLayoutId() {
        return R.layout.movies_main;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, so the height then falls back to 0.
     */
    public int getStatusBarHeight() {

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Adds the actions handled in onReceive to the ones the base class registers.
     */
    @Override
    public void initBroadcastFilter(IntentFilter filter) {

        super.initBroadcastFilter(filter);

        filter.addAction("CHANGE_CINEMA");
        filter.addAction("gotomain");
        filter.addAction("INIT_FINISHED");

        filter.addAction("POP_IMAGE_DOWNLOAD_FINISH");
        filter.addAction(AppConfig.EventAction.appUpdateProgress);
        filter.addAction("BAIDU_LOCATION");
        filter.addAction(AppConfig.EventAction.backApp);

        filter.addAction("cinema_notice");

    }

    /**
     * Applies theme colours to the navigation bar, then marks the hot tab selected so the tabs
     * start in the pager's first-page state.
     */
    @Override
    public void initColor() {

        this.cityName.setTextColor(ThemeHelper.resolveColor(15));
        this.navTitle.setTextColor(ThemeHelper.resolveColor(15));
        this.navLayout.setBackgroundColor(ThemeHelper.resolveColor(0));

        updateTabState(true);
    }

    /**
     * Uses mainViewPager, navTitle and the fragments list, so initView must have run before this.
     */
    @Override
    public void initData() {
        if (getIntent().getStringExtra("TAG") != null) {
            this.entryTag = getIntent().getStringExtra("TAG");
        }

        refreshCinemaName();

        // The adapter reads the fragments list on every call, so the pager shows hot movies at
        // position 0 and coming movies at position 1, in the order initView added them.
        this.pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int postion) {
                return fragments.get(postion);
            }
        };
        this.mainViewPager.setAdapter(this.pagerAdapter);

        // The push registration id is only logged here.
        String registerID = AppContext.getInstance().settings.getValue("jpushregisterid");
        if (CommonUtil.isNotBlank(registerID)) {
            DebugLog.logError(tag, "JIGUANG regid = " + registerID);
        }

        // Shows the pop only if its image is already cached; otherwise the
        // POP_IMAGE_DOWNLOAD_FINISH broadcast calls updatePopImage again.
        updatePopImage();
        checkUpdate();
    }

    @Override
    public void initTitle() {
        hintTitle();
    }

    /**
     * Finds and wires every view, builds both movie fragments and sets the pager listener;
     * initData and initColor depend on the fields set here.
     */
    @Override
    public void initView() {

        this.layoutAdvert = (LinearLayout) findViewById(R.id.ll_advert);
        this.popFullScreenLayout = (RelativeLayout) findViewById(R.id.main_pop_full_srceen_layout);
        this.popLayout = (RelativeLayout) findViewById(R.id.main_pop_layout);
        this.popImage = (ImageView) findViewById(R.id.main_pop_image);
        this.popCloseButton = (ImageButton) findViewById(R.id.main_pop_image_closed);
        // A tap on the pop body is handled in onClick. The close button instead hides the pop and
        // then shows whichever dialog was held back while the pop was visible: the last-order
        // dialog when an order with a movie name is stored, otherwise the new-coupon dialog.
        this.popFullScreenLayout.setOnClickListener(this);
        this.popCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popFullScreenLayout.setVisibility(View.GONE);
                if (lastOrder != null && lastOrder.movie_name.length() > 0) {
                    showLastOrderDialog();
                } else {
                    maybeShowNewCouponDialog();
                }
            }
        });

        this.expireCouponLayout = (RelativeLayout) findViewById(R.id.rl_expire_coupon);
        this.expireCloseButton = (ImageView) findViewById(R.id.iv_expire_close);
        this.expireCouponTitle = (TextView) findViewById(R.id.tv_expir_coupon_title);
        this.expireCouponLayout.setOnClickListener(this);
        this.expireCloseButton.setOnClickListener(this);


        this.cityIcon = (ImageView) findViewById(R.id.main_nav_city_icon);
        this.navLayout = findViewById(R.id.main_nav_layout);
        this.rightNavLayout = findViewById(R.id.main_nav_right_layout);
        this.leftNavLayout = findViewById(R.id.main_nav_left_layout);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.rightNavLayout.setOnClickListener(this);
        this.leftNavLayout.setOnClickListener(this);

        this.cityName = (TextView) findViewById(R.id.main_nav_city);
        this.navTitle = (TextView) findViewById(R.id.main_nav_title);
        this.navTitle.setOnClickListener(this);
        this.backButton.setVisibility(View.GONE);

        this.mobileTitle = (TextView) findViewById(R.id.tv_title_mobile);
        this.cinemaInfoTitle = (TextView) findViewById(R.id.tv_title_cinema_info);
        this.cardTitle = (TextView) findViewById(R.id.tv_title_card);
        this.mobileTitle.setOnClickListener(this);
        this.cinemaInfoTitle.setOnClickListener(this);
        this.cardTitle.setOnClickListener(this);

        this.noticeLayout = findViewById(R.id.notice_layout);
        // The notice bar starts hidden; a cinema_notice broadcast fills it later.
        showNoticeText("");

        this.hotTab = (TextView) findViewById(R.id.tv_hot);
        this.comingTab = (TextView) findViewById(R.id.tv_coming);
        this.comingIndicator = (View) findViewById(R.id.v_coming);
        this.hotIndicator = (View) findViewById(R.id.v_hot);

        // On displays 480 to 540 px wide, inclusive, the cinema title is set to 12sp; other widths
        // keep the size from the layout.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        if (width >= 480 && width <= 540) {
            this.navTitle.setTextSize(12F);
        }

        this.pageIndicatorLayout = (RelativeLayout) findViewById(R.id.ll_page_indicator);
        this.mainViewPager = (ViewPager) findViewById(R.id.vp_main);
        this.fragments = new ArrayList<Fragment>();
        this.hotMovieFragment = new HotMovieFragment();
        this.fragments.add(this.hotMovieFragment);
        this.comingMovieFragment = new ComingMovieFragment();
        this.fragments.add(this.comingMovieFragment);

        // Two placeholder titles, one for each fragment.
        this.tabTitles = new ArrayList<String>();
        this.tabTitles.add("");
        this.tabTitles.add("");

        this.comingTab.setOnClickListener(this);
        this.hotTab.setOnClickListener(this);

        // Keeps the tab highlight in step with swipes: page 0 highlights the hot tab, and any
        // other page highlights the coming tab.
        this.mainViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                updateTabState(index == 0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Handles request code 2 with an OK result by reading the chosen city from the "CITY" extra.
     * The fragments get the result only when the stored city has an id that differs from the
     * chosen one, so picking the same city again reloads nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {

            String oldId = this.currentCity.id;
            City selected = (City) data.getSerializableExtra("CITY");

            DebugLog.logError(tag, " oldId = " + oldId + " selected id = " + selected);

            if (oldId != null && !oldId.equals(selected.id)) {
                this.currentCity = selected;

                if (this.hotMovieFragment != null) {
                    this.hotMovieFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (this.comingMovieFragment != null) {
                    this.comingMovieFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Back first closes a visible pop. Otherwise the first press shows a hint and records the
     * time, and a second press within 2000 ms clears the activity stack and finishes. Example:
     * presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the hint twice.
     */
    @Override
    public void onBackPressed() {
        if (this.popFullScreenLayout.getVisibility() == View.VISIBLE) {
            this.popFullScreenLayout.setVisibility(View.GONE);
        } else {
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                this.lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToastMessage(getString(R.string.main_press_twice_finish));
                return;
            }

            ActivityStack.exit();
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        int type = -1;
        switch (v.getId()) {
            case R.id.tv_coming:
                updateTabState(false);
                this.mainViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_hot:
                updateTabState(true);
                this.mainViewPager.setCurrentItem(0, true);
                break;

            // Both the title and the left navigation area open cinema selection for the stored
            // city, passing type 11.
            case R.id.main_nav_title:
            case R.id.main_nav_left_layout:
                type = 11;
                ActivityNavigator.openSelectCinema(this, AppContext.getInstance().settings.getCity(), type, null);
                break;

            // The card titles need a session: without one, the login screen opens and nothing else
            // happens. With one, bindCardCount decides between binding a first card and listing
            // the bound cards.
            case R.id.tv_title_float_card:
            case R.id.tv_title_card:

                if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
                    ActivityNavigator.openLoginDynamic(MoviesListActivity.this, false, "19");
                    return;
                } else if (this.bindCardCount.equals("0")) {
                    ActivityNavigator.openBindMemberCard(MoviesListActivity.this, "0");
                } else {
                    ActivityNavigator.openMyCardList(MoviesListActivity.this, false, null);
                }

                break;

            case R.id.tv_title_cinema_info:
            case R.id.tv_title_float_cinema_info:
                ActivityNavigator.openCinemaDetail(this);
                break;
            case R.id.tv_title_mobile:
            case R.id.tv_title_float_mobile:

                callCinemaPhone();
                break;
            case R.id.rl_expire_coupon:
                // 跳优惠券列表
                ActivityNavigator.openMyCoupon(this);
                break;
            case R.id.iv_expire_close:
                animateTranslation(expireCouponLayout, 0, expireCouponLayout.getWidth());
                break;

            // Pop body tap. pop_jump_type "1" needs a logged-in user and opens card binding, and
            // "10" opens the coupon package named by popData.target_id. Any other type falls
            // through to the activity-type check and then to the pop web URL, which opens as a
            // promotion of type 3; if that URL is blank the pop stays visible.
            case R.id.main_pop_full_srceen_layout:

                String popType = AppContext.getInstance().settings.getValue("pop_jump_type");
                if (CommonUtil.isNotBlank(popType)) {
                    if (popType.equals("1")) {
                        if (AppContext.getInstance().isLoggedOut()) {
                            loginOut(false, "15");
                            return;
                        }
                        this.popFullScreenLayout.setVisibility(View.GONE);
                        ActivityNavigator.openBindMemberCard(this, "1");
                        return;
                    } else if (popType.equals("10")) {
                        this.popFullScreenLayout.setVisibility(View.GONE);
                        ActivityNavigator.openCouponPackageDetail(this, AppContext.getInstance().popData.target_id);
                        return;
                    }
                }
                // For activity type "2", a logged-out user is sent to login before the promotion
                // page can open.
                if (AppContext.getInstance().popData.activity_type.equals("2") && AppContext.getInstance().isLoggedOut()) {
                    ActivityNavigator.openLoginDynamic(this, false, "26");
                    return;
                }

                String url = AppContext.getInstance().settings.getPopWapUrl();
                if (CommonUtil.isNotBlank(url)) {
                    PromotionData pd = new PromotionData();
                    pd.promotion_url = url;
                    pd.type = 3;
                    ActivityNavigator.openPromotionDetail(this, pd);
                    popFullScreenLayout.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Removing all handler messages keeps a pending delayed message 200 from animating the banner
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Always reports false to the base class.
     */
    @Override
    public boolean isVisible() {
        return false;
    }


    /**
     * Broadcasts go through two separate if-chains. The first sets refresh flags and reloads data
     * for cinema, login, return-to-app and payment events; the second handles pop,
     * update-progress, notice and init events.
     */
    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {

        DebugLog.logError(tag, "onReceive->action:" + action);

        if (action.equals("BAIDU_LOCATION")) {
            String city = bundle.getString("city");
        } else if (action.equals("CHANGE_CINEMA") || action.equals("gotomain")) {

            // A cinema change or return to main reloads the stored city and the title, and marks
            // the adverts stale for the next onResume. Errors while reading the city are only
            // logged, so the fragment reload below still runs.
            try {

                this.needRefresh = true;
                this.currentCity = AppContext.getInstance().settings.getCity();
                DebugLog.logError("MoviesListActivity", "activity.mCity " + this.currentCity.name);
                refreshCinemaName();

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Hot movies restart from their first page and coming movies reload.
            if (this.hotMovieFragment != null && this.comingMovieFragment != null) {
                this.hotMovieFragment.reloadFromFirstPage();
                this.comingMovieFragment.reload();
            }
        } else if (action.equals("RETURN_MAIN_ACTIVITY") || action.equals("USER_LOG_IN") || action.equals(AppConfig.EventAction.backApp)) {

            // Returning to the app clears needOrderRefresh and fetches the bind list at once, if
            // logged in and resumed. A login or return-to-main instead sets the flag, so the next
            // requestBindList call fetches.
            if (action.equals(AppConfig.EventAction.backApp)) {
                this.needOrderRefresh = false;
                if (CommonUtil.isNotBlank(AppContext.getInstance().userSession.getSessionId()) && resumed) {
                    MovieApi.getBindList(this.lastOrderListener);
                }
            } else {
                this.needOrderRefresh = true;
            }

        } else if (action.equals("PAY_TIME_OUT_ACTIVITY")) {
            // A payment timeout marks both the order data and the adverts stale.
            this.needOrderRefresh = true;
            this.needRefresh = true;
        }

        if (action.equals("POP_IMAGE_DOWNLOAD_FINISH")) {

            updatePopImage();

        } else if (action.equals(AppConfig.EventAction.appUpdateProgress)) {

            // Update progress arrives either as a percent for the dialog opened by checkUpdate, or
            // as a status; a false status brings the update prompt layout back.
            if (bundle != null && bundle.containsKey("progress")) {
                int percent = bundle.getInt("progress");
                updateDialog.updateProgress(percent);

            } else if (bundle != null && bundle.containsKey("update_status")) {
                if (!bundle.getBoolean("update_status", false)) {
                    updateDialog.showUpdateLayout();
                }
            }

        } else if (action.equals("cinema_notice")) {
            // Stores the cinema phone numbers used by the mobile title and shows the notice text;
            // an empty notice hides the bar.
            if (bundle != null && bundle.containsKey(AppConfig.ExtraKey.cinemaNoticeKey)) {
                String notice = bundle.getString(AppConfig.ExtraKey.cinemaNoticeKey, "");
                this.cinemaTel = bundle.getString("cinema_tel", "");
                showNoticeText(notice);
            }
        } else if (action.equals("INIT_FINISHED")) {
            // Finishing initialisation triggers another update check.
            checkUpdate();
        }
    }

    /**
     * Marks the activity resumed, restarts banner auto-scroll when there is more than one advert,
     * requests coupon notices for a logged-in user, and fetches adverts again when they are stale.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        HeadBannerView bannerView = this.headAdvertView;
        if (bannerView != null) {
            ArrayList<Advert> adverts = bannerView.adverts;
            if (adverts != null && adverts.size() > 1) {
                this.headAdvertView.viewPager.startAutoScroll();
            }
        }
        if (AppContext.getInstance().lastActionTime != 0L) {
            System.currentTimeMillis();
            long backgroundTime = AppContext.getInstance().lastActionTime;
        }
        if (!CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
            requestCouponsIfNeeded();
        }
        // Example: with lastRefreshTime at 0 and needRefresh true, the first resume fetches. A
        // resume five minutes later skips unless a broadcast set needRefresh, and one eleven
        // minutes later fetches again.
        if (System.currentTimeMillis() - this.lastRefreshTime > refreshIntervalMs || this.needRefresh) {
            MovieApi.getPromotionByType(AppContext.getInstance().settings.getCinemaId(), 1, this.advertListener);
            this.needRefresh = false;
            this.lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * resumed is cleared in onStop rather than onPause, so calls that check it keep running while
     * the activity is only paused.
     */
    @Override
    public void onStop() {
        super.onStop();
        HeadBannerView bannerView = this.headAdvertView;
        if (bannerView != null) {
            ArrayList<Advert> adverts = bannerView.adverts;
            if (adverts != null && adverts.size() > 1) {
                this.headAdvertView.viewPager.stopAutoScroll();
            }
        }
        this.resumed = false;
    }

    /**
     * Handles the banner advert response requested in onResume. layoutAdvert is hidden first and
     * shown again only for a non-empty list.
     */
    public ApiListener advertListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse rsp) {
            if (path.equals(AppConfig.UrlPath.mainPathA)) {
                if (rsp.isSuccess()) {
                    DebugLog.logError("HotMovieFragment", " ADVERT_LIST data = " + rsp.data);
                    try {
                        layoutAdvert.setVisibility(View.GONE);
                        ArrayList<Advert> mList = (ArrayList<Advert>) GsonUtils.jsonToType(rsp.data, new TypeToken<List<Advert>>() {
                        }.getType());
                        DebugLog.logError("HotMovieFragment", " ADVERT_LIST mList = " + mList);
                        // An empty list while a banner exists stops its scrolling, removes its
                        // view and drops it, leaving the advert area hidden; the next non-empty
                        // list builds a new banner.
                        if (mList != null && mList.size() == 0 && headAdvertView != null) {
                            headAdvertView.viewPager.stopAutoScroll();
                            layoutAdvert.removeView(headAdvertView.rootView);
                            headAdvertView = null;
                            return;
                        }

                        layoutAdvert.setVisibility(View.VISIBLE);
                        DebugLog.logError("HotMovieFragment", " ADVERT_LIST mList size = " + mList.size() + " headVP = " + headAdvertView);
                        // The first non-empty list creates the banner and sizes it; later lists
                        // reuse it through setAdverts.
                        if (headAdvertView == null) {

                            headAdvertView = new HeadBannerView(MoviesListActivity.this, mList);
                            headAdvertView.resizeHeight();
                            layoutAdvert.addView(headAdvertView.rootView);
                        } else {

                            headAdvertView.setAdverts(mList);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (rsp.code == 205) {
                    // Response code 205 clears the stored user data.
                    AppContext.getInstance().clearUserData();
                }
            }
        }
    };

    public final int expireCouponDelay = 7 * 1000;

    public boolean isPopUnopened = true;

    /**
     * Shows the pop image at most once per activity: isPopUnopened turns false the first time the
     * pop becomes visible, and later calls return at once.
     */
    private void updatePopImage() {

        if (!this.isPopUnopened) {
            return;
        }

        String popImage = AppContext.getInstance().settings.getPopImage();
        if (CommonUtil.isNotBlank(popImage)) {

            RelativeLayout.LayoutParams lp = (LayoutParams) this.popLayout.getLayoutParams();
            // The pop's width is the screen width less 30dp on each side, and its height keeps a
            // 582:460 ratio with integer division. Example: a 1080 px screen at 3x density gives
            // 1080 - 2 * 90 = 900 px wide and 900 * 460 / 582 = 711 px high.
            lp.width = CommonUtil.getScreenWidth(this) - CommonUtil.dipToPx(this, 30.0F) * 2;
            lp.height = (lp.width * 460) / 582;

            ImageLoaderUtil.displayImage(this.popImage, popImage, ImageLoaderUtil.posterOptions);

            // The pop appears only when its image is already cached and the entry tag is not "2".
            // Otherwise it stays hidden and isPopUnopened stays true, so a later call can still
            // show it.
            if (ImageLoaderUtils.isImageCached(popImage) && !this.entryTag.equals("2")) {

                DebugLog.logError("popDialog", "isImageCached:" + ImageLoaderUtils.isImageCached(popImage));

                this.popFullScreenLayout.setVisibility(View.VISIBLE);
                Log.e("isPopUnopened===", this.isPopUnopened + "");
                this.isPopUnopened = false;
            } else {
                this.popFullScreenLayout.setVisibility(View.GONE);
            }

        } else {
            this.popFullScreenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the coupon notice response and the share info response.
     */
    public ApiListener couponListener = new ApiListener() {

        @Override
        public void onHttpResult(String path, HttpResponse rsp) {

            if (path.equals(AppConfig.UrlPath.cardPathB)) {
                // Cleared on failure too, so the next resume asks again.
                couponRequestPending = false;

                if (rsp.isSuccess()) {
                    DebugLog.logError(tag, "couponListener result " + rsp.data);
                    String haveNewCoupon = GsonUtils.getJsonString(rsp.data, "have_new_coupon");

                    if (CommonUtil.isEmpty(haveNewCoupon)) {
                        haveNewCoupon = "";
                    }

                    String expireCouponNum = GsonUtils.getJsonString(rsp.data, "will_be_expire_coupon");
                    String expireCouponDate = GsonUtils.getJsonString(rsp.data, "date");
                    String newCouponData = GsonUtils.getJsonString(rsp.data, "new_coupon_data");

                    // Both coupon lists are rebuilt from scratch on each response; coupons whose
                    // is_share is "1" go to shareCoupons and all others go to nonShareCoupons.
                    shareCoupons.clear();
                    nonShareCoupons.clear();
                    if (CommonUtil.isNotBlank(newCouponData)) {

                        List<MyActivityCoupon> list = (List<MyActivityCoupon>) GsonUtils.jsonToType(newCouponData, new TypeToken<List<MyActivityCoupon>>() {
                        }.getType());

                        if (list != null && list.size() > 0) {
                            for (MyActivityCoupon mac : list) {
                                if (mac.is_share.equals("1")) {
                                    shareCoupons.add(mac);
                                } else {
                                    nonShareCoupons.add(mac);
                                }
                            }
                        }
                    }

                    // "0" means no new coupon: the flags are stored, a broadcast tells listeners
                    // to refresh, and the bind list is fetched.
                    if (haveNewCoupon.equals("0")) {
                        AppContext.getInstance().settings.putValue("HAVE_NEW_COUPON", haveNewCoupon);
                        AppContext.getInstance().settings.putValue("HAVE_COUPON", "0");
                        sendBroadcast(AppConfig.EventAction.rechargeSuccess, 0, null);
                        requestBindList();
                    } else {
                        // A new-coupon value that differs from the stored one counts as new. It is
                        // stored, hasNewCoupon is set, and the dialog opens now if the pop is
                        // hidden; while the pop is visible, the dialog waits for the pop's close
                        // button. An unchanged value is treated as already seen, and only the bind
                        // list is fetched.
                        String local = AppContext.getInstance().settings.getValue("HAVE_NEW_COUPON");
                        if (!haveNewCoupon.equals(local)) {
                            DebugLog.logError(tag, "有新券=======" + " have_new_coupon = " + haveNewCoupon + " local = " + local);
                            AppContext.getInstance().settings.putValue("HAVE_NEW_COUPON", haveNewCoupon);
                            AppContext.getInstance().settings.putValue("HAVE_COUPON", "1");
                            MoviesListActivity.this.hasNewCoupon = true;
                            sendBroadcast(AppConfig.EventAction.rechargeSuccess, 0, null);
                            if (MoviesListActivity.this.popFullScreenLayout.getVisibility() == View.GONE) {
                                maybeShowNewCouponDialog();
                            } else {
                                requestBindList();
                            }
                        } else {
                            requestBindList();
                        }
                    }

                    // The expiring banner shows once per server date. A date that differs from the
                    // stored one shows the banner, unless a new coupon was found; the date is then
                    // stored, so the same date does not show it again.
                    if (CommonUtil.isNotBlank(expireCouponDate)) {
                        if (!AppContext.getInstance().settings.getValue("expire_coupon_date").equals(expireCouponDate)) {
                            MoviesListActivity.this.expireCouponShown = true;
                            if (!MoviesListActivity.this.hasNewCoupon) {
                                showExpireCoupon(expireCouponNum);
                            }
                        }
                        AppContext.getInstance().settings.putValue("expire_coupon_num", expireCouponNum);
                        AppContext.getInstance().settings.putValue("expire_coupon_date", expireCouponDate);
                    }
                }

            } else if (path.equals(AppConfig.UrlPath.cardPathC)) {
                // This response fills shareInfo, which showRedEnvelopeDialog passes to the dialog.
                if (rsp.isSuccess()) {
                    shareInfo = GsonUtils.jsonToBean(rsp.data, ShareInfo.class);
                    DebugLog.logError(tag, " shareUrl = " + shareInfo.url);
                    DebugLog.logError(tag, "" + shareInfo);
                }
            }
        }
    };

    private boolean isNewCouponAvailable() {
        return this.hasNewCoupon;
    }

    public boolean hasNewCoupon = false;
    public boolean expireCouponShown = false;
    public ShareInfo shareInfo;
    public List<MyActivityCoupon> shareCoupons = new ArrayList<>();
    public List<MyActivityCoupon> nonShareCoupons = new ArrayList<>();
    public boolean couponRequestPending = false;

    /**
     * Opens the red-envelope dialog once per activity when a new coupon was found, but not while
     * an order dialog is showing for a stored order.
     */
    private void maybeShowNewCouponDialog() {

        DebugLog.logError(tag, " isHasNewCoupon = " + this.hasNewCoupon + " isNewCouponShow =" + this.isNewCouponShowed + "mainOrderDialog == " + this.mainOrderDialog + " lastOrder="  + lastOrder);

        if (isNewCouponAvailable() && !this.isNewCouponShowed) {

            if (this.mainOrderDialog == null || this.lastOrder == null || !this.mainOrderDialog.isShowing()) {

                showRedEnvelopeDialog();
                this.isNewCouponShowed = true;
            }
        }
    }

    /**
     * Any earlier red-envelope dialog is dismissed first. Shareable coupons take priority and
     * follow the app's share switch; when there are none, the non-shareable coupons are shown with
     * sharing off.
     */
    private void showRedEnvelopeDialog() {

        if (redEnvelopeDialog != null && redEnvelopeDialog.isShowing()) {
            redEnvelopeDialog.dismiss();
        }

        DebugLog.logError(tag, "redEnvlopeCoupons == " + shareCoupons.size() + " isShare =" + AppContext.getInstance().shareEnabled);

        if (shareCoupons.size() > 0) {
            this.redEnvelopeDialog = new RedEnvelopeDialog(this, shareCoupons, AppContext.getInstance().shareEnabled, shareInfo);
        } else {
            this.redEnvelopeDialog = new RedEnvelopeDialog(this, nonShareCoupons, false, shareInfo);
        }
        this.redEnvelopeDialog.show();
    }

    /**
     * Leaves the title unchanged when no cinema is stored.
     */
    private void refreshCinemaName() {
        CinemaData cinema = AppContext.getInstance().settings.getCinema();
        if (cinema == null) {
            return;
        }
        this.navTitle.setText(cinema.name);
    }

    /**
     * A non-empty notice becomes a single-line marquee that is selected and focusable, because a
     * TextView marquee only scrolls under those conditions.
     */
    private void showNoticeText(String notice) {
        if (!CommonUtil.isEmpty(notice)) {
            this.noticeContent = (TextView) this.noticeLayout.findViewById(R.id.tv_main_notice_content);
            this.noticeContent.setText(notice);
            this.noticeContent.setTextColor(ThemeHelper.resolveColor(12));
            this.noticeLayout.setVisibility(View.VISIBLE);
            this.noticeLayout.setBackgroundColor(Color.parseColor("#FFF8E1"));
            this.noticeContent.setEllipsize(TruncateAt.MARQUEE);
            this.noticeContent.setSingleLine(true);
            this.noticeContent.setSelected(true);
            this.noticeContent.setFocusable(true);
            this.noticeContent.setFocusableInTouchMode(true);
        } else {
            this.noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flags which fragment is selected and colours the tabs: the selected tab gets theme colour
     * index 11 and a visible indicator, and the other tab gets index 14 and a hidden indicator.
     */
    private void updateTabState(boolean isHotFragment) {
        if (isHotFragment) {
            if (this.hotMovieFragment != null) {
                this.hotMovieFragment.selected = true;
            }
            if (this.comingMovieFragment != null) {
                this.comingMovieFragment.isSelected = false;
            }
            ThemeHelper.setTextColorByIndex(this.hotTab, 11);
            this.hotIndicator.setVisibility(View.VISIBLE);
            this.comingIndicator.setVisibility(View.GONE);
            ThemeHelper.setTextColorByIndex(this.comingTab, 14);
        } else {
            if (this.hotMovieFragment != null) {
                this.hotMovieFragment.selected = false;
            }
            if (this.comingMovieFragment != null) {
                this.comingMovieFragment.isSelected = true;
            }
            ThemeHelper.setTextColorByIndex(this.hotTab, 14);
            this.hotIndicator.setVisibility(View.GONE);
            this.comingIndicator.setVisibility(View.VISIBLE);
            ThemeHelper.setTextColorByIndex(this.comingTab, 11);
        }
    }

    /**
     * Offers a switch to the city named in bdCity. It goes on only when both names are non-blank
     * and either bdCity does not contain the stored city name or the stored name contains bdCity.
     * Example: bdCity "AB" with stored "A" stops here, while bdCity "C" with stored "A" goes on.
     */
    private void showChangeCityDialog(final String bdCity) {

        City current = AppContext.getInstance().settings.getCity();

        DebugLog.logError(tag, "onReceive bccity =" + bdCity + " selectedCityName=" + current.name);

        if (CommonUtil.isNotBlank(bdCity) && current != null && CommonUtil.isNotBlank(current.name)
                && (!bdCity.contains(current.name) || current.name.contains(bdCity)) && !bdCity.equals("")) {

            List<City> cityList = (List<City>) GsonUtils.jsonToType(AppContext.getInstance().settings.getCityEntities(), new TypeToken<List<City>>() {
            }.getType());

            if (cityList == null || cityList.size() == 0) {
                return;
            }

            // Names match when either one contains the other; the last matching city in the stored
            // list ends up in selectedCity.
            for (City c : cityList) {
                if (c.name.contains(bdCity) || bdCity.contains(c.name)) {
                    this.selectedCity = c;
                }
            }

            if (this.selectedCity == null) {
                return;
            }

            // A dialog still flagged as showing is dismissed before the new one is built.
            if (this.isChangeCityDialogShow) {
                this.changeCityDIalog.dismiss();
            }

            String msg = bdCity + "，是否切换城市？";

            // Confirming opens cinema selection for the matched city with 2, the value that
            // onActivityResult checks as its request code.
            this.changeCityDIalog = DialogHelper.showAlertDialog(this, getString(R.string.is_change_city), msg, getString(R.string.common_ok), getString(R.string.common_cancel),
                    new DialogHelper.ButtonListener() {
                        @Override
                        public void onPositive(int flag) {
                            CinemaData cinema = AppContext.getInstance().settings.getCinema();
                            ActivityNavigator.openSelectCinema(MoviesListActivity.this, MoviesListActivity.this.selectedCity, 2, null);
                        }

                        @Override
                        public void onNeutral(int flag) {
                        }

                        @Override
                        public void onNegative(int flag) {
                        }
                    }, true);

            this.isChangeCityDialogShow = this.changeCityDIalog.isShowing();
        }
    }

    /**
     * The dialog is shown only while the pop is hidden and the stored order has a movie name. An
     * open dialog is rebound to the new order instead of a second one being opened; a new dialog
     * is given this activity's handler.
     */
    private void showLastOrderDialog() {
        if (this.popFullScreenLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (this.lastOrder != null && this.lastOrder.movie_name.length() > 0) {
            if (this.mainOrderDialog != null && this.mainOrderDialog.isShowing()) {
                this.mainOrderDialog.bindOrder(this.lastOrder);
            } else {
                this.mainOrderDialog = new OrderDialog(MoviesListActivity.this, this.handler);
                this.mainOrderDialog.show();
                this.mainOrderDialog.bindOrder(this.lastOrder);
            }
        }
    }

    /**
     * Falls back to the stored cinema's tel when no number came from a notice. Numbers are split
     * on commas: "111,222" offers a list of two to pick from, while a single number such as "111"
     * is dialled directly.
     */
    private void callCinemaPhone() {
        String tel = this.cinemaTel;
        if (CommonUtil.isEmpty(tel)) {
            CinemaData cinema = AppContext.getInstance().settings.getCinema();
            tel = cinema.tel;
        }
        String[] telephones = tel.split(",");
        if (telephones.length > 1) {
            DialogHelper.createListAlertDialog(MoviesListActivity.this, false, 0, "", telephones, 0, new DialogHelper.ItemListener() {
                @Override
                public void onCancel(int flag, CharSequence[] items) {
                }

                @Override
                public void onItemClick2(int flag, CharSequence[] items, int which) {
                    ActivityNavigator.dialPhone(MoviesListActivity.this, items[which].toString());
                }

            });
        } else {
            ActivityNavigator.dialPhone(this, telephones[0]);
        }
    }

    /**
     * Slides the layout along X from startX to endX over animationDuration ms; translationX moves
     * where the view is drawn without changing its layout position.
     */
    private void animateTranslation(RelativeLayout layout, int startX, int endX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationX", startX, endX);
        animator.setDuration(this.animationDuration);
        animator.start();
    }

    /**
     * Set while the bind list should be fetched again; it starts true so the first requestBindList
     * call fetches.
     */
    public boolean needOrderRefresh = true;

    /**
     * Handles the bind-list response and the cancel-order response.
     */
    public ApiListener lastOrderListener = new ApiListener() {

        @Override
        public void onHttpResult(String path, HttpResponse rsp) {

            if (path.equals(AppConfig.UrlPath.devicePathC)) {
                // The flag is cleared before the success check, so a failed response also stops
                // further fetches until a broadcast sets it again.
                MoviesListActivity.this.needOrderRefresh = false;
                if (rsp.isSuccess()) {
                    DebugLog.logError(tag, " result = " + rsp.data);

                    String orderData = GsonUtils.getJsonString(rsp.data, "ticket_order");
                    // ticket_order becomes lastOrder, and the card count and QR flag come from the
                    // same response; the QR flag is copied onto the order before the dialog binds
                    // it.
                    MoviesListActivity.this.lastOrder = (LastOrder) GsonUtils.jsonToBean(orderData, LastOrder.class);
                    MoviesListActivity.this.bindCardCount = GsonUtils.getJsonString(rsp.data, "bind_card_count");
                    MoviesListActivity.this.showQrcodeFlag = GsonUtils.getJsonString(rsp.data, "is_show_qrcode");

                    if (MoviesListActivity.this.lastOrder != null && MoviesListActivity.this.lastOrder.movie_name.length() > 0) {

                        MoviesListActivity.this.lastOrder.is_show_qrcode = MoviesListActivity.this.showQrcodeFlag;

                        showLastOrderDialog();

                    } else {
                        // An order without a movie name is treated as no order, which lets coupon
                        // notice requests go out again.
                        MoviesListActivity.this.lastOrder = null;
                    }
                }

            } else if (path.equals(AppConfig.UrlPath.devicePathB)) {
                if (rsp.isSuccess()) {
                    DebugLog.logError(tag, " CANCEL_LAST_ORDER ======= result = " + rsp.data);
                }
            }
        }
    };

    /**
     * Public entry to fetch the bind list again; it still does nothing unless needOrderRefresh is
     * set.
     */
    public void reloadLastOrder() {
        requestBindList();
    }

    /**
     * Ignores a blank count or "0". Otherwise it fills the title, slides the banner from the
     * offset held in AppContext's timeout field to 0, and posts message 200 so the handler slides
     * it out after expireCouponDelay, which is 7 s.
     */
    public void showExpireCoupon(String couponNum) {

        if (CommonUtil.isNotBlank(couponNum) && !couponNum.equals("0")) {
            this.expireCouponShown = false;
            this.expireCouponTitle.setText("" + couponNum + "");
            this.expireCouponLayout.setVisibility(View.VISIBLE);
            DebugLog.logError(tag, "------showExpireCoupon------  width = " + expireCouponLayout.getWidth());
            animateTranslation(this.expireCouponLayout, AppContext.getInstance().timeout, 0);
            handler.sendEmptyMessageDelayed(200, expireCouponDelay);
        }
    }
}

/*
 * Drives a cinema home screen. It loads the saved cinema's movies and shows them in two linked
 * cover flows. For the selected movie it builds a date tab strip and fills a schedule list for the
 * chosen day, and tapping a show leads to the seat map. Data goes from requestHomeData through
 * showDataCallback into applyHomeResponse, which fills playInfos and posts mChangeMovieRunnable;
 * that runnable fills the date adapter and calls refreshDayShow to rebuild the schedule rows.
 * selectedMovieIndex, playInfos, requestedMovieId, pushMovieStartTime and
 * dateAdapter.selectedPosition are shared by these steps, the selection listener, onReceive and
 * onResume, while adverts load separately and the static getters let ScrollHandler read layout
 * fields.
 */
package com.jalladex.custom.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.PushBean;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.DaysAndPreferential;
import com.jalladex.custom.net.entity.Discounts;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.Preemption;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.MyViewPager;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.adapter.DateTabHolder;
import app.adapter.MainDateAdapter;
import app.adapter.ScheduleViewHolder;
import app.adapter.MainStageAdapter;
import app.adapter.TopTagAdapter;
import app.analytics.EventTracker;
import app.movie.ui.BannerPagerAdapter;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.order.OrderManager;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.BitmapUtils;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ImageLoaderUtils;
import app.util.UpdateDialog;
import app.util.ViewUtils;

public class MainActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {

    public DaysAndPreferential defaultDays = new DaysAndPreferential();
    /**
     * Movies of the current cinema, replaced on each successful home load; selectedMovieIndex, the
     * positions of both flows and both adapters all index into this list.
     */
    public List<PlayInfo> playInfos;
    public FancyCoverFlow adapterView;
    public MainStageAdapter adapter;
    public TopTagAdapter nameAdapter;
    public static boolean autoRefreshEnabled2 = true;
    public TextView timeOnline;
    public MyViewPager adViewPager;
    public TextView movieNameText;
    public TextView movieDetailText;
    public LinearLayout timeAllowSaleLayout;
    public BannerPagerAdapter adAdapter;
    public LinearLayout movieDetailLayout;
    public ScrollView scrollView;
    public TextView movieTimeText;
    public TextView movieRatingText;
    public TextView emptyText;
    public TextView topTagTextView;
    public TextView timeOnlineTip;
    /**
     * Position of the current movie in playInfos, set by the selection listener and reset to 0 by
     * mChangeMovieRunnable when a reload leaves it out of range.
     */
    public int selectedMovieIndex = 0;
    public LinearLayout scheduleLayout;
    public ImageView adImage;
    public UpdateDialog updateDialog;
    public String movieName;
    public String movieId;
    public long lastTime;
    /**
     * Wall-clock time of the last successful home load, passed to every schedule row bind; it
     * stays 0 until the first success.
     */
    public long lastRefreshTime = 0;
    /**
     * Cleared when a home request starts and set again by cinema change and several account or
     * card broadcasts; within this class it is otherwise only logged.
     */
    public boolean autoRefreshEnabled;
    public View emptyView;
    public FancyCoverFlow topTagNameFlow;

    public View titleTopView;

    public FrameLayout dateLayout;
    public FrameLayout dateLayoutInTag;
    /**
     * Pixel sizes read from dimension resources in initView; floatTitleHeight is both the scroll
     * distance over which the floating title fades in and part of the pin threshold used by
     * ScrollHandler.
     */
    public int floatTitle;
    public RelativeLayout discountNoticeLayout;
    public TextView discountNoticeText;
    public LinearLayout topTagLayout;
    public int floatTitleHeight;
    public ArrayList<Advert> adverts;

    public View vipCardView;
    public TextView vipCardTitleText;
    public TextView vipCardDescText;
    public String today;
    public String cardLevelId = "0";

    public TextView cinemaNameTitleText;
    public TextView floatMovieNameText;
    public TextView floatMovieTimeText;
    public TextView floatMovieDescText;
    public TextView floatFormatText;
    /**
     * Value of config.is_show_comparison from the last home response, handed to each schedule row
     * as maoyanFlag; it is "0" before the first load.
     */
    public String showComparison = "0";
    /**
     * City matched by checkCityChange; it keeps its value across calls, and the dialog's positive
     * button saves whatever it holds at that moment.
     */
    public City selectedCity;

    /**
     * Consulted only when a FINISH_ACTIVITY broadcast with result code 1 arrives, to cancel a
     * pending order before the screen finishes.
     */
    public OrderManager orderManager = new OrderManager();
    public RecyclerView dateList;
    public MainDateAdapter dateAdapter;
    public int status;
    public View floatDescLine;

    /**
     * All five handler getters return the same mHandler, so removeCallbacks through one of them
     * cancels a runnable posted through another; the selection listener relies on this to debounce
     * mChangeMovieRunnable.
     */
    public static Handler getMainHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static Handler getCallbackHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static Handler getDelayHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static Handler getImageCallbackHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static Handler getImageDelayHandler(MainActivity activity) {
        return activity.mHandler;
    }

    /**
     * These getters expose views, measured heights and the reusable location arrays so
     * ScrollHandler, which holds only the activity reference, can read them while polling the
     * scroll position.
     */
    public static ScrollView getScrollView(MainActivity activity) {
        return activity.scrollView;
    }

    public static View.OnTouchListener getScrollTouchListener(MainActivity activity) {
        return activity.mOnScrollTouchListener;
    }

    public static int[] getMovieDetailLocation(MainActivity activity) {
        return activity.movieDetailLocation;
    }

    public static LinearLayout getMovieDetailLayout(MainActivity activity) {
        return activity.movieDetailLayout;
    }

    public static int getFloatTitleHeight(MainActivity activity) {
        return activity.floatTitleHeight;
    }

    public static View getTitleTopView(MainActivity activity) {
        return activity.titleTopView;
    }

    public static int[] getDateLayoutLocation(MainActivity activity) {
        return activity.dateLayoutLocation;
    }

    public static FrameLayout getDateLayout(MainActivity activity) {
        return activity.dateLayout;
    }

    public static int[] getDateLayoutInTagLocation(MainActivity activity) {
        return activity.dateLayoutInTagLocation;
    }

    public static FrameLayout getDateLayoutInTag(MainActivity activity) {
        return activity.dateLayoutInTag;
    }

    public static int getTopTagHeight(MainActivity activity) {
        return activity.topTagHeight;
    }

    public static FancyCoverFlow getTagFlow(MainActivity activity) {
        return activity.topTagNameFlow;
    }

    public static int getCachedStatusBarHeight(MainActivity activity) {
        return activity.statusBarHeight;
    }

    public static LinearLayout getTopTagLayout(MainActivity activity) {
        return activity.topTagLayout;
    }

    public static RecyclerView getDateList(MainActivity activity) {
        return activity.dateList;
    }

    /**
     * Natural height of topTagLayout, measured in adjustScheduleMinHeight even while that layout
     * is hidden.
     */
    public int topTagHeight;

    /**
     * Track the city-switch prompt so checkCityChange dismisses an earlier prompt before showing a
     * new one.
     */
    public boolean cityDialogShowing = false;
    public Dialog cityDialog = null;
    /**
     * Movie to select after the next home load; filled from the launch intent, a push, a broadcast
     * or the current selection, and cleared by pull-to-refresh and cinema change so the first
     * movie is chosen then.
     */
    public String requestedMovieId = "";
    /**
     * Cached on the first initView; 0 means it has not been read yet.
     */
    public int statusBarHeight = 0;

    /**
     * Looks up the platform dimension by name, so the result is 0 when no such resource id exists
     * and otherwise the status bar height in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Builds the adapters on the views found in initView, hooks both cover flows to the shared
     * listeners and, only when a cinema is saved, starts the home and advert requests.
     */
    @Override
    public void initData() {
        AppContext.getInstance().enabled = true;
        WindowManager manger = getWindowManager();
        AppContext.getInstance().screenWidth = manger.getDefaultDisplay().getWidth();
        // The launch extras decide the first selection: MOVIE_ID ends up in requestedMovieId,
        // which applyHomeResponse matches against each movie id.
        status = getIntent().getIntExtra("STATUS", -1);
        if (status == 8) {
            requestedMovieId = getIntent().getStringExtra("MOVIE_ID");
        }
        requestedMovieId = getIntent().getStringExtra("MOVIE_ID");
        dateAdapter = new MainDateAdapter(this);
        // A tapped date tab is posted to mHandler rather than handled inline; refreshDayShow then
        // rebuilds the schedule for tab i.
        dateAdapter.setOnDateSelectListener(new MainDateAdapter.DateSelectListener() {
            @Override
            public void onDateSelected(final int i, String timeStamp) {
                MainActivity.getMainHandler(MainActivity.this).post(
                        new Runnable() {

                            @Override
                            public void run() {
                                DebugLog.logDebug("MainActivity", " onDateChanged  i = " + i);
                                refreshDayShow(i);
                            }
                        });

            }
        });
        dateList.setAdapter(dateAdapter);
        // Both cover flows share mOnStageSelectedListener, so selecting a movie in either one
        // keeps the other aligned.
        adapter = new MainStageAdapter(this, adapterView);
        adapterView.setAdapter(adapter);
        adapterView.setOnItemSelectedListener(mOnStageSelectedListener);

        // The tag flow starts with no names; applyHomeResponse fills it with one name per movie in
        // playInfos order, matching the stage flow positions.
        nameAdapter = new TopTagAdapter(this, new ArrayList<String>(), ThemeHelper.resolveColor(
                13));
        topTagNameFlow.setAdapter(nameAdapter);
        topTagNameFlow.setOnItemSelectedListener(mOnStageSelectedListener);
        // Without a saved cinema nothing is requested here, and onResume sends the user to cinema
        // selection.
        cinemaData = AppContext.getInstance().settings.getCinema();
        if (cinemaData != null) {
            cinemaNameTitleText.setText(cinemaData.name);
            mNavBarLayout.setTitle(cinemaData.name);
        }
        showUpdateDialogIfNeeded();
        if (cinemaData != null) {
            requestHomeData();
            MovieApi.getPromotionByType(cinemaData.id, 1, mAdvertListener);
        }
        // Also attaches the scroll touch listener, so header pinning works even before data
        // arrives.
        adjustScheduleMinHeight();
    }

    @Override
    public void initAdvert() {

    }


    /**
     * Starts the home load for the saved cinema. httpStarted stays true until a successful
     * response reaches applyHomeResponse, and onResume uses it to choose between a plain reload
     * and handling a push; an exception while sending is only printed and leaves httpStarted
     * unchanged.
     */
    private void requestHomeData() {
        try {
            showProgressDialog(false);
            autoRefreshEnabled = false;
            MovieApi.getCinemaWidth(cinemaData.id, "3.0", showDataCallback);
            httpStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Responses for other actions are ignored. On failure the server message is shown in the empty
     * text, and tapping that text retries the load through onClick.
     */
    public ApiListener showDataCallback = new ApiListener() {

        @Override
        public void onHttpResult(String action, HttpResponse response) {
            if (action.equals(AppConfig.UrlPath.mainPath)) {
                dismissProgressDialog();
                hideErrorPage(emptyView);
                if (response.isSuccess()) {
                    // Stored before parsing so the rows built from this response see the new time.
                    lastRefreshTime = System.currentTimeMillis();
                    applyHomeResponse(response);
                } else {
                    showErrorResponse(response);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(response.message);
                }
            }
        }
    };

    public boolean httpStarted = false;

    /**
     * Parses today, cinema_data, config and movie_data from the response. Only a few cinema fields
     * are copied onto the saved cinema and written back to settings, so its other saved fields
     * keep their values.
     */
    private void applyHomeResponse(HttpResponse response) {
        httpStarted = false;
        today = GsonUtils.getJsonString(response.data, "today");
        String cinemaJson = GsonUtils.getJsonString(response.data, "cinema_data");
        String configJson = GsonUtils.getJsonString(response.data, "config");
        showComparison = GsonUtils.getJsonString(configJson, "is_show_comparison");
        final CinemaData data = GsonUtils.jsonToBean(cinemaJson, CinemaData.class);
        cinemaData.can_sell_minutes = data.can_sell_minutes;
        cinemaData.tel = data.tel;
        cinemaData.can_sell_notice = data.can_sell_notice;
        // The VIP card entry is shown only when the cinema has a non-blank default card level
        // other than "0".
        if (CommonUtil.isNotBlank(data.default_cinema_card_level_id) && !data.default_cinema_card_level_id
                .equals("0")) {
            vipCardView.setVisibility(View.VISIBLE);

        } else {
            vipCardView.setVisibility(View.GONE);
        }
        // The notice is stored on cinemaData only when it has a title; onClick reads that stored
        // copy when the banner is tapped.
        if (data.discounts_notice != null) {
            if (CommonUtil.isNotBlank(data.discounts_notice.discounts_notice_title)) {
                discountNoticeLayout.setVisibility(View.VISIBLE);
                discountNoticeText.setText(data.discounts_notice.discounts_notice_title);
                cinemaData.discounts_notice = data.discounts_notice;
            } else {
                discountNoticeLayout.setVisibility(View.GONE);

            }
        } else {
            discountNoticeLayout.setVisibility(View.GONE);
        }
        cinemaData.is_app_aes_encrypt = data.is_app_aes_encrypt;
        AppContext.getInstance().settings.setCinema(cinemaData);

        String playInfoJson = GsonUtils.getJsonString(response.data, "movie_data");
        Type type = new TypeToken<List<PlayInfo>>() {
        }.getType();
        playInfos = (List<PlayInfo>) GsonUtils.jsonToType(playInfoJson, type);

        DebugLog.logDebug("mPlayInfos", playInfos.size() + "");
        // movieIndex starts at 0 and moves to the last movie whose id equals requestedMovieId, so
        // with no match the first movie is selected.
        int movieIndex = 0;
        List<String> movieNames = new ArrayList<>();
        int size = playInfos.size();
        for (int i = 0; i < size; i++) {
            PlayInfo playInfo = playInfos.get(i);
            movieNames.add(playInfo.movie_name);
            DebugLog.logDebug("onHttpResult",
                    "movie_id = " + requestedMovieId + " info id = " + playInfo.movie_id + " i = " + i);
            if (playInfo.movie_id.equals(requestedMovieId)) {
                movieIndex = i;
            }
            // For a movie that has dates, the header text, movieId and movieName follow the
            // current movieIndex; since this runs for each such movie, the last movie with dates
            // writes the final values.
            if (playInfo.days.size() != 0) {
                showMovieInfo(movieIndex);
                movieId = playInfos.get(movieIndex).movie_id;
                movieName = playInfos.get(movieIndex).movie_name;
                String firstDay = playInfo.days.get(0).show_date;
                boolean has = false;
                for (final DaysAndPreferential day : playInfo.days) {
                    if (day.show_date.equals(today)) {
                        has = true;
                        break;
                    }
                }
                // today always gets a date tab, placed first
                if (!has) {
                    DaysAndPreferential defaultDay = new DaysAndPreferential();
                    defaultDay.show_date = today;
                    defaultDay.preferetial = "2";
                    playInfo.days.add(0, defaultDay);
                }
            } else {
                // A movie with no dates gets a single today entry, so the date strip and
                // refreshDayShow always have at least one tab; unless its shows map has entries
                // for that date, the no-schedule view appears.
                timeOnlineTip.setVisibility(View.GONE);
                DaysAndPreferential defaultDay = new DaysAndPreferential();
                defaultDay.show_date = today;
                defaultDay.preferetial = "2";
                playInfo.days.add(defaultDay);
            }
        }
        DebugLog.logDebug("onHttpResult", "22222 selection = " + movieIndex);
        // A requested movie that is missing leaves movieIndex at 0; when the first movie's id also
        // differs from the request, a dialog says the film is not yet showing at this cinema. A
        // match at position 0 passes this check.
        if (movieIndex == 0 && playInfos != null && playInfos.size() > 0) {
            PlayInfo info = playInfos.get(0);
            DebugLog.logDebug("onHttpResult", "22222 movie_id = " + requestedMovieId + " info id = " + info.movie_id);
            if (CommonUtil.isNotBlank(requestedMovieId) && !info.movie_id.equals(requestedMovieId)) {
                baseDialogRemind("很抱歉，影片在您的影城还未上映，请切换至其他影城");
            }
        }
        // Names and play infos go in the same order, so position i of both flows is playInfos[i].
        nameAdapter.setNames(movieNames);
        adapter.setPlayInfos(playInfos);
        nameAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        if (playInfos.size() > 0) {
            adjustScheduleMinHeight();
            showScheduleNotice();
            // Both flows are moved to movieIndex, and mChangeMovieRunnable is posted directly so
            // the date strip and schedule are built from the new data.
            topTagNameFlow.setSelection(movieIndex);
            adapterView.setSelection(movieIndex);
            mHandler.post(mChangeMovieRunnable);
            emptyText.setVisibility(View.GONE);
        } else {
            // An empty movie list shows the empty hint in emptyText and passes it through
            // showErrorResponse as the response message.
            emptyText.setVisibility(View.VISIBLE);
            String emptyHint = getString(R.string.main_empty_hint);
            response.message = emptyHint;
            emptyText.setText(emptyHint);
            showErrorResponse(response);
            dismissProgressDialog();
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives topTagLayout its natural height even while it is
     * GONE. The schedule's minimum height is the screen height minus that height and the nav bar
     * size, for example 1920 - 120 - 144 = 1656 pixels, so a short schedule still leaves the page
     * room to scroll.
     */
    private void adjustScheduleMinHeight() {
        scrollView.setOnTouchListener(mOnScrollTouchListener);
        final DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        topTagLayout.measure(w, h);
        topTagHeight = topTagLayout.getMeasuredHeight();
        float title_size = getResources()
                .getDimension(R.dimen.navbar_size);
        scheduleLayout.setMinimumHeight(dm.heightPixels - topTagHeight - (int) title_size);
        DebugLog.logDebug(tag, " mScheduleLayout getMinimumHeight = " + scheduleLayout.getMinimumHeight());
    }

    /**
     * Rebuilds the date strip for the selected movie and shows one day's schedule. It is posted
     * after each load and debounced by the selection listener; an out-of-range selectedMovieIndex,
     * as after a reload with fewer movies, falls back to 0.
     */
    public Runnable mChangeMovieRunnable = new Runnable() {

        @Override
        public void run() {
            if (playInfos == null || playInfos.size() == 0) {
                return;
            }
            if (!(playInfos != null && playInfos.size() > selectedMovieIndex)) {
                selectedMovieIndex = 0;
            }
            DebugLog.logDebug("mChangeMovieRunnable", "mSelectedMovieIndex:" + selectedMovieIndex);
            PlayInfo playInfo = playInfos.get(selectedMovieIndex);
            // Clearing the highlight and scrolling back to the first tab before new data is set
            // makes the strip start at the first date of the new movie.
            dateAdapter.clearSelection();
            dateList.scrollToPosition(0);
            List<String> days = new ArrayList<String>();
            List<String> prefereentials = new ArrayList<String>();
            DebugLog.logDebug("mChangeMovieRunnable", "mPlayInfos:" + playInfos.size());
            if (playInfos != null && playInfos.size() != 0) {
                for (int i = 0; i < playInfos.get(selectedMovieIndex).days.size(); i++) {
                    days.add(playInfo.days.get(i).show_date);
                    // A pushed start time selects the tab whose show_date it contains; when
                    // several tabs match, the last one wins.
                    if (CommonUtil.isNotBlank(pushMovieStartTime) && pushMovieStartTime.contains(days.get(i))) {
                        dateAdapter.selectedPosition = i;
                        DebugLog.logDebug("mChangeMovieRunnable", "推送的时间 i = " + i + " time = " + days.get(i));
                    }
                    prefereentials.add(playInfo.days.get(i).preferetial);
                }
            }
            DebugLog.logDebug("mChangeMovieRunnable", "days  size  = " + days.size() + " days = " + days);
            dateAdapter.setData(days, prefereentials);
            dateAdapter.notifyDataSetChanged();

            // The stored tab position is used only while it lies within this movie's days; for
            // example position 3 on a movie with two days falls back to 0.
            List<DaysAndPreferential> infos = playInfo.days;
            if (infos != null && infos.size() > 0) {
                if (dateAdapter.selectedPosition != 0) {
                    if (playInfo.days.size() > dateAdapter.selectedPosition) {
                        refreshDayShow(dateAdapter.selectedPosition);
                    } else {
                        refreshDayShow(0);
                    }
                } else {
                    refreshDayShow(0);
                }
            }
            // Closes the progress dialog opened by requestHomeData once the schedule is on screen.
            dismissProgressDialog();
        }
    };

    /**
     * Reused out-arrays for getLocationOnScreen, rewritten by ScrollHandler on each poll; index 1
     * holds the top edge's screen y.
     */
    public int dateLayoutInTagLocation[] = new int[2];
    public int dateLayoutLocation[] = new int[2];
    public int topTagLocation[];
    /**
     * One listener instance owns the polling handler; adjustScheduleMinHeight attaches it to the
     * scroll view.
     */
    public View.OnTouchListener mOnScrollTouchListener = new ScrollTouchListener(this);

    /**
     * A tap on the movie that is already selected opens its detail page; a tap on another movie
     * only lets the flow select it, and the selection listener does the rest.
     */
    public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (selectedMovieIndex == position) {
                PlayInfo mPlayInfo = playInfos.get(position);
                String movieId = mPlayInfo.movie_id;
                String movieName = mPlayInfo.movie_name;
                ActivityNavigator.openMovieDetail(MainActivity.this, movieId, movieName, false);
                EventTracker.trackEvent(MainActivity.this, EventTracker.checkIntro);
                EventTracker.trackEvent(MainActivity.this, EventTracker.homeFilmPicture);
            }
        }
    };

    /**
     * Starts true and is cleared by the first BAIDU_LOCATION broadcast.
     */
    public boolean locationPending = true;

    /**
     * Chooses the banner by advert count: none hides both views, exactly one uses the single image
     * with its own tap routing, and any other result uses the paging banner adapter. A failed
     * response shows its message in a reminder dialog.
     */
    public ApiListener mAdvertListener = new ApiListener() {

        @Override
        public void onHttpResult(String action, HttpResponse response) {
            if (response.isSuccess()) {
                if (adverts != null && adverts.size() != 0) {
                    adverts.clear();
                }
                Type type1 = new TypeToken<List<Advert>>() {
                }.getType();
                adverts = (ArrayList<Advert>) GsonUtils.jsonToType(response.data, type1);
                if (adverts != null && adverts.size() == 0) {
                    adViewPager.setVisibility(View.GONE);
                    adImage.setVisibility(View.GONE);
                } else if (adverts != null && adverts.size() == 1) {
                    adViewPager.setVisibility(View.GONE);
                    adImage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(adImage,
                            adverts.get(0).advert_img_url,
                            ImageLoaderUtil.adOptions);
                    adImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.trackEvent(MainActivity.this, EventTracker.homeBanner);
                            // jump_type picks the target: "1" binds a member card and "2" lists
                            // the user's cards, both sending logged-out users to login first; "10"
                            // opens a coupon package by target_id and "15" the home tab. A blank
                            // or other type falls through to the advert URL.
                            if (adverts.get(0) != null && CommonUtil.isNotBlank(adverts.get(0).jump_type)) {
                                String jumpType = adverts.get(0).jump_type;
                                if (jumpType.equals("1")) {
                                    if (AppContext.getInstance().isLoggedOut()) {
                                        loginOut(false, "15");
                                        return;
                                    }
                                    ActivityNavigator.openBindMemberCard(MainActivity.this, "1");
                                    return;
                                } else if (jumpType.equals("2")) {
                                    if (AppContext.getInstance().isLoggedOut()) {
                                        loginOut(false, "0");
                                        return;
                                    }
                                    ActivityNavigator.openMyCardList(MainActivity.this, false, "");
                                    return;
                                } else if (jumpType.equals("10")) {
                                    ActivityNavigator.openCouponPackageDetail(MainActivity.this, adverts.get(0).target_id);
                                    return;
                                } else if (jumpType.equals("15")) {
                                    ActivityNavigator.openHomeTab(MainActivity.this);
                                    return;
                                }
                            }
                            if (!TextUtils.isEmpty(adverts.get(0).advert_url)) {
                                // The advert URL opens as a type 4 promotion carrying the advert's
                                // share data; nothing opens when advert_url is empty.
                                PromotionData data = new PromotionData();
                                data.promotion_url = adverts.get(0).advert_url;
                                data.type = 4;
                                data.share = adverts.get(0).share;
                                ActivityNavigator.openPromotionDetail(MainActivity.this, data);
                            }
                        }
                    });
                } else {
                    adViewPager.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.GONE);
                    adAdapter = new BannerPagerAdapter(
                            adverts, MainActivity.this, 8);
                    adViewPager.setAdapter(adAdapter);
                }
            } else {
                baseDialogRemind(response.message);
            }
        }
    };

    public PullToRefreshScorllView refreshView;

    /**
     * Applies theme colours by ThemeHelper index on top of the base class colours.
     */
    @Override
    public void initColor() {
        super.initColor();
        titleTopView.setBackgroundColor(ThemeHelper.resolveColor(0));
        timeOnline.setTextColor(ThemeHelper.resolveColor(14));
        timeOnlineTip.setTextColor(ThemeHelper.resolveColor(14));
        discountNoticeLayout.setBackgroundColor(ThemeHelper.resolveColor(22));
        dateList.setBackgroundColor(ThemeHelper.resolveColor(13));
        scrollView.setBackgroundColor(ThemeHelper.resolveColor(1));
    }

    @Override
    public void initTitle() {
        mNavBarLayout.show2();
        mNavBarLayout.setHomeAsUp(this);
        DebugLog.logDebug(tag, "initTitle     title = " + status);
    }

    /**
     * Finds every view and wires the listeners; it must run before initData, which sets adapters
     * on dateList and on the cover flows found here.
     */
    @Override
    public void initView() {
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight();
        }
        floatTitleHeight = Math.round(getResources().getDimension(R.dimen.main_title_float_h));
        floatTitle = Math.round(getResources().getDimension(R.dimen.main_title_float));
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setOnClickListener(this);
        cinemaNameTitleText = (TextView) findViewById(R.id.tv_cinema_name_title_top);
        floatMovieNameText = (TextView) findViewById(R.id.tv_float_movie_name);
        floatMovieTimeText = (TextView) findViewById(R.id.tv_float_movie_time);
        floatMovieDescText = (TextView) findViewById(R.id.tv_float_movie_des);
        floatFormatText = (TextView) findViewById(R.id.tv_float_format);
        floatDescLine = findViewById(R.id.v_float_desc_line);
        titleTopView = findViewById(R.id.rl_title_top);
        findViewById(R.id.tv_title_float_mobile).setOnClickListener(this);
        findViewById(R.id.tv_title_float_cinema_info).setOnClickListener(this);
        findViewById(R.id.tv_title_float_card).setOnClickListener(this);
        titleTopView.setOnClickListener(this);
        cinemaNameTitleText.setOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.main_ad_image);
        adViewPager = (MyViewPager) findViewById(R.id.main_ad_view);
        discountNoticeLayout = (RelativeLayout) findViewById(R.id.discount_notice);
        discountNoticeText = (TextView) findViewById(R.id.youhuitx);
        movieNameText = (TextView) findViewById(R.id.nametv);
        movieTimeText = (TextView) findViewById(R.id.timetv);
        movieRatingText = (TextView) findViewById(R.id.pingfentv);
        movieDetailText = (TextView) findViewById(R.id.moviedetail);
        movieDetailLayout = (LinearLayout) findViewById(R.id.movie_detail);
        movieDetailLayout.setOnClickListener(this);
        timeAllowSaleLayout = (LinearLayout) findViewById(R.id.time_allowsale);
        timeOnline = (TextView) findViewById(R.id.main_time_online);
        timeOnlineTip = (TextView) findViewById(R.id.main_time_online_tip);
        refreshView = (PullToRefreshScorllView) findViewById(R.id.main_PullToRefresh_view);
        scrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        // The pull-to-refresh wrapper drives the inner ScrollView, and this activity's onRefresh
        // reloads the home data.
        refreshView.setRefreshableView(scrollView);
        refreshView.setOnRefreshListener(this);
        emptyView = findViewById(R.id.ll_empty);
        topTagLayout = (LinearLayout) findViewById(R.id.main_top_tag_layout);
        topTagNameFlow = (FancyCoverFlow) findViewById(R.id.main_top_tag_name_flow);
        adapterView = (FancyCoverFlow) findViewById(R.id.main_stage_flow);

        adapterView.setSpacing(15);
        adapterView.setMaxRotation(10);
        adapterView.setScaleDownGravity(0.8f);
        adapterView.setUnselectedAlpha(1.0f);
        adapterView.setUnselectedSaturation(1.0f);

        topTagNameFlow.setBackgroundColor(0xcc000000);
        topTagNameFlow.setSpacing(-30);
        topTagNameFlow.setUnselectedAlpha(0.3f);
        topTagNameFlow.setScaleDownGravity(0);
        topTagNameFlow.setUnselectedSaturation(1.0f);

        // Both flows share the click listener, so tapping the selected item in either opens the
        // movie detail.
        adapterView.setOnItemClickListener(mOnItemClickListener);
        topTagNameFlow.setOnItemClickListener(mOnItemClickListener);
        // dateList is moved between these two holders by ScrollHandler as the page scrolls.
        dateLayout = (FrameLayout) findViewById(R.id.main_date_layout);
        dateLayoutInTag = (FrameLayout) findViewById(R.id.main_date_layout_in_tag);
        dateList = (RecyclerView) findViewById(R.id.main_date_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateList.setLayoutManager(manager);
        scheduleLayout = (LinearLayout) findViewById(R.id.main_cinema_schedule_layout);
        discountNoticeLayout.setOnClickListener(this);
        vipCardView = findViewById(R.id.rl_card_vip);
        vipCardTitleText = (TextView) findViewById(R.id.tv_card_vip_title);
        vipCardDescText = (TextView) findViewById(R.id.tv_card_vip_desc);
        vipCardView.setOnClickListener(this);
    }

    @Override
    public View getErrorHideView() {
        return emptyView;
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        super.initBroadcastFilter(intentFilter);
        intentFilter.addAction("CHANGE_CINEMA");
        intentFilter.addAction("INIT_FINISHED");
        intentFilter.addAction("POP_IMAGE_DOWNLOAD_FINISH");
        intentFilter.addAction("PROMO_CHANGED");
        intentFilter.addAction("MEMBER_CARD_DEFAULT");
        intentFilter.addAction("MEMBER_CARD_DELETE");
        intentFilter.addAction("USER_LOG_IN");
        intentFilter.addAction("USER_LOG_OUT");
        intentFilter.addAction("BAIDU_LOCATION");
        intentFilter.addAction(AppConfig.EventAction.backApp);
        intentFilter.addAction("gotomainshowlist");
        intentFilter.addAction(AppConfig.EventAction.serviceUpdate);
        intentFilter.addAction(AppConfig.EventAction.appUpdateProgress);
        intentFilter.addAction(AppConfig.EventAction.onlineCardKatong);
        intentFilter.addAction(AppConfig.EventAction.scoreExchangeHome);
        intentFilter.addAction(AppConfig.EventAction.scoreExchange);
        intentFilter.addAction(AppConfig.EventAction.pushBean);
        intentFilter.addAction("CARD_BANLANCE");
    }

    /**
     * Shows the update dialog only when the shared update info asks for a warning and reports an
     * update; that dialog then receives download progress through onReceive.
     */
    private void showUpdateDialogIfNeeded() {
        ClientUpdateInfo clientUpdateInfo = AppContext.getInstance().clientUpdateInfo;
        if (clientUpdateInfo != null && clientUpdateInfo.isNeedWarning && clientUpdateInfo
                .isUpdate()) {
            updateDialog = UpdateDialog.create(this).showDialog();
        }
    }

    /**
     * When isAvailable() is true the dialog can be cancelled and isNeedWarning is cleared, so
     * showUpdateDialogIfNeeded will not prompt again. Otherwise the dialog cannot be cancelled and
     * its negative button exits the app. In both cases the positive button opens updateInfo.url
     * with a VIEW intent.
     */
    private void showUpdateDialog(final ClientUpdateInfo updateInfo) {
        String desc = updateInfo.desc;
        if (updateInfo.isAvailable()) {
            updateInfo.isNeedWarning = false;
            // A blank server description is replaced by a resource string with the version filled
            // in.
            String content = CommonUtil.isBlank(desc)
                    ? getString(R.string.check_version_download_warning, updateInfo.version) : desc;
            DialogHelper.showAlertDialog(this, getString(R.string.check_version_has_new), content,
                    getString(R.string.common_update), getString(R.string.common_cancel),
                    new DialogHelper.ButtonListener() {

                        @Override
                        public void onPositive(int which) {
                            Uri uri = Uri.parse(updateInfo.url);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onNeutral(int id) {

                        }

                        @Override
                        public void onNegative(int id) {

                        }
                    }, true);
        } else {
            String content = CommonUtil.isBlank(desc)
                    ? getString(R.string.check_version_mandatory_download_warning, updateInfo.version) : desc;
            DialogHelper.showAlertDialog(this, getString(R.string.check_version_has_new), content,
                    getString(R.string.common_update), getString(R.string.common_exit),
                    new DialogHelper.ButtonListener() {

                        @Override
                        public void onNegative(int id) {
                            ActivityStack.exitApp();
                        }

                        @Override
                        public void onPositive(int which) {
                            Uri uri = Uri.parse(updateInfo.url);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onNeutral(int id) {

                        }
                    }, false).setCancelable(false);
        }
    }

    /**
     * Ignores a blank name, the saved city's own name and the location-failed text. When
     * selectedCity is non-null after the search, any earlier prompt is dismissed and a new one
     * asks to switch; yes saves that city and opens city selection with request code 3. Returns
     * true only when selectedCity stays null, and false otherwise, including an empty city list.
     */
    private boolean checkCityChange(Bundle bundle) {
        String bundleName = bundle.getString("city");
        City currentCity = AppContext.getInstance().settings.getCity();
        if (CommonUtil.isNotBlank(bundleName) && CommonUtil.isNotBlank(currentCity.name)
                && !bundleName.equals(currentCity.name) && !bundleName.equals("定位失败")) {
            String cityJson = AppContext.getInstance().settings.getCityEntities();
            Type type4 = new TypeToken<List<City>>() {
            }.getType();
            List<City> params = (List<City>) GsonUtils.jsonToType(cityJson, type4);
            if (params == null || params.size() == 0) {
                return false;
            }
            // If the saved list holds the name more than once, the last entry wins.
            for (City city : params) {
                if (city.name.equals(bundleName)) {
                    selectedCity = city;
                }
            }
            if (selectedCity != null) {
                if (cityDialogShowing) {
                    cityDialog.dismiss();
                }
                String cityDialogContent = "您当前的城市是" + bundleName + "，是否切换城市？";
                cityDialog = DialogHelper
                        .showAlertDialog(this,
                                getString(R.string.is_change_city),
                                cityDialogContent,
                                getString(R.string.common_yes),
                                getString(R.string.common_no), new DialogHelper.ButtonListener() {

                                    @Override
                                    public void onPositive(int which) {
                                        AppContext.getInstance().settings.getCinema();
                                        AppContext.getInstance().settings.setCity(selectedCity);
                                        ActivityNavigator.openSelectCity(MainActivity.this, 3,
                                                AppContext.getInstance().settings.getCity());
                                    }

                                    @Override
                                    public void onNeutral(int id) {

                                    }

                                    @Override
                                    public void onNegative(int id) {

                                    }
                                }, true);
                cityDialogShowing = cityDialog.isShowing();
            } else {
                return true;
            }

        }
        return false;
    }

    @Override
    public void loginOut(boolean mIsChangeAccount, String nextPageType) {
        ActivityNavigator.openLoginDynamic(this, mIsChangeAccount, nextPageType);
    }

    /**
     * Shows the cinema's can_sell_notice above the schedule; refreshDayShow hides that block again
     * for a day without shows.
     */
    public void showScheduleNotice() {
        timeOnlineTip
                .setText(cinemaData.can_sell_notice);
        timeOnlineTip.setVisibility(View.VISIBLE);
        timeAllowSaleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds scheduleLayout for day i of the selected movie. Shows are looked up in the movie's
     * shows map by that day's show_date, one ScheduleViewHolder row is added per show, and a
     * no-schedule view replaces the rows when the day has none. An index past the movie's days
     * returns without changing anything.
     */
    private void refreshDayShow(int i) {
        if (dateAdapter.selectedHolder != null) {
            DebugLog.logDebug("mChangeMovieRunnable", "refreshDayShow(0) :::" + dateAdapter.selectedPosition + " index = " + dateAdapter.selectedHolder.position);
        }
        final int index = i;
        DebugLog.logDebug("refreshDayShow", "index:" + i);
        if (index >= playInfos.get(selectedMovieIndex).days.size()) {
            return;
        }
        String showTime = playInfos.get(selectedMovieIndex).days.get(index).show_date;
        List<ShowInfo> shows = playInfos.get(selectedMovieIndex).shows.get(showTime);
        scheduleLayout.removeAllViews();
        if (shows != null && !shows.isEmpty()) {
            showScheduleNotice();
            final CinemaData data = AppContext.getInstance().settings.getCinema();
            String can_sell_minutes = data.can_sell_minutes;
            long can_sell_minutes_long = 0;
            if (!TextUtils.isEmpty(can_sell_minutes)) {
                // can_sell_minutes is in minutes, for example "30" becomes 30 * 60 * 1000 =
                // 1800000 ms; a blank value gives 0.
                can_sell_minutes_long = Long.valueOf(can_sell_minutes) * 60 * 1000;
            }
            // The first show's hour sets earlyMorning for every row: a start_time of "02:30"
            // splits to hour 2, which is below 6.
            String firstShotTime = shows.get(0).start_time;
            String strings[] = firstShotTime.split(":");
            int firstShotHour = Integer.valueOf(strings[0]);
            // Each bind returns the top margin for the next row, starting from -2, so the rows
            // must be bound in list order.
            int marginTop = -2;
            final boolean earlyMorning = firstShotHour < 6;
            for (int i1 = 0; i1 < shows.size(); i1++) {
                ScheduleViewHolder scheduleViewHolder = ScheduleViewHolder.create(this);
                scheduleViewHolder.preemptionMargin = ViewUtils.dp2px(this, 60);
                scheduleViewHolder.topMargin = ViewUtils.dp2px(this, 4);
                scheduleViewHolder.maoyanFlag = showComparison;
                scheduleViewHolder.priceTopMargin = ViewUtils.dp2px(this, 8);
                // curDate is set on each show before binding, so both the row and a later tap
                // carry this tab's date.
                shows.get(i1).curDate = showTime;
                marginTop = scheduleViewHolder.bind(shows.get(i1), marginTop, showTime, can_sell_minutes_long, earlyMorning, i1, lastRefreshTime);
                scheduleViewHolder.updateCompareVisibility(shows.get(i1), i1, shows.size());
                scheduleViewHolder.setListener(showClickListener);
                scheduleLayout.addView(scheduleViewHolder.itemView);
            }
        } else {
            timeAllowSaleLayout.setVisibility(View.GONE);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_no_schedule, null, false);
            TextView errorPage = (TextView) view.findViewById(R.id.error_page_warning);
            errorPage.setText(getString(R.string.main_no_schedule));
            ThemeHelper.setTextColorByIndex(errorPage, 14);
            ImageView imageView = (ImageView) view.findViewById(R.id.no_schedule_image);
            imageView.setImageResource(R.drawable.paiqi);
            List<String> days = new ArrayList<>();
            DebugLog.logDebug("mChangeMovieRunnable", "今日暂无排片(0) mSelectedMovieIndex " + selectedMovieIndex);

            // The movie's dates decide whether a next-day button appears: with three days, index 0
            // offers day 1, while index 2 has no later day and gets no button.
            if (playInfos != null && playInfos.size() != 0) {
                for (int i1 = 0; i1 < playInfos.get(selectedMovieIndex).days.size(); i1++) {
                    days.add(playInfos.get(selectedMovieIndex).days.get(i1).show_date);
                }
            }
            DebugLog.logDebug("mChangeMovieRunnable", "今日暂无排片(0) days size =  " + days.size());
            if (days.size() > index + 1) {
                TextView textView = (TextView) view.findViewById(R.id.error_page_button);
                textView.setVisibility(View.VISIBLE);
                ThemeHelper.setTextColorByIndex(textView, 12);
                ThemeHelper.setIndexedBackgroundDrawable(textView, 12, true, 120, 2);
                final int nextPosition = index + 1;
                // The button names the next date in relative form; a tap highlights that tab and
                // rebuilds the schedule for it.
                String nextDate = MainDateAdapter.formatRelativeDate(this, days.get(nextPosition));
                textView.setText(getString(R.string.main_schedule_next_day, nextDate));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // findViewHolderForPosition returns null when that position has no
                        // laid-out view.
                        dateAdapter.setSelectedHolder(dateList.findViewHolderForPosition(nextPosition));
                        dateAdapter.notifyDataSetChanged();
                        refreshDayShow(nextPosition);
                    }
                });
            }
            int height = 400;
            LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            scheduleLayout.addView(view);
        }
        DebugLog.logDebug("refreshDayShow", "days  count = " + dateAdapter.getItemCount() + " count " + dateList.getChildCount());

        // The tab highlight is moved only when tab i has a laid-out holder; otherwise nothing is
        // changed.
        DateTabHolder hold3 = (DateTabHolder) dateList.findViewHolderForPosition(i);
        if (hold3 != null) {
            dateAdapter.setSelectedHolder(hold3);
        }
    }

    /**
     * Handles a tap on a schedule row. Preemption items and member-only or presale shows end in a
     * reminder or in the card or login flow. Any other show gets its date, movie fields and
     * formatted start date filled in and opens the seat map.
     */
    public ScheduleViewHolder.OnItemClickListener showClickListener = new ScheduleViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(Object show) {
            EventTracker.trackEvent(MainActivity.this, EventTracker.homeFilmPay);
            // A Preemption row asks users without a token to log in with page type "23" and sends
            // the others to bind a member card.
            if (show instanceof Preemption) {
                if (CommonUtil.isBlank(AppContext.getInstance().userSession.getToken())) {
                    ActivityNavigator.openLoginDynamic(MainActivity.this, false, "23");
                } else {
                    ActivityNavigator.openBindMemberCard(MainActivity.this, "1");
                }
                return;
            }
            final ShowInfo showInfo = (ShowInfo) show;
            // For presale shows, status "-1" stops non-card users with the first reminder, and
            // stops card users while member_buy_count_down is not "0"; card users with a
            // count-down of "0" go on to buy. Status "1" stops non-card users with the second
            // reminder. A reminder is shown only when the array has at least two entries, even
            // when the first one is used.
            if (showInfo != null && showInfo.preemption != null && showInfo.preemption.is_preemption_show.equals("1")) {
                if (showInfo.preemption.status.equals("-1")) {
                    if (!showInfo.user_type.equals("card")) {
                        if (showInfo.preemption.preemption_remind != null && showInfo.preemption.preemption_remind.length > 1) {
                            String preemption_remind = showInfo.preemption.preemption_remind[0];
                            showPreemptionRemind(MainActivity.this, preemption_remind,showInfo.preemption_type);
                        }
                        return;
                    } else if (!showInfo.preemption.member_buy_count_down.equals("0")) {
                        if (showInfo.preemption.preemption_remind != null && showInfo.preemption.preemption_remind.length > 1) {
                            String preemption_remind = showInfo.preemption.preemption_remind[0];
                            final PasswordInputDialog dialog = new PasswordInputDialog(MainActivity.this);
                            dialog.showDialog().setTitledMessage(preemption_remind,
                                    "知道了", "场次待开售").setButtonColors(Color.BLACK, Color.WHITE);
                            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        return;
                    }
                } else if (showInfo.preemption.status.equals("1") && !showInfo.user_type
                        .equals("card")) {
                    if (showInfo.preemption.preemption_remind != null && showInfo.preemption.preemption_remind.length > 1) {
                        String preemption_remind = showInfo.preemption.preemption_remind[1];
                        showPreemptionRemind(MainActivity.this, preemption_remind,showInfo.preemption_type);
                    }
                    return;
                }
            }
            // preemption_type "2" is for card users only; the others get a message that the show
            // is for members and a member card must be opened first.
            if (showInfo != null && showInfo.preemption_type.equals("2") && !showInfo.user_type.equals("card")) {
                if (!showInfo.user_type.equals("card")) {
                    showPreemptionRemind(MainActivity.this, "该场次仅限会员购买，请先开通会员卡",showInfo.preemption_type);
                }
                return;
            }
            final String tv = dateAdapter.getSelectedText() + " "
                    + showInfo.start_time + " " + showInfo.language
                    + " " + showInfo.media;
            // show_date comes from the highlighted tab's subtitle, and start_date is built from it
            // together with start_time.
            showInfo.show_date = dateAdapter
                    .getSelectedSubTitle();
            showInfo.taday = today;
            showInfo.start_date = MainDateAdapter
                    .formatDate(MainActivity.this, MainDateAdapter
                            .getServiceDate(showInfo.show_date,
                                    showInfo.start_time));
            // The movie fields come from playInfos at selectedMovieIndex, the same movie whose
            // schedule is on screen.
            showInfo.movie_name = playInfos.get(selectedMovieIndex).movie_name;
            showInfo.movie_id = playInfos.get(selectedMovieIndex).movie_id;
            showInfo.movie_img_url = playInfos.get(selectedMovieIndex).movie_img_url;
            DebugLog.logDebug("onGotoSeatmap", " " + showInfo.nonmember_price);
            PlayInfo info = playInfos.get(selectedMovieIndex);
            ActivityNavigator.openSeat(MainActivity.this,
                    showInfo, showInfo.movie_name, info);
        }
    };

    /**
     * Writes the title, description, running time with the minutes suffix and genre into both the
     * header block and its floating-title copies, so the pinned title matches the movie on screen.
     */
    private void showMovieInfo(int selection) {

        String newMovieName = playInfos.get(selection).movie_name;
        String newMovieDesc = playInfos.get(selection).movie_desc;
        String timeLength = playInfos.get(selection).duration + "分钟";
        String version = playInfos.get(selection).genre;
        movieNameText.setText(newMovieName);
        movieDetailText.setText(newMovieDesc);
        movieTimeText.setText(timeLength);
        movieRatingText.setText(version);
        floatMovieNameText.setText(newMovieName);
        floatMovieDescText.setText(newMovieDesc);
        floatMovieTimeText.setText(timeLength);
        floatFormatText.setText(version);
    }

    /**
     * Every retry reloads the home data, whatever callbackAction names.
     */
    @Override
    public void httpRetry(String callbackAction) {
        requestHomeData();
    }

    /**
     * Builds the base error page with the message, sets its image to the schedule image and then
     * hides it; the callers show the message in emptyText. A code of 205 while a token is stored
     * brings up a login-expired dialog that cannot be cancelled; its OK opens login, posts
     * USER_LOG_OUT and clears the user data.
     */
    public void showErrorResponse(HttpResponse response) {
        String errorMessage = null;
        if (response == null || TextUtils.isEmpty(response.message)) {
            errorMessage = null;
        } else {
            errorMessage = response.message;
        }
        showErrorPage(errorMessage, getErrorHideView());
        if (mErrorPage != null) {
            ImageView errorImage = (ImageView) mErrorPage.findViewById(R.id.error_page_image);
            if (errorImage != null) {
                errorImage.setImageResource(R.drawable.paiqi);
            }
            mErrorPage.setVisibility(View.GONE);
        }
        if (response.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
            DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
                    getString(R.string.login_expire_tip),
                    getString(R.string.common_ok), 0,
                    new DialogHelper.ButtonListener() {

                        @Override
                        public void onPositive(int which) {
                            ActivityNavigator.openLoginDynamic(MainActivity.this, false, "10");
                            AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                            AppContext.getInstance().clearUserData();
                        }

                        @Override
                        public void onNeutral(int id) {

                        }

                        @Override
                        public void onNegative(int id) {

                        }
                    }).setCancelable(false);

        }
    }

    /**
     * Screen position of the movie header, refreshed by ScrollHandler; its y decides when the date
     * strip is pinned.
     */
    public int[] movieDetailLocation = new int[2];

    /**
     * Runs for both cover flows. It records selectedMovieIndex, mirrors the position onto the
     * other flow, and updates the header and requestedMovieId, so a reload from onResume keeps
     * this movie. It also debounces the date rebuild: each call cancels the pending
     * mChangeMovieRunnable and posts it 500 ms later, so a quick swipe across several movies
     * rebuilds once.
     */
    public AdapterView.OnItemSelectedListener mOnStageSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            DebugLog.logDebug("mOnStageSelectedListener", "onItemSelected    i = " + position + "  " + (parent.getId() == R
                    .id.main_top_tag_name_flow));
            DebugLog.logDebug("mOnStageSelectedListener", "view  = " + view);
            selectedMovieIndex = position;
            if (parent.getId() == R.id.main_top_tag_name_flow) {
                adapterView.setSelection(position);
            } else {
                DebugLog.logDebug("mOnStageSelectedListener",
                        "onItemSelected    mTopTagFlow  " + position);
                topTagNameFlow.setSelection(position);
                // Only a selection made on the stage flow resets the date tab to the first one.
                dateAdapter.selectedPosition = 0;
            }
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            showMovieInfo(position);
            movieId = playInfos.get(position).movie_id;
            requestedMovieId = movieId;
            movieName = playInfos.get(position).movie_name;
            // The inflated view only serves as the image target for the poster request; it is not
            // attached to the screen.
            View view1 = View.inflate(MainActivity.this, R.layout.view_stage_background, null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.stage_background_image);
            getCallbackHandler(MainActivity.this).removeCallbacks(mChangeMovieRunnable);
            getDelayHandler(MainActivity.this).postDelayed(mChangeMovieRunnable
                    , 500);
            // Volley calls this listener at once with a null bitmap when the poster is not cached,
            // so it can run twice; the placeholder poster is decoded for that null case.
            ImageLoaderUtils.requestImage(playInfos.get(selectedMovieIndex).movie_img_url
                    , imageView
                    , R.drawable.home_poster_image
                    , new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            Bitmap drawable = response.getBitmap();
                            if (drawable == null){
                                drawable = BitmapFactory.decodeResource(getResources(), R.drawable.home_poster_image);
                            }
                            int bitmapHeight = drawable.getHeight();
                            int bitmapWidth = drawable.getWidth();
                            // blur a 100x50 crop from the poster's centre as the stage background
                            Bitmap bitmap = Bitmap.createBitmap(drawable, (bitmapWidth - 100) / 2, (bitmapHeight - 50) / 2, 100, 50);
                            bitmap = new BitmapUtils().fastBlur(MainActivity.this, bitmap, 30);
                            final Drawable background = new BitmapDrawable(bitmap);
                            // Multiplying by grey 220 scales each colour channel to about 86
                            // percent (220 / 255).
                            background.setColorFilter(Color.argb(255, 220, 220, 220), PorterDuff.Mode.MULTIPLY);
                            Handler mHandler = new Handler();
                            // The blurred background is applied 400 ms later, and the date rebuild
                            // is pushed back another 500 ms from this callback.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapterView.setBackgroundDrawable(background);
                                }
                            }, 400);

                            getImageCallbackHandler(MainActivity.this).removeCallbacks(mChangeMovieRunnable);
                            getImageDelayHandler(MainActivity.this).postDelayed(mChangeMovieRunnable
                                    , 500);
                        }
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * Rereads status from getIntent() and, for status 8, the requested movie id.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent() != null) {
            status = getIntent().getIntExtra("STATUS", -1);
            if (status == 8) {
                requestedMovieId = getIntent().getStringExtra("MOVIE_ID");
            }
        }
    }

    /**
     * Request code 1 returning OK with a CINEMA_ID extra reloads the home data for the saved
     * cinema.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            DebugLog.logDebug(tag, "onActivityResult=============================");
            if ((CinemaData) data.getSerializableExtra("CINEMA_ID") != null) {
                requestHomeData();
            }
        }
    }

    /**
     * Routes taps by view id: the VIP card entry, the empty text as a retry, the discount banner
     * and the movie header.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_card_vip) {
            if (AppContext.getInstance().isLoggedOut()) {
                loginOut(false, "0");
                return;
            }
            ActivityNavigator.openBindMemberCard(this, "1");
        } else if (i == R.id.tv_empty) {
            httpRetry("");
        } else if (i == R.id.discount_notice) {
            // The banner follows the stored notice: jump type "1" binds a card and "5" lists
            // cards, both with login first when logged out; "10" opens a coupon package and "15"
            // the home tab. Otherwise activity_type "2" requires login, and the notice URL opens
            // as a type 2 promotion. A null notice does nothing.
            Discounts discounts_notice = cinemaData.discounts_notice;
            String jump_type;
            String target_id;
            if (discounts_notice != null) {
                jump_type = discounts_notice.jump_type;
                target_id = discounts_notice.target_id;
                if (CommonUtil.isNotBlank(jump_type)) {
                    if (jump_type.equals("1")) {
                        if (AppContext.getInstance().isLoggedOut()) {
                            loginOut(false, "15");
                            return;
                        }
                        ActivityNavigator.openBindMemberCard(this, "1");
                        return;
                    } else if (jump_type.equals("5")) {
                        if (AppContext.getInstance().isLoggedOut()) {
                            loginOut(false, "3");
                            return;
                        }
                        ActivityNavigator.openMyCardList(this, false, "");
                        return;
                    } else if (jump_type.equals("10")) {
                        ActivityNavigator.openCouponPackageDetail(this, target_id);
                        return;
                    } else if (jump_type.equals("15")) {
                        ActivityNavigator.openHomeTab(this);
                        return;
                    }
                }
                if (cinemaData.discounts_notice.activity_type.equals("2")) {
                    if (AppContext.getInstance().isLoggedOut()) {
                        loginOut(false, "26");
                        return;
                    }
                }
                EventTracker.trackEvent(this, EventTracker.homeAd);
                PromotionData data = new PromotionData();
                data.promotion_url = cinemaData.discounts_notice.discounts_notice_url;
                data.promotion_name = cinemaData.discounts_notice.discounts_notice_title;
                data.type = 2;
                ActivityNavigator.openPromotionDetail(this, data);
            }
            return;
        } else if (i == R.id.movie_detail) {
            ActivityNavigator.openMovieDetail(this, movieId, movieName, false);
            EventTracker.trackEvent(this, EventTracker.checkIntro);
            EventTracker.trackEvent(this, EventTracker.homeFilmPicture);
        }
    }

    /**
     * Dispatches on the action name. Most branches only update fields or flags; the home data is
     * not reloaded here, and onResume requests it again.
     */
    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        DebugLog.logDebug(tag, "onReceive->action:" + action + " bundle = " + bundle);
        // Progress values go to updateDialog, and update_status false shows its update layout
        // again; the early return keeps every other branch from running.
        if (action.equals(AppConfig.EventAction.appUpdateProgress)) {
            if (bundle != null && bundle.containsKey("progress")) {
                int progress = bundle.getInt("progress");
                updateDialog.updateProgress(progress);
            } else if (bundle != null && bundle.containsKey("update_status")) {
                boolean status = bundle.getBoolean("update_status", false);
                if (!status) {
                    updateDialog.showUpdateLayout();
                }
            }
            return;
        } else if (action.equals("APP_COLOR_CHANGED")) {
            // A colour change reopens the launcher and closes this screen.
            ActivityNavigator.openLauncher(this);
            finish();
        }
        if (action.equals("BAIDU_LOCATION")) {
            if (locationPending) {
                locationPending = false;
            }
        }
        if (action.equals("USER_SESSION_INVALID")) {
            AppContext.getInstance().clearUserData();
            ActivityNavigator.openLoginDynamic(MainActivity.this, true, "0");
        } else if (action.equals("CHANGE_CINEMA")) {
            // A cinema change clears the push time, requested movie and date tab, so the next load
            // starts from the first movie and date, and retitles the screen with the new cinema.
            pushMovieStartTime = "";
            requestedMovieId = "";
            if (dateAdapter != null) {
                dateAdapter.selectedPosition = 0;
            }
            cinemaData = AppContext.getInstance().settings.getCinema();
            cinemaNameTitleText.setText(cinemaData.name);
            autoRefreshEnabled = true;
            mNavBarLayout.setTitle(cinemaData.name);
        } else if (action.equals("FINISH_ACTIVITY")) {
            // Result code 1 cancels any pending order and then finishes; other result codes are
            // ignored.
            if (resultCode == 1) {
                if (orderManager.hasPendingOrder()) {
                    orderManager.cancelPendingOrder();
                }
                finish();
            }
        } else if (action.equals("ADVERT_CHANGED")) {
        } else if (action.equals("INIT_FINISHED")) {
            showUpdateDialogIfNeeded();
        } else if (action.equals("RETURN_MAIN_ACTIVITY")) {
            finish();
        } else if (action.equals("PROMO_CHANGED")
                || action.equals("MEMBER_CARD_DELETE")
                || action.equals(AppConfig.EventAction.onlineCardKatong)
                || action.equals("MEMBER_CARD_DEFAULT")
                || action.equals("PAY_TIME_OUT_ACTIVITY")
                || action.equals("USER_LOG_OUT")
                || action.equals(AppConfig.EventAction.scoreExchangeHome)
                || action.equals("CARD_BANLANCE")
                || action.equals(AppConfig.EventAction.scoreExchange)) {
            autoRefreshEnabled = true;
        } else if (action.equals("APP_EXIT")) {
            finish();
        } else if (action.equals("gotomainshowlist")) {
            // Sets the movie to select on the next home load and refreshes the cinema title.
            requestedMovieId = bundle.getString("MOVIE_ID");
            cinemaData = AppContext.getInstance().settings.getCinema();
            cinemaNameTitleText.setText(cinemaData.name);
            autoRefreshEnabled = true;
        } else if (action.equals(AppConfig.EventAction.serviceUpdate)) {
            ActivityNavigator.openServiceUpdate(this, bundle.getString(AppConfig.ExtraKey.serviceUpdateTime), bundle.getString("msg"));
        } else if (action.equals(AppConfig.EventAction.pushBean)) {
            ViewUtils.showPushDialog(MainActivity.this, (PushBean) bundle.getSerializable("push_bean"));
        }
    }

    /**
     * Clears the push time, requested movie and date tab, then starts a reload; the pull indicator
     * closes at once instead of waiting for the response.
     */
    @Override
    public void onRefresh() {
        pushMovieStartTime = "";
        requestedMovieId = "";
        if (dateAdapter != null) {
            dateAdapter.selectedPosition = 0;
        }
        requestHomeData();
        refreshView.onRefreshComplete();
    }

    public CinemaData cinemaData;
    /**
     * Start time from the last push, used by mChangeMovieRunnable to preselect the matching date
     * tab; empty means no preselection.
     */
    public String pushMovieStartTime = "";

    /**
     * Without a saved cinema it opens cinema selection with request code 3 and stops. With no
     * pending push, or while a request is marked as started, it reloads directly. A pending push
     * with no request in flight instead takes the push's last movie id and, when requestedMovieId
     * is non-blank, its start time, then reloads and clears the push. Example: a push with
     * httpStarted true gives a plain reload and keeps the push for the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        CinemaData cinemaData = AppContext.getInstance().settings.getCinema();
        City currentCity = AppContext.getInstance().settings.getCity();
        if (cinemaData == null) {
            ActivityNavigator.openSelectCinema(this, currentCity, 3, null);
            return;
        }
        DebugLog.logDebug("MainActivity", "onResume******************" + autoRefreshEnabled + AppContext.getInstance().pushBean);
        if (AppContext.getInstance().pushBean == null || httpStarted) {
            requestHomeData();
        }
        if (AppContext.getInstance().lastActionTime != 0) {
            long interval = System.currentTimeMillis() - AppContext.getInstance().lastActionTime;
        }
        DebugLog.logDebug(tag, " title  == " + status);
        if (AppContext.getInstance().pushBean != null) {
            DebugLog.logDebug(tag, " push  isHttpStart = " + httpStarted);
            if (!httpStarted) {
                if (AppContext.getInstance().pushBean.movie_id != null && AppContext.getInstance().pushBean.movie_id
                        .size() > 0) {
                    requestedMovieId = AppContext.getInstance().pushBean.movie_id.get(AppContext.getInstance().pushBean.movie_id.size() - 1);
                }
                if (CommonUtil.isNotBlank(requestedMovieId)) {
                    pushMovieStartTime = AppContext.getInstance().pushBean.start_time;
                }
                DebugLog.logDebug(tag, " push  movie_id = " + requestedMovieId + " pushMovieStartTime = " + pushMovieStartTime);
                requestHomeData();
                AppContext.getInstance().pushBean = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.logDebug("MainActivity", "onStop==================");
    }

    /**
     * Back finishes this screen directly without calling the base implementation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Dismisses a showing update dialog so it does not outlive the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        DebugLog.logDebug(tag, "-------------onDestroy=============");
    }

    /**
     * Static bridge that shows the presale reminder dialog on the given activity.
     */
    public static void showPreemptionRemind(final MainActivity activity, String preemption_remind,final String type) {
        activity.showPreemptionDialog(preemption_remind,type);
    }

    /**
     * Type "2" leaves the fourth text passed to setFullContent empty, while other types use the
     * pending-sale label. The confirm button closes the dialog and sends users without a token to
     * login with page "23" and the others to bind a member card.
     */
    private void showPreemptionDialog(String preemption_remind, String type) {
        String confirm_button = "";
        if (type.equals("2")){

        }else{
            confirm_button = "场次待开售";
        }
        final PasswordInputDialog dialog = new PasswordInputDialog(MainActivity.this);
        dialog.showDialog().setFullContent(preemption_remind,
                "去开通",
                "知道了",
                confirm_button,
                getResources().getColor(R.color.orange_text_color_2));

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (CommonUtil.isBlank(AppContext.getInstance().userSession.getToken())) {
                    ActivityNavigator.openLoginDynamic(MainActivity.this, false, "23");
                }else {
                    ActivityNavigator.openBindMemberCard(MainActivity.this, "1");
                }
            }
        });
    }
}

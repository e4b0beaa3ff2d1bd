/*
 * Shows the current cinema's promotions, plus up to three goods and three food items, in a
 * pull-to-refresh list topped by an optional advert banner. Initial load, pull-down, a tap on the
 * error image and onResume after a broadcast each issue two requests: cinema detail into
 * promotionListener and promotion type 4 into advertListener. promotionListener parses three
 * arrays, trims them and either binds a new adapter or shows the empty hint. advertListener adds,
 * updates or removes the banner header. Broadcasts only raise needRefresh, and the reload waits
 * for onResume.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ShoppingMainAdapter;
import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.movie.ui.HeadBannerView;

public class ShoppingMainActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Replaced with a new instance on every successful response rather than updated in place.
     */
    public ShoppingMainAdapter promotionAdapter;
    public List<PromotionData> promotions;
    public CinemaData cinema;
    public PullToRefreshListView promotionListView;
    public TextView promotionMsg;
    public ImageView errorImage;
    /**
     * Null means no banner header is attached; advertListener uses this to choose between adding
     * the header and updating it.
     */
    public HeadBannerView advertAdapter;
    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    public long lastBackPressTime;

    public static final int BACK_PRESS_INTERVAL = 2000;
    public int screenHeight;
    // 整理出来的商品
    public List<FoodBean> goods;
    /**
     * Like goods, trimmed to its first three items before reaching the adapter.
     */
    public List<FoodBean> foods;
    public final Handler handler = new Handler();

    /**
     * Set by onReceive, then consumed and cleared in onResume.
     */
    public boolean needRefresh = false;

    /**
     * 获取影院活动接口网络回调
     */
    public ApiRequest.ApiListener promotionListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String requestUrl, HttpResponse s) {
            dismissProgressDialog();
            if (s.isSuccess()) {
                String mGoods;
                String mActivities;
                String mFoods;
                mActivities = GsonUtils.getJsonString(s.data, "promotion_data");
                mGoods = GsonUtils.getJsonString(s.data, "good");
                mFoods = GsonUtils.getJsonString(s.data, "food");
                DebugLog.logError("==============================","" + s.data);
                DebugLog.logError("=============================="," good = " + mGoods);
                DebugLog.logError("=============================="," food = " + mFoods);

                promotions = GsonUtils.jsonToType(mActivities, new TypeToken<List<PromotionData>>() {}.getType());
                goods = GsonUtils.jsonToType(mGoods, new TypeToken<List<FoodBean>>() {}.getType());
                foods = GsonUtils.jsonToType(mFoods,new TypeToken<List<FoodBean>>() { }.getType());

                // Null parse results become empty lists, so the size checks and setData below
                // never see null.
                if (promotions == null) {
                    promotions = new ArrayList<>();
                }
                if (goods == null) {
                    goods = new ArrayList<>();
                }
                if (foods == null) {
                    foods = new ArrayList<>();
                }
                DebugLog.logError("=============================="," good " + goods.size() + "  food " + foods.size() + " activity  " + promotions.size());

                // 获取前三的商品
                if (goods.size() > 3) {
                    List<FoodBean> tempGoods = new ArrayList<>();
                    for (int i = 0;i < 3; i++) {
                        tempGoods.add(goods.get(i));
                    }
                    goods.clear();
                    goods.addAll(tempGoods);
                }

                if (foods.size() > 3) {
                    List<FoodBean> tempFoods = new ArrayList<>();
                    for (int i = 0;i < 3; i++) {
                        tempFoods.add(foods.get(i));
                    }
                    foods.clear();
                    foods.addAll(tempFoods);
                }

                // Promotions present means hide the error views and bind. Nothing at all means
                // show the empty hint. Goods or food without promotions binds the list but leaves
                // the error views as they were.
                if (promotions.size() > 0) {
                    errorImage.setVisibility(View.GONE);
                    promotionMsg.setVisibility(View.GONE);
                    promotionAdapter = new ShoppingMainAdapter(ShoppingMainActivity.this);
                    promotionAdapter.setData(promotions,goods,foods);
                    promotionListView.setAdapter(promotionAdapter);

                } else if (goods.size() <= 0 && foods.size() <= 0) {
                    s.message = getString(R.string.promotion_list_empty_hint);
                    errorImage.setVisibility(View.VISIBLE);
                    promotionMsg.setVisibility(View.VISIBLE);
                    promotionMsg.setText(s.message);
                } else {
                    promotionAdapter = new ShoppingMainAdapter(ShoppingMainActivity.this);
                    promotionAdapter.setData(promotions,goods,foods);
                    promotionListView.setAdapter(promotionAdapter);
                }
                // The refresh indicator is ended on both success and failure, so a pull-down never
                // stays spinning.
                promotionListView.onRefreshComplete();
            } else {
                errorImage.setVisibility(View.VISIBLE);
                promotionMsg.setVisibility(View.VISIBLE);
                promotionMsg.setText(getString(R.string.promotion_list_empty_hint));
                promotionListView.onRefreshComplete();
                if (s.code == 205) {
                    loginOut(false, "20");
                }
            }
        }
    };
    /**
     * 获取首页广告的接口
     */
    public ApiRequest.ApiListener advertListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String requestUrl, HttpResponse s) {
            // A failed advert request leaves any existing banner untouched, and so does a null
            // parse result.
            if (s.isSuccess()) {
                DebugLog.logError("==============================","mAdvertHttpListener = " + s.data);
                // Here the response data itself is the array, unlike promotionListener, which
                // reads named fields.
                ArrayList<Advert> itemList = GsonUtils.jsonToType(s.data, new TypeToken<List<Advert>>() {}.getType());
                if (itemList != null && itemList.size() > 0) {
                    if (advertAdapter == null) {
                        advertAdapter = new HeadBannerView(ShoppingMainActivity.this, itemList);
                        promotionListView.getRefreshableView().addHeaderView(advertAdapter.rootView);
                    } else {
                        advertAdapter.setAdverts(itemList);
                    }
                } else if (itemList != null && itemList.size() == 0) {
                    if (advertAdapter != null) {
                        advertAdapter.viewPager.stopAutoScroll();
                        promotionListView.getRefreshableView().removeHeaderView(advertAdapter.rootView);
                        advertAdapter = null;
                    }
                }

            }
        }
    };

    @Override
    public View getErrorHideView() {
        return promotionListView;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_promotion_list;
    }

    public int getStatusBarHeight() {
        // Looks up the platform dimension by name. A resource id of 0 means it was not found, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void httpRetry(String requestUrl) {
        super.httpRetry(requestUrl);
        showProgressDialog();
        // Retry reloads only the cinema detail; the banner keeps whatever it last showed.
        MovieApi.getCinemaDetail(cinema.id, promotionListener);
    }

    @Override
    public void initBroadcastFilter(IntentFilter filter) {
        super.initBroadcastFilter(filter);
        // Each action added here is delivered to onReceive.
        filter.addAction("CHANGE_CINEMA");
        filter.addAction("MEMBER_CARD_DEFAULT");
        filter.addAction("MEMBER_CARD_DELETE");
        filter.addAction("USER_LOG_IN");
        filter.addAction("USER_LOG_OUT");
        filter.addAction("shopinvalidate");
        filter.addAction("gotomain");
    }

    @Override
    public void initData() {
        // cinema is assigned only in initView and onResume, so without one the empty-state views
        // show and no request is made.
        if (cinema == null) {
            promotionMsg.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.VISIBLE);
            return;
        }
        try {
            if (cinema.id != null) {
                showProgressDialog();
                MovieApi.getCinemaDetail(cinema.id, promotionListener);
                // The two requests run independently. Only promotionListener dismisses the
                // progress dialog.
                MovieApi.getPromotionByType(cinema.id, 4, advertListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initTitle() {
        mNavBarLayout.setTitle(R.string.huodong);
    }

    @Override
    public void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenHeight = dm.heightPixels;
        promotionMsg = (TextView) findViewById(R.id.promotion_msg);
        errorImage = (ImageView) findViewById(R.id.huodong_errorimage);
        promotionListView = (PullToRefreshListView) findViewById(R.id.promotion_list_view);
        promotionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        promotionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the other reload paths, pull-down shows no progress dialog, since the
                // list draws its own indicator.
                if (cinema != null && cinema.id != null) {
                    MovieApi.getCinemaDetail(cinema.id, promotionListener);
                    MovieApi.getPromotionByType(cinema.id, 4, advertListener);
                }
            }

        });
        promotionListView.setOnItemClickListener(this);
        // Captured once here. A later cinema change is picked up only in onResume, after a
        // broadcast sets needRefresh.
        cinema = AppContext.getInstance().userSession.cinema;
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cinema != null && cinema.id != null) {
                    showProgressDialog();
                    MovieApi.getCinemaDetail(cinema.id, promotionListener);
                    MovieApi.getPromotionByType(cinema.id, 4, advertListener);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        long currTime = System.currentTimeMillis();
        // With the last press at 10000 ms, a press at 11500 gives 1500, which is not above 2000,
        // so the app exits. A press at 13000 gives 3000, so the toast shows again and the
        // timestamp moves.
        if ((currTime - lastBackPressTime) > BACK_PRESS_INTERVAL) {
            lastBackPressTime = currTime;
            ToastUtils.showToastMessage(getString(R.string.main_press_twice_finish));
        } else {
            ActivityStack.exit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        PromotionData promotionData;
        // The row's tag decides the action: only PromotionViewHolder rows respond, and rows with
        // any other tag do nothing here.
        Object obj = view.getTag();

        DebugLog.logError(tag, " i = " + i + " object = " + obj);
        if (obj instanceof ShoppingMainAdapter.PromotionViewHolder) {
            ShoppingMainAdapter.PromotionViewHolder holder = (ShoppingMainAdapter.PromotionViewHolder) obj;
            EventTracker.trackEvent(this, EventTracker.activity);// 统计活动
            // jump_type "1" wins over any promotion_url. It leads to login when logged out,
            // otherwise to member-card binding.
            if (holder.promotion != null && CommonUtil.isNotBlank(holder.promotion.jump_type) && holder.promotion.jump_type.equals("1")) {
                if (AppContext.getInstance().isLoggedOut()) {
                    openLoginPage(false, "15");
                    return;
                } else {
                    ActivityNavigator.openBindMemberCard(this, "1");
                    return;
                }
            } else if (holder.promotion != null && CommonUtil.isNotBlank(holder.promotion.promotion_url)) {
                promotionData = holder.promotion;
                // activity_type "2" needs a user id. type 6 is written onto holder.promotion
                // itself, since promotionData is the same object.
                if (CommonUtil.isNotBlank(holder.promotion.activity_type) && holder.promotion.activity_type.equals("2")) {
                    if (!CommonUtil.isNotBlank(AppContext.getInstance().userSession.getUserId())) {
                        openLoginPage(false, "12");
                        return;
                    } else {
                        promotionData.type = 6;
                    }
                }
                ActivityNavigator.openPromotionDetail(this, promotionData);
            }
        }
    }

    public void openLoginPage(boolean isStartPlugin, String from) {
        ActivityNavigator.openLoginDynamic(this, isStartPlugin, from);
    }

    @Override
    public void onReceive(String action, int i, Bundle bundle) {
        DebugLog.logError(tag, " onReceive->action:" + action);
        // A cinema change also hides the error views at once. The other actions only flag a
        // reload.
        if (action.equals("CHANGE_CINEMA")) {
            needRefresh = true;
            promotionMsg.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
        } else if (action.equals("shopinvalidate") || action.equals("USER_LOG_IN")
                || action.equals("USER_LOG_OUT") || action.equals("MEMBER_CARD_DELETE")
                || action.equals("MEMBER_CARD_DEFAULT")) {
            needRefresh = true;
        } else if (action.equals("gotomain")) {
            needRefresh = true;
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The session cinema is re-read because a broadcast may have changed it.
            cinema = AppContext.getInstance().userSession.cinema;
            if (cinema != null && cinema.id != null) {
                showProgressDialog();
                MovieApi.getCinemaDetail(cinema.id, promotionListener);
                MovieApi.getPromotionByType(cinema.id, 4, advertListener);
            } else {
                promotionMsg.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.VISIBLE);
            }
            // Cleared whether or not a request was sent, so a missing cinema is not retried until
            // the next broadcast.
            needRefresh = false;
        }
    }
}

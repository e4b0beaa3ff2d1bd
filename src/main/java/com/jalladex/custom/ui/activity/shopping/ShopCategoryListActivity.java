/*
 * Loads the goods of one type for the current cinema, page by page, into a pull-to-refresh list.
 * pageIndex is the shared state. requestPage sets it, pull-up increments it, and pull-down and
 * httpRetry reset it to 1. httpCallback reads it to decide whether to replace or append rows, and
 * it undoes the increment when a later page fails. The type id and name come from the intent, and
 * a blank id skips the first request.
 */
package com.jalladex.custom.ui.activity.shopping;

import app.adapter.FoodAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import header.ShopTitleBar;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryListActivity extends BaseActivity {
    public ShopTitleBar headerBar;
    public String goodsTypeId;
    public String goodsTypeName;
    public PullToRefreshListView listView;
    public FoodAdapter listAdapter;
    public List<FoodBean> foodList;
    public CinemaData selectedCinema;
    public CinemaData cinemaData;
    /**
     * Last requested page, counted from 1.
     */
    public int pageIndex = 1;
    public RelativeLayout errorView;

    @Override
    public int getLayoutId() {
        return R.layout.shop_category_list;
    }

    @Override
    public void initData() {
        cinemaData = AppContext.getInstance().userSession.cinema;
        goodsTypeId = getIntent().getStringExtra("goods_type_id");
        goodsTypeName = getIntent().getStringExtra("goods_type_name");
        if (CommonUtil.isNotBlank(goodsTypeId)) {
            // The value -1 marks the first load, which is the only case where requestPage shows
            // the progress dialog.
            requestPage(-1, 1);
        }
        headerBar = new ShopTitleBar(this, findViewById(R.id.rl_shop_title));
        headerBar.bindActivity(this);
    }


    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_shop_category_list);
        errorView = (RelativeLayout) findViewById(R.id.rl_error_body);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRetry("");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are one ahead of foodList indices, so position 1 maps to index 0.
                FoodBean foodBean = foodList.get(i - 1);
                // A goods_type of "10" goes to the coupon package detail screen; every other value
                // goes to the shop detail screen.
                if (foodBean.goods_type.equals("10")) {
                    ActivityNavigator.openCouponPackageDetail(ShopCategoryListActivity.this, foodBean.id);
                } else {
                    ActivityNavigator.openShopDetails(ShopCategoryListActivity.this, foodBean.id);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before the request; httpCallback rolls it back if that page fails.
                requestPage(0, ++pageIndex);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                requestPage(1, pageIndex);
            }
        });
    }


    @Override
    public void initTitle() {
        mNavBarLayout.hideNavBar();
    }

    /**
     * direction only decides whether the progress dialog is shown, and direction2 becomes
     * pageIndex. The cinema is read from settings here and stored in selectedCinema, which
     * httpRetry reuses. initData and onResume use the session cinema instead.
     */
    private void requestPage(int direction, int direction2) {
        if (direction == -1) {
            showProgressDialog();
        }
        this.pageIndex = direction2;
        selectedCinema = AppContext.getInstance().settings.getCinema();
        MovieApi.getCinemaGoodsByType(selectedCinema.id, goodsTypeId, pageIndex, httpCallback);
    }

    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String requestTag, HttpResponse response) {
            // Ends the pull animation for successes and failures alike.
            listView.onRefreshComplete();
            DebugLog.logError(tag,"data = " + response.data);
            if (response.isSuccess()) {
                // The response nests the rows as a "good" array inside a "list" object.
                String list = GsonUtils.getJsonString(response.data,"list");
                String json = GsonUtils.getJsonString(list,"good");
                GsonUtils.getJsonString(list,"count");

                List<FoodBean> mFoodList = (List<FoodBean>) GsonUtils.jsonToType(json,new TypeToken<List<FoodBean>>(){}.getType());
                if (foodList == null) {
                    foodList = new ArrayList<FoodBean>();
                }
                // Page 1 clears the old rows and sets the mode back to BOTH. This re-enables
                // pull-up after an earlier empty page limited the list to pull-down.
                if (pageIndex == 1) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    foodList.clear();
                }
                foodList.addAll(mFoodList);

                // An empty later page keeps the loaded rows and allows only pull-down from then
                // on. An empty first page shows the error view, notifies any existing adapter of
                // the cleared list and returns.
                if (pageIndex > 1 && mFoodList.size() == 0) {
                    ToastUtils.showToastMessage("没有更多数据");
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (pageIndex == 1 && foodList.size() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    dismissProgressDialog();
                    return;
                }
                errorView.setVisibility(View.GONE);
                // The adapter is created on the first non-empty result and is given foodList,
                // which later results change in place. From then on it is only notified.
                if (listAdapter == null) {
                    listAdapter = new FoodAdapter(ShopCategoryListActivity.this, foodList);
                    listView.setAdapter(listAdapter);
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                if (pageIndex == 1) {
                    baseHttpNotOk(2, requestTag, response);
                } else {
                    // Undoes the pull-up increment. For example, pageIndex 3 goes back to 2, so
                    // the next pull-up asks for page 3 again.
                    pageIndex--;
                    baseHttpNotOk(3, requestTag, response);
                }
            }
            dismissProgressDialog();
        }
    };

    @Override
    public void onReceive(String action, int resultCode, Bundle resultData) {
        // Closes this screen when the broadcast registered in initBroadcastFilter arrives.
        if (action.equals("PAY_TIME_OUT_ACTIVITY")) {
            finish();
        }
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction("PAY_TIME_OUT_ACTIVITY");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to a fixed title when the intent gave no name. This relies on headerBar,
        // which initData builds.
        if (!CommonUtil.isNotBlank(goodsTypeName)) {
            goodsTypeName = "分类列表";
        }
        headerBar.setTitle(goodsTypeName, cinemaData.id);
    }

    @Override
    public void httpRetry(String action) {
        // Retries from page 1 with the cinema stored by the last requestPage.
        pageIndex = 1;
        showProgressDialog();
        MovieApi.getCinemaGoodsByType(selectedCinema.id, goodsTypeId, pageIndex, httpCallback);
    }
}

/*
 * Shows a paged, pull-to-refresh grid of FoodBean items for the cinema stored in the app settings,
 * with a CinemaAdapter header above the grid and a ShopTitleBar at the top. Pulling down, pulling
 * up, the first load and reloads all call loadCinemas, which records the page and calls
 * MovieApi.getCinemaPage with the allCinemasButton listener. That listener parses the response,
 * then either replaces or extends the shared item list and creates or refreshes the grid adapter.
 * Broadcasts only set needReload, and onResume then reloads page 1 once. initData uses
 * privilegeList, so initView must run before it.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.TypeBean;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.HeaderGridView;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshGridView;

import app.adapter.FoodListAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import holder.CinemaAdapter;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;
import header.ShopTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity {

    /**
     * Page of the latest request: 1 at start, set by loadCinemas, and moved back by one when a
     * later page fails.
     */
    public int page = 1;
    /**
     * Set by broadcasts and cleared in onResume, so several broadcasts in a row still cause only
     * one reload.
     */
    public boolean needReload;
    public ShopTitleBar payButton;
    public CinemaData checkIcon;
    
    /**
     * Items from every loaded page, created on the first successful response. FoodListAdapter gets
     * this same list, so notifyDataSetChanged shows later changes to it.
     */
    public List<FoodBean> cinemaTitle;
    
    public FoodListAdapter cinemaTitleValue;
    
    public CinemaAdapter cinemaList;
    
    public PullToRefreshGridView privilegeList;
    
    @Override
    public int getLayoutId() {
        return R.layout.shop_list;
    }
    
    @Override
    public void initBroadcastFilter(IntentFilter intent) {
        super.initBroadcastFilter(intent);
        // Every action added here sets needReload in onReceive, and CHANGE_CINEMA also swaps the
        // cinema.
        intent.addAction("CHANGE_CINEMA");
        intent.addAction("MEMBER_CARD_DEFAULT");
        intent.addAction("MEMBER_CARD_DELETE");
        intent.addAction("USER_LOG_IN");
        intent.addAction("USER_LOG_OUT");
    }

    @Override
    public void initData() {
        // Must be set before loadCinemas, because the request sends checkIcon.id.
        checkIcon = AppContext.getInstance().settings.getCinema();
        cinemaList = new CinemaAdapter(this);
        privilegeList.getRefreshableView().addHeaderView(cinemaList.headerView);
        payButton = new ShopTitleBar(this, this.findViewById(R.id.rl_shop_title));
        payButton.bindActivity(this);
        // Type -1 makes the first load show the progress dialog.
        loadCinemas(-1,1);
        
        setCinemaTitleText();
    }

    @Override
    public void initTitle() {
        mNavBarLayout.hideNavBar();
    }

    @Override
    public void initView() {
        this.privilegeList = (PullToRefreshGridView) this.findViewById(R.id.lv_shop_list);
        // The listener switches this to PULL_FROM_START once a later page comes back empty, and
        // back to BOTH on any page-1 result.
        privilegeList.setMode(PullToRefreshGridView.Mode.BOTH);
        privilegeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<HeaderGridView> refreshView) {
                // For example, from page 2 this asks for page 3, and if that fails the listener
                // sets page back to 2.
                page = page + 1;
                loadCinemas(0,page);
            }
            @Override
            public void onPullDownToRefresh( PullToRefreshBase<HeaderGridView> refreshView) {
                page = 1;
                loadCinemas(1,page);
            }
        });
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        DebugLog.logError(tag, "onReceive->action:" + action+" bundle = "+bundle);
        // The header title is updated at once, but the list reload waits for onResume.
        if (action.equals("CHANGE_CINEMA")) {
            checkIcon = AppContext.getInstance().settings.getCinema();
            setCinemaTitleText();
            needReload = true;
        } else if (action.equals("MEMBER_CARD_DELETE") || action.equals("MEMBER_CARD_DEFAULT") ||
                action.equals("USER_LOG_IN") || action.equals("USER_LOG_OUT")) {
            needReload = true;
            
        }else if(action.equals("RETURN_SEAT_ACTIVITY") || action.equals("PAY_TIME_OUT_ACTIVITY")){
        	finish();
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
        // Reloads from page 1 with the progress dialog, then clears the flag.
        if (needReload) {
            loadCinemas(-1,1);
            needReload = false;
        }
        payButton.setTitle("商城",checkIcon.id);
	}
	
	private void setCinemaTitleText() {
        cinemaList.titleView.setText(checkIcon.name);
    }
    
    public ApiRequest.ApiListener allCinemasButton = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String tag, HttpResponse response) {
        	// Runs before the success check, so the refresh spinner and dialog are closed on both
        	// paths.
        	privilegeList.onRefreshComplete();
            dismissProgressDialog();
            if (response.isSuccess()) {
                DebugLog.logError(ShopListActivity.this.tag, " data = "+response.data);
                // Items are read from data.list.good and categories from data.type.
                String honorJson = GsonUtils.getJsonString(response.data, "list");
                String good = GsonUtils.getJsonString(honorJson, "good");
                String count = GsonUtils.getJsonString(honorJson, "count");
                String type = GsonUtils.getJsonString(response.data, "type");
                List<FoodBean> temp = (List<FoodBean>) GsonUtils.jsonToType(good, 
                        new TypeToken<List<FoodBean>>() {}.getType());
                if (cinemaTitle == null) {
                    cinemaTitle = new ArrayList<FoodBean>();
                }
                // A page-1 result replaces the whole list and resets the header's type list.
                if (page == 1) {
                	privilegeList.setMode(PullToRefreshBase.Mode.BOTH);
                	cinemaTitle.clear();
                	List<TypeBean> typeList = (List<TypeBean>) GsonUtils.jsonToType(type, new TypeToken<List<TypeBean>>() {}.getType());
                	cinemaList.setTypeList(typeList);
                }
                cinemaTitle.addAll(temp);
                if (cinemaTitle.size() > 0) {
                    cinemaList.emptyView.setVisibility(View.VISIBLE);
                }else {
                    cinemaList.emptyView.setVisibility(View.GONE);
                }
                // For example, if page 3 returns no items, a toast is shown and pull-up is turned
                // off.
                if (page > 1 && temp.size() == 0) {
                	ToastUtils.showToastMessage("没有更多数据");
                	privilegeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
                // setInventory is called again on items from earlier pages as well, not only the
                // new ones.
                for(int i = 0 ; i < cinemaTitle.size();i++){
                	cinemaTitle.get(i).setInventory();
                }
                DebugLog.logError(ShopListActivity.this.tag, " size  = "+cinemaTitle.size()+" temp size = "+temp.size());
                if (cinemaTitleValue == null) {
                    cinemaTitleValue = new FoodListAdapter(ShopListActivity.this,cinemaTitle);
                    privilegeList.setAdapter(cinemaTitleValue);
                    
                }else {
                    cinemaTitleValue.notifyDataSetChanged();
                }
            }else {
                // Undoes the increment from pull-up, so the next pull asks for the same page
                // again. A failed page 1 stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
                baseHttpNotOk(3, tag, response);
            }
        }
    };
    
    // type -1 shows the progress dialog while loading
    private void loadCinemas(int type,int page) {
        if (type == -1) {
            showProgressDialog();
        }
        // Set before the request so that the listener's page checks refer to this request.
        this.page = page;
        MovieApi.getCinemaPage(checkIcon.id,page,allCinemasButton);
    }
}

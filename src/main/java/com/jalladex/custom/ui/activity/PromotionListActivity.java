/*
 * Lists promotions for the session's current cinema. initView stores that cinema and sets up the
 * pull-to-refresh list. initData, pull-to-refresh, retry and a resume after a CHANGE_CINEMA
 * broadcast each call MovieApi.getCinemaDetail and request adverts 500 ms later. httpCallback
 * reads "promotion_data" into the adapter or shows the empty state. On either outcome it runs
 * DelayedRefreshTask, which closes the refresh indicator after 300 ms. Tapping a row opens
 * PromotionDetailActivity, and back must be pressed twice to exit.
 */
package com.jalladex.custom.ui.activity;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import app.adapter.PromotionAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.order.AltAdvertManager;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动列表
 */
public class PromotionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	public PullToRefreshListView listView;
	public PromotionAdapter adapter;
	public List<PromotionData> promotions;
	public long lastBackPressTime;
	public Runnable loadRunnable;
	/**
	 * loadRunnable's only effect is to post itself again every LOAD_DELAY_MS, between onResume and
	 * onPause's removeCallbacks.
	 */
	public final Handler mainHandler = new Handler();
	/**
	 * Also serves as the window for the double-press back exit.
	 */
	public static final int LOAD_DELAY_MS = 2000;
	public TextView emptyMsgView;
	public ImageView emptyImageView;
	public CinemaData cinema;
	/**
	 * Set by the CHANGE_CINEMA broadcast and consumed in onResume.
	 */
	public boolean isCinemaChanged = false;
	public int screenHeight;
	public AltAdvertManager presenter;
	public final Handler presenterHandler = new Handler();

	private void postLoadRunnable() {
		mainHandler.postDelayed(loadRunnable, LOAD_DELAY_MS);
	}

	@Override
	public int getAdvertLayoutId() {
		return R.id.layout_advert_promotionlist;
	}

	@Override
	public View getErrorHideView() {
		return listView;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_promotion_list;
	}
	public int getStatusBarHeight() {
        int result = 0;
        // Reads the system status_bar_height dimension, and returns 0 when the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
	@Override
	public void httpRetry(String validateImgId) {
		super.httpRetry(validateImgId);
		showProgressDialog();
		// Repeats the cinema detail request, reading cinema.id from the field initView set.
		MovieApi.getCinemaDetail(cinema.id, httpCallback);
	}
	
	@Override
	public void initTitle() {		
		mNavBarLayout.setTitle(R.string.promotion_list_title);
		if (Build.VERSION.SDK_INT >= 19) {
			int statusHeight = getStatusBarHeight();
			mNavBarLayout.setPadding(0, statusHeight, 0, 0);
		}
	}

	@Override
	public void initData() {
		// cinema comes from initView, so initView must run first. With no cinema, only the empty
		// state is shown and nothing is requested.
		if (cinema == null) {
			emptyMsgView.setVisibility(View.VISIBLE);
			emptyImageView.setVisibility(View.VISIBLE);
		} else {
			try {
				if(cinema.id!=null){
					showProgressDialog();
					MovieApi.getCinemaDetail(cinema.id, httpCallback);
					presenter = new AltAdvertManager(this);
					presenterHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Uses the session's cinema id at the moment it runs, 500 ms later,
							// not the cinema field.
							presenter.requestAdverts(AppContext.getInstance().userSession.cinema.id);
						}
					}, 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		emptyMsgView = (TextView) findViewById(R.id.promotion_msg);
		emptyImageView = (ImageView)this. findViewById(R.id.huodong_errorimage);
		listView = (PullToRefreshListView) findViewById(R.id.promotion_list_view);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no cinema, no request is made, and DelayedRefreshTask alone closes the
				// indicator.
				if (promotions != null && promotions.size() > 0) {
					promotions.clear();
				}
				if (cinema == null) {
					new DelayedRefreshTask().execute();
					return;
				}
				MovieApi.getCinemaDetail(cinema.id, httpCallback);
				presenter = new AltAdvertManager(PromotionListActivity.this);
				presenterHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						presenter.requestAdverts(AppContext.getInstance().userSession.cinema.id);
					}
				}, 500);
			}

		});
		adapter = new PromotionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadRunnable = new Runnable() {
			@Override
			public void run() {
				mainHandler.postDelayed(loadRunnable, LOAD_DELAY_MS);
			}
		};
		// Cached here and re-read from the session only after a CHANGE_CINEMA broadcast.
		cinema = AppContext.getInstance().userSession.cinema;
	}

	@Override
	public void initAdvert() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		mainHandler.postDelayed(loadRunnable, LOAD_DELAY_MS);
		// PromotionDetailActivity sends CHANGE_CINEMA after switching cinema, so coming back here
		// reloads the list for the new cinema.
		if (isCinemaChanged) {
			isCinemaChanged = false;
			cinema = AppContext.getInstance().userSession.cinema;
			showProgressDialog();
			MovieApi.getCinemaDetail(cinema.id, httpCallback);
			presenter = new AltAdvertManager(this);
			presenterHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					presenter.requestAdverts(AppContext.getInstance().userSession.cinema.id);
				}
			}, 500);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		PromotionAdapter.PromotionViewHolder holder = (PromotionAdapter.PromotionViewHolder) view.getTag();
		// Rows with a blank URL do nothing. For activity_type "2", a missing session id opens
		// login with code "12". Otherwise type is set to 6, which makes the detail page show the
		// generic title and keep sharing allowed.
		if (CommonUtil.isNotBlank(holder.promotion.promotion_url)) {
			if(CommonUtil.isNotBlank(holder.promotion.activity_type) && holder.promotion.activity_type.equals("2")){
				if(!CommonUtil.isNotBlank(AppContext.getInstance().userSession.getSessionId())){
					ActivityNavigator.openLoginDynamic(this, false, "12");//调登录
					return;
				}
				holder.promotion.type=6;
			}
			
			ActivityNavigator.openPromotionDetail(this , holder.promotion);
		}
	}

	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		// Example: presses at 0 ms and 1500 ms exit the app, but presses at 0 ms and 2500 ms just
		// show the toast again and restart the window.
		if (time - lastBackPressTime > LOAD_DELAY_MS) { // 2秒内再按一次退出
			lastBackPressTime = time;
			ToastUtils.showToastMessage(getString(R.string.main_press_twice_finish));
			return;
		}
		ActivityStack.exit();
	}

	@Override
	public void onPause() {
		super.onPause();
		mainHandler.removeCallbacks(loadRunnable);
	}
	@Override
	public boolean isVisible() {
		return false;
	}
	
	public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {

		@Override
		public void onHttpResult(String tag, HttpResponse resp) {
			dismissProgressDialog();
			// On success the list comes from the "promotion_data" member, and a null parse result
			// becomes an empty list.
			if (resp.isSuccess()) {
				String json = GsonUtils.getJsonString(resp.data, "promotion_data");
				DebugLog.logError("==============================", "" + resp.data);
				hideErrorPage(listView);
				promotions = GsonUtils.jsonToType(json, new TypeToken<List<PromotionData>>() {
				}.getType());
			} else {
				// On failure the empty hint shows, and the indicator is still closed before
				// returning.
				emptyImageView.setVisibility(View.VISIBLE);
				emptyMsgView.setVisibility(View.VISIBLE);
				emptyMsgView.setText(getString(R.string.promotion_list_empty_hint));
				new DelayedRefreshTask().execute();
				return;
			}
			if (promotions == null) {
				promotions = new ArrayList<PromotionData>();
			}
			if (promotions != null && promotions.size() > 0) {
				adapter.setPromotions(promotions);
				adapter.notifyDataSetChanged();
				emptyImageView.setVisibility(View.GONE);
				emptyMsgView.setVisibility(View.GONE);
			} else {
				resp.message = getString(R.string.promotion_list_empty_hint);
				//有广告时增加空状态图标距顶部距离
				if(presenter != null && presenter.getAdverts() != null){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)emptyImageView.getLayoutParams();
					// With adverts present, the empty icon is pushed down a fifth of the screen.
					// For example, a 1920 px screen gives a 384 px top margin.
					lp.topMargin = screenHeight/5;
					emptyImageView.setLayoutParams(lp);
				}
				emptyImageView.setVisibility(View.VISIBLE);
				emptyMsgView.setVisibility(View.VISIBLE);
				emptyMsgView.setText(resp.message);
			}
			new DelayedRefreshTask().execute();
		}
	};
	
	public class DelayedRefreshTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// A fixed 300 ms pause before onRefreshComplete, and an interruption just ends the
				// wait early.
				Thread.sleep(300);
			} catch (InterruptedException e) {}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
		filter.addAction("CHANGE_CINEMA");
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle data) {
		if (action.equals("CHANGE_CINEMA")) {
			isCinemaChanged = true;
			emptyMsgView.setVisibility(View.GONE);
			emptyImageView.setVisibility(View.GONE);
		}
	}
}

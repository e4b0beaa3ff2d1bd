/*
 * Lets the user choose ChangeBean items for the promotion whose id arrives in the launching
 * Intent, and hands the choice back to the caller. initData reads the id and any earlier picks,
 * then requests the promotion detail. httpListener parses the response into changeList, marks
 * earlier picks by id and binds the adapter. The ok button runs returnSelectedChanges, which
 * rebuilds the selection from the isSelected flags on changeList, so those flags are the state the
 * list and the return step share.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ShopSalesAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.theme.ThemeHelper;
import app.util.GsonUtils;
import app.util2.DebugLog;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopSalesListActivity extends BaseActivity {

	public ListView salesListView;
	public TextView okButton;

	/**
	 * Filled only by a successful response; returnSelectedChanges reads its isSelected flags, so
	 * before the first response nothing can be returned.
	 */
	public List<ChangeBean> changeList;
	public ShopSalesAdapter salesAdapter;
	/**
	 * Picks passed in by the caller. They are used only to pre-tick matching ids and to decide
	 * whether an empty selection still needs a result.
	 */
	public List<ChangeBean> selectedItems;
	public String requestId = "";
	public boolean isMember = false;

	@Override
	public int getLayoutId() {
		return R.layout.shop_sales_main;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setTitle("\u52a0\u4ef7\u8d2d\u5546\u54c1");
		mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable temp = intent.getSerializableExtra(AppConfig.ExtraKey.salesSelect);

			// getStringExtra gives null when the extra is absent, which replaces the "" default
			// before the request is made.
			requestId = intent.getStringExtra(AppConfig.ExtraKey.promoId);
			this.isMember = intent.getBooleanExtra("ismember", false);
			DebugLog.logError(tag,"===\u6362\u8d2d\u5217\u8868=== isMember= "+isMember);
			// A missing extra leaves selectedItems null, and both later readers treat that as no
			// earlier picks.
			if (temp != null) {
				selectedItems = (List<ChangeBean>) temp;
			}
		}
		showProgressDialog();
		MovieApi.getPromoDetail(requestId, httpListener);
	}

	@Override
	public void initColor() {
		ThemeHelper.setBackgroundColorIndex(okButton, 12);
		ThemeHelper.setTextColorByIndex(okButton, 13);
	}

	@Override
	public void initView() {
		salesListView = (ListView) findViewById(R.id.lv_sales);
		okButton = (TextView) findViewById(R.id.tv_ok);
		//设置View的点击事件
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnSelectedChanges();
			}
		});
	}

	/**
	 * 网络不可访问以及重试
	 */
	@Override
	public void httpRetry(String url) {
		showProgressDialog();
		MovieApi.getPromoDetail(requestId, httpListener);
	}

	/**
	 * 网络回调函数
	 */
	public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String requestUrl, HttpResponse s) {
			dismissProgressDialog();
			if (s.isSuccess()) {
				String mSaleList = GsonUtils.getJsonString(s.data, "list");
				String isOverlap = GsonUtils.getJsonString(s.data, "is_overlap");
				changeList = GsonUtils.jsonToType(mSaleList, new TypeToken<List<ChangeBean>>() {}.getType());
				if (changeList != null && changeList.size() > 0) {
					// Each earlier pick marks the first entry with the same id. Picks absent from
					// the new list are simply dropped: earlier A and C against a list of A and B
					// ticks only A.
					if (selectedItems != null && selectedItems.size() > 0) {
						for (int i = 0; i < selectedItems.size(); i++) {
							ChangeBean checkBean = selectedItems.get(i);
							for (int j = 0; j < changeList.size(); j++) {
								ChangeBean changeBean = changeList.get(j);
								if (checkBean.id.equals(changeBean.id)) {
									changeBean.isSelected = true;
									break;
								}
							}
						}
					}
					salesAdapter = new ShopSalesAdapter(ShopSalesListActivity.this, changeList, isOverlap,isMember);
					salesListView.setAdapter(salesAdapter);
				}else {
					// An empty list goes through the same error path as a failed request, but with
					// 3 instead of 2 and a replaced message.
					s.message = "\u6682\u65e0\u52a0\u8d2d\u4ef7\u5546\u54c1";
					baseHttpNotOk(3, requestUrl, s);
				}
			} else {
				baseHttpNotOk(2, requestUrl, s);
			}
		}
	};

	private void returnSelectedChanges() {
		ArrayList<ChangeBean> selectList = new ArrayList<ChangeBean>();
		if (changeList != null && changeList.size() > 0) {
			for (int i = 0; i < changeList.size(); i++) {
				ChangeBean changeBean = changeList.get(i);
				if (changeBean.isSelected) {
					selectList.add(changeBean);
				}
			}
		}
		// With nothing ticked and nothing picked earlier, the activity finishes without setResult.
		// The caller then gets the default RESULT_CANCELED and no data.
		if (selectList.size() == 0 && (selectedItems == null || selectedItems.size() == 0)) {
			finish();
			return;
		}
		// An empty selectList still reaches this point when earlier picks existed, so two items
		// picked before and none now returns RESULT_OK with an empty list, letting the caller
		// clear them.
		Intent result = new Intent();
		result.putExtra(AppConfig.ExtraKey.salesSelect, selectList);
		setResult(RESULT_OK, result);
		finish();
	}

}

/*
 * Lets the user pick goods and quantities for an order and returns the selection to the caller.
 * initData restores earlier quantities from the "GOODS" extra (a JSON list of OrderGoods) into the
 * adapter, then requests the goods list. The network callback reads "goods_data" from the
 * response, fills the adapter and refreshes the list. The adapter reports each new total through
 * onTotalChanged, which formats it into the price text. Confirming returns the adapter's selection
 * as JSON under the same "GOODS" key, so a caller can pass it back in on the next visit.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.net.entity.OrderGoods;
import com.jalladex.custom.ui.BaseActivity;

import app.api.MovieApi;
import app.api.HttpResponse;
import app.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import app.util.GsonUtils;
import app.util.CommonUtil;

import app.context.AppContext;

import app.adapter.GoodsAdapter;

import app.theme.ThemeHelper;

public class GoodsActivity extends BaseActivity implements View.OnClickListener, GoodsAdapter.OnTotalChangedListener {
	public ListView goodsListView;
	public TextView confirmButton;
	public TextView sumText, priceText, unitText;
	public View dividerView;

	public String orderId;
	public String showId;

	public GoodsAdapter goodsAdapter;

	/**
	 * The base class's error page uses this view; a successful load hides the error page again
	 * with the same list view.
	 */
	@Override
	public View getErrorHideView() {
		return goodsListView;
	}

	/**
	 * Retry repeats the same request with the orderId and showId kept from initData.
	 */
	@Override
	public void httpRetry(String action) {
		super.httpRetry(action);
		showProgressDialog();
		MovieApi.getCinemaPageNum(orderId, showId, httpCallback);
	}

	public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String action, HttpResponse response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				hideErrorPage(goodsListView);
				String jsondata = GsonUtils.getJsonString(response.data, "goods_data");
				// Replaces the adapter's goods with the server list. Quantities restored earlier
				// through restoreCounts are already held by the adapter at this point.
				List<Goods> goodses = (List<Goods>) GsonUtils.jsonToType(jsondata, new TypeToken<List<Goods>>() {
				}.getType());
				goodsAdapter.setGoods(goodses);
				goodsAdapter.notifyDataSetChanged();
			} else {
				baseHttpNotOk(2, action, response);
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_goods;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(getString(R.string.goods_title));
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String prevGoods = intent.getStringExtra("GOODS");
		// orderId comes from the session's cinema id, not from the intent, while showId comes from
		// the intent.
		orderId = AppContext.getInstance().userSession.cinema.id;
		showId = intent.getStringExtra("SHOW_ID");

		List<Goods> goodsList = null;
		// Earlier selections arrive as OrderGoods and are wrapped as Goods so the adapter can
		// restore their counts. An empty or missing extra leaves goodsList null.
		if (!TextUtils.isEmpty(prevGoods)) {
			List<OrderGoods> orderGoodsList = (List<OrderGoods>) GsonUtils.jsonToType(prevGoods, new TypeToken<List<OrderGoods>>() {
			}.getType());
			goodsList = new ArrayList<Goods>();
			for (OrderGoods orderGoods : orderGoodsList) {
				goodsList.add(new Goods(orderGoods));
			}
		}

		goodsAdapter = new GoodsAdapter(this);
		goodsAdapter.setTotalListener(this);
		// Counts are restored only for a non-empty previous selection, and before the adapter is
		// attached and before the request is sent.
		if (goodsList != null && !goodsList.isEmpty()) {
			goodsAdapter.restoreCounts(goodsList);
		}
		// Relies on initView having already assigned goodsListView.
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setItemsCanFocus(false);

		showProgressDialog();
		MovieApi.getCinemaPageNum(orderId, showId, httpCallback);
	}

	@Override
	public void initView() {
		goodsListView = (ListView) findViewById(R.id.goods_listview);
		confirmButton = (TextView) findViewById(R.id.goods_confirm);
		sumText = (TextView) findViewById(R.id.goods_sum);
		priceText = (TextView) findViewById(R.id.goods_price);
		unitText = (TextView) findViewById(R.id.goods_unit);
		dividerView = (View) findViewById(R.id.goods_divider);

		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initColor() {
		super.initColor();

		goodsListView.setDividerHeight(0);

		ThemeHelper.setMainDividerBackground(dividerView);
		ThemeHelper.setNormalButtonStyle(confirmButton);
		sumText.setTextColor(ThemeHelper.getAccentColor());
		priceText.setTextColor(ThemeHelper.resolveColor(12));
		unitText.setTextColor(ThemeHelper.resolveColor(12));
	}

	@Override
	public void onTotalChanged(float total) {
		priceText.setText(CommonUtil.formatPrice(total));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goods_confirm:
				Intent data = new Intent();
				// Returns the selection as JSON under "GOODS", the same key initData reads, so the
				// result can be fed back in unchanged.
				data.putExtra("GOODS", goodsAdapter.getOrderGoodsJson());
				setResult(RESULT_OK, data);
				finish();
				break;
		}
	}

	@Override
	public void onReceive(String action, int errorcode, Bundle data) {
		// Either broadcast closes this screen without setting a result; every other action goes to
		// the base class.
		if (action.equals("RETURN_SEAT_ACTIVITY") || action.equals("PAY_TIME_OUT_ACTIVITY")) {
			finish();
		} else {
			super.onReceive(action, errorcode, data);
		}
	}
}

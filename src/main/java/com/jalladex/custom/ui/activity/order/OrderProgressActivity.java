/*
 * Shows an order's progress. initData reads the order number and type from the intent, opens a
 * progress dialog and requests progress through MovieApi.updateOrderType. progressListener closes
 * the dialog, parses the reply into a ProgressBean, fills the three header lines and hands the
 * step list to a ProgressAdapter. Failed or unparsable replies go to baseHttpNotOk.
 */
package com.jalladex.custom.ui.activity.order;

import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ProgressAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ViewUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ProgressBean;
import com.jalladex.custom.entity.ProgressStatusBean;
import com.jalladex.custom.ui.BaseActivity;

import java.util.List;

/**
 * 订单进度页面
 */
public class OrderProgressActivity extends BaseActivity {
	
	public TextView orderNumText;
	public TextView orderMoneyText;
	public TextView orderStatusText;
	public ListView progressList;

	public ApiRequest.ApiListener progressListener = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String tag, HttpResponse response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				ProgressBean pg = GsonUtils.jsonToBean(response.data, ProgressBean.class);
				if (pg != null) {
					bindHeader(pg);

					List<ProgressStatusBean> progress = pg.order_progress;
					// With no progress steps, the header is still filled but the list gets no
					// adapter.
					if (progress != null && progress.size() > 0) {

						// For is_delivery "2", goods codes are cleared before the adapter sees
						// them, so none are listed.
						if (pg.is_delivery.equals("2")) {
							if (pg.goods_codes != null && pg.goods_codes.size() > 0) {
								pg.goods_codes.clear();
							}

						}
						progressList.setAdapter(new ProgressAdapter(OrderProgressActivity.this, pg.order_progress, pg.order_status, pg.tel, pg.goods_codes));
					}
				} else {
					baseHttpNotOk(2, tag, response);
				}

			} else {
				baseHttpNotOk(2, tag, response);
			}
		}
	};

	/**
	 * order_status is parsed as an integer. Status 2, 7, 8 or 9 labels the amount as a refund, and
	 * any other value labels it as the order amount.
	 */
	private void bindHeader(ProgressBean bean) {
		ViewUtils.setGrayText(orderNumText, "订单号：" + bean.order_num);
		int status = Integer.valueOf(bean.order_status);
		String tip = "订单金额：";
		if (status == 2 | status == 7 | status == 8
				| status == 9) {
			tip = "退款金额：";
		}
		ViewUtils.setGrayText(orderMoneyText, tip + "¥" + CommonUtil.trimTrailingZeros(bean.total_amount));
		ViewUtils.setGrayText(orderStatusText, "订单状态：" + bean.msg);	
		
	}

	@Override
	public void initTitle() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_progress;
	}

	@Override
	public void initView() {
		orderNumText = (TextView) findViewById(R.id.tv_order_num);
		orderMoneyText = (TextView) findViewById(R.id.tv_order_money);
		orderStatusText = (TextView) findViewById(R.id.tv_order_status);
		progressList = (ListView) findViewById(R.id.lv_progress);
	}

	@Override
	public void initData() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle("订单进度");
		String orderno = getIntent().getStringExtra(AppConfig.ExtraKey.orderNum);
		String status = getIntent().getStringExtra(AppConfig.ExtraKey.orderType);

		showProgressDialog();
		MovieApi.updateOrderType(orderno, status, progressListener);
	}

}

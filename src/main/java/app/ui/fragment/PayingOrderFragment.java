/*
 * Lists the orders awaiting payment that the host OrderListActivity supplies, and reopens payment
 * for a tapped movie order. loadOrders reads the activity's visible orders and typeOneOrder, and
 * FinishedOrderFragment calls it again after each page it loads. Tapping a movie order stores it
 * in selectedOrder and requests its status. getPaymentCallback parses the reply into sourceOrder,
 * and startPayment copies the server values into selectedOrder before it opens order confirmation.
 * A "SHOWERRORPAGE" broadcast shows the empty page, drops selectedOrder from orders and moves the
 * host to the finished tab.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.List;

import app.adapter.OrderListAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.dialog.BaseNavFragment;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class PayingOrderFragment extends BaseNavFragment implements View.OnClickListener {

	public ListView listView;

	public ViewGroup contentView;

	public View errorView;

	/**
	 * Orders from the activity's getVisibleOrders, indexed directly by list position.
	 */
	public List<Order> orders;

	/**
	 * Set from the activity's typeOneOrder in loadOrders, then replaced by the tapped movie order.
	 * startPayment fills it from the server reply.
	 */
	public Order selectedOrder;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_order_paying;
	}

	@Override
	public void setupNavBar(NavBarLayout navBar) {
	}

	@Override
	public void initViews(LayoutInflater inflater, ViewGroup container, View rootView) {
		listView = (ListView) rootView.findViewById(R.id.lv_paying);
		contentView = (ViewGroup) rootView;
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This plain ListView is indexed with the raw position, with no offset.
				Order order = orders.get(position);
				// Movie orders (show_type "1") go through a status request and coupon packages
				// ("3") open their detail; other types do nothing.
				if(order.show_type.equals("1")){
					selectedOrder = order;
					showDefaultLoading();
					MovieApi.getOrderStatus(order.order_num, getPaymentCallback);
				}else if(order.show_type.equals("3")){
					ActivityNavigator.openCouponPackageOrderDetail(getActivity(), order.order_num, "0");
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		loadOrders();
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void addReceiverActions(IntentFilter filter) {
		super.addReceiverActions(filter);
		// Registers the action that onReceive handles.
		filter.addAction("SHOWERRORPAGE");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	};

	public void loadOrders() {
		// Starts from the order that FinishedOrderFragment stored on the activity, which may be
		// null.
		selectedOrder = ((OrderListActivity) getActivity()).typeOneOrder;
		orders = ((OrderListActivity) getActivity()).getVisibleOrders();
		// Null or empty shows the no-orders-to-pay page and leaves the list hidden.
		if (orders == null || orders.size() <= 0) {
			showErrorMessage(getActivity().getString(R.string.has_no_order_to_pay));
			return;
		}
		OrderListAdapter adapter = new OrderListAdapter(getActivity(), orders);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	public ApiListener getPaymentCallback = new ApiListener() {

		@Override
		public void onHttpResult(String requestId, HttpResponse response) {
			dismissLoading();
			// Replies for any other request id are ignored apart from the loading dismissal above.
			if (requestId.equals(AppConfig.UrlPath.mainPathU)) {
				DebugLog.logError("UNFINISHED_ORDER", " data = " + response.data);
				boolean isOrderOk = response.isSuccess();
				if (isOrderOk) {
					// The parsed reply is kept in sourceOrder for startPayment to copy from.
					sourceOrder = GsonUtils.jsonToBean(response.data, Order.class);
					startPayment();
					return;
				} else if (response == null || TextUtils.isEmpty(response.message)) {
					return;
				} else {
					ToastUtils.showToastMessage(response.message);
				}
			}

		}
	};
	/**
	 * Server copy of the tapped order, set just before each startPayment call.
	 */
	public Order sourceOrder;

					/**
					 * Overwrites selectedOrder's ids, prices and times with the server's;
					 * total_money and order_money both take total_price, while allow_member and
					 * is_member_only are set to fixed "1" and "0".
					 */
					private void startPayment() {
						selectedOrder.show_id = selectedOrder.play_id;
						selectedOrder.cinema_id = sourceOrder.cinema_id;
						selectedOrder.order_num = sourceOrder.order_num;
						selectedOrder.total_money = selectedOrder.order_money = sourceOrder.total_price;
						selectedOrder.order_fee = selectedOrder.total_fee = sourceOrder.total_fee;
						selectedOrder.goods_price = sourceOrder.goods_price;
						selectedOrder.ticket_price = sourceOrder.ticket_price;
						selectedOrder.allow_member = "1";
						selectedOrder.is_member_only = "0";
						selectedOrder.server_time = sourceOrder.server_time;
						selectedOrder.order_create_time = sourceOrder.order_create_time;
						selectedOrder.is_app_cardPay_verify = sourceOrder.is_app_cardPay_verify;
		
						// 判断订单是否有效
						selectedOrder.lock_ttl = sourceOrder.lock_ttl;
						// A lock_ttl at or below zero is treated as expired and gives a timeout
						// toast with no navigation; e.g. 0 stops here, although the value has
						// already been copied above.
						if (Long.valueOf(sourceOrder.lock_ttl) <= 0) {
							ToastUtils.showToastMessage("订单已超时,请重新下单");
							return;
						}
						ActivityNavigator.openOrderConfirm(getActivity(), null, selectedOrder, null, true);
					}

	private String joinAdditionalGoods(List<ChangeBean> additionalGoods) {
		StringBuilder additionalBuilder = new StringBuilder();
		// Each item adds "aliasxnum" and the separator "、", trailing one included; e.g. A with 1
		// and B with 2 give "Ax1、Bx2、".
		for (int j = 0; j < additionalGoods.size(); j++) {
			ChangeBean goods = additionalGoods.get(j);
			additionalBuilder.append(goods.goods_alias + "x" + goods.goods_num + "、");
		}
		return additionalBuilder.toString();
	}

	private String describeGoods(Order order) {
		StringBuilder goodsBuilder = new StringBuilder();
		// No goods gives an empty string.
		if (order.goods_data == null || order.goods_data.size() <= 0)
			return "";

		for (int i = 0; i < order.goods_data.size(); i++) {
			MaipinInfo goods = (MaipinInfo) order.goods_data.get(i);
			goodsBuilder.append(goods.getGoods_alias() + "x" + goods.good_num + "、");
			// Additional goods follow their main item in the same string.
			if (goods.additional_goods != null && goods.additional_goods.size() > 0) {
				StringBuilder additionalBuilder = new StringBuilder();
				additionalBuilder.append(joinAdditionalGoods(goods.additional_goods));
				goodsBuilder.append(additionalBuilder.toString());
			}
		}

		// Drops the final character, the trailing separator; e.g. "Px2、Cx1、" becomes "Px2、Cx1".
		return goodsBuilder.length() > 0 ? goodsBuilder.substring(0, goodsBuilder.length() - 1).toString() : "";
	}

	@Override
	public void showErrorMessage(String message) {

		// Inflated and added to the root once; later calls reuse it.
		if (errorView == null) {
			errorView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error_page, null, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentView.addView(errorView, params);
		}

		listView.setVisibility(View.GONE);
		TextView warnText = (TextView) errorView.findViewById(R.id.error_page_warning);
		warnText.setTextColor(Color.parseColor("#8b8b8b"));
		if (TextUtils.isEmpty(message)) {
			warnText.setVisibility(View.GONE);
		} else {
			warnText.setText(message);
			warnText.setVisibility(View.VISIBLE);
		}

		// Taps anywhere on the error page ask the activity to retry.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OrderListActivity) getActivity()).httpRetry(null);
			}
		};

		errorView.setOnClickListener(listener);
		warnText.setOnClickListener(listener);
		ImageView errorImg = (ImageView) errorView.findViewById(R.id.error_page_image);
		errorImg.setImageResource(R.drawable.dingdan);
		errorImg.setOnClickListener(listener);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onReceive(String action, int code, Bundle data) {
		if (action.equals("SHOWERRORPAGE")) {
			// The empty page is shown whatever orders remain in the list.
			showErrorMessage(getActivity().getString(R.string.has_no_order_to_pay));
			// 删除adapter中的数据源
			orders.remove(selectedOrder);
			// Cleared after removal; the next loadOrders sets it from typeOneOrder again.
			selectedOrder = null;
			// 跳转到已完成界面.
			((OrderListActivity) getActivity()).switchToFinishedTab();
			return;
		}
		// Other actions go to the base class.
		super.onReceive(action, code, data);

	}

}

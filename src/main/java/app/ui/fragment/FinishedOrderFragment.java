/*
 * Shows the finished orders held by the host OrderListActivity in a pull-to-refresh list, with a
 * search box and long-press delete. initData fills the list from the activity's cached orders.
 * Each pull-up asks MovieApi for the next page, and finishedCallback hands the first movie order
 * with order_status "3" to the activity and the paying tab before updating this list. Typing or
 * the search key schedules searchRunnable, which filters allOrders into a fresh adapter. A long
 * press asks for confirmation, then deleteCallback drops the row at selectedIndex from both the
 * adapter and allOrders.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderGoods;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OrderListAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog.BaseNavFragment;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class FinishedOrderFragment extends BaseNavFragment implements View.OnClickListener {

	/**
	 * Page that holds the list; showErrorMessage hides it and refreshList shows it again.
	 */
	public View contentView;

	public View searchLayout;

	public EditText searchInput;

	public PullToRefreshListView listView;

	/**
	 * The root view cast to ViewGroup so that showErrorMessage can attach the error page to it.
	 */
	public ViewGroup rootView2;

	/**
	 * Error page, inflated on the first showErrorMessage call and reused after that.
	 */
	public View errorView;

	/**
	 * Orders parsed from the most recent page response; also handed to the activity as its
	 * allOrders.
	 */
	public List<Order> orders;

	/**
	 * The host activity's order list as read by refreshList; searchRunnable filters it and
	 * deleteCallback removes from it.
	 */
	public List<Order> allOrders;
	public OrderListAdapter adapter;

	/**
	 * First movie order with order_status "3" that finishedCallback finds; it is only reassigned
	 * when a later response has another match.
	 */
	public Order pendingOrder;

	public TextView headerText;

	/**
	 * Index into the current adapter of the order being deleted. deleteCallback removes the order
	 * at this adapter index on success.
	 */
	public int selectedIndex;

	public final Handler handler = new Handler();

	/**
	 * Page number last requested, starting at 1; pull-up raises it and a failed request lowers it
	 * again.
	 */
	public int page = 1;
	public TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every keystroke restarts the 500 ms delay instead of filtering at once.
			requestSearch();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search key triggers a filter, and the keyboard is hidden first.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				KeyboardUtils.hideKeyboard(v);
				requestSearch();
			}
			// Returning false leaves the IME's own handling of the action in place.
			return false;
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_order_finished;
	}

	@Override
	public void setupNavBar(NavBarLayout navBar) {
	}

	@Override
	public void initViews(LayoutInflater inflater, ViewGroup container, View rootView) {
		rootView2 = (ViewGroup) rootView;
		contentView = rootView.findViewById(R.id.order_finished_content_page);

		searchLayout = this.rootView.findViewById(R.id.order_finished_search_layout);
		searchInput = (EditText) this.rootView.findViewById(R.id.order_finished_search_input);
		listView = (PullToRefreshListView) this.rootView.findViewById(R.id.order_finished_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions are treated as one above adapter indexes, the same offset
				// showDeleteDialog applies; e.g. position 1 reads order 0.
				Order temp = adapter.getOrder(position - 1);
				// show_type "2" opens shop order details, "3" a coupon package detail, and any
				// other value the pay-success page.
				if(temp.show_type.equals("2")){
					ActivityNavigator.openShopOrderDetails(getActivity(), temp, 1);
				}else if(temp.show_type.equals("3")){
					ActivityNavigator.openCouponPackageOrderDetail(getActivity(), temp.order_num, "1");
				}else{
					ActivityNavigator.openOrderPaySuccess(getActivity(),adapter.getOrder(position - 1),"1");
				}
			}
		});
		// Long clicks are set on the inner ListView, and the raw position goes to
		// showDeleteDialog, which subtracts one.
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				DebugLog.logError("item long click listener ", " position = " +position);
				showDeleteDialog(position);
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		});
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setOnEditorActionListener(editorActionListener);
		
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still scroll after the keyboard is hidden.
				KeyboardUtils.hideKeyboard(v);
				return false;
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page is raised before the request; finishedCallback lowers it again if the
				// request fails.
				page++;
				loadPage(page);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1, which finishedCallback turns into a full
				// refreshList.
				page = 1;
				loadPage(page);
				
			}
		});
		// Only pull-up paging is enabled; finishedCallback switches to DISABLED once a later page
		// comes back empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	private void loadPage(int page){
		// The page number is sent as a string, and the reply goes to finishedCallback.
		MovieApi.getOrderStatusPage("0", "0", page + "", finishedCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_finished_search_input:
				KeyboardUtils.hideKeyboard(v);
				break;
		}
	}

	// 延迟搜索, 输入停顿后再过滤
	private void requestSearch() {
		// Drops any pending search before reposting, so only the last change within 500 ms runs;
		// e.g. typing "a" then "b" 200 ms later filters once, 500 ms after "b".
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 500);
	}

	public Runnable searchRunnable = new Runnable() {

		@Override
		public void run() {
			// With no orders loaded there is nothing to filter, so the current list is left as it
			// is.
			if (allOrders == null || allOrders.isEmpty()) {
				return;
			}

			String search = searchInput.getText().toString().trim();
			// An empty or space-only query restores the full allOrders list.
			if (TextUtils.isEmpty(search)) {
				adapter = new OrderListAdapter(getActivity(),allOrders);
				listView.setAdapter(adapter);
			} else {
				List<Order> results = new ArrayList<Order>();
				for (Order order : allOrders) {
					// Movie orders (show_type "1") match on a case-sensitive substring of
					// movie_name; every other order matches if any goods_detail name contains the
					// query.
					if(CommonUtil.isNotBlank(order.show_type) && order.show_type.equals("1")   ){//电影订单
						if(CommonUtil.isNotBlank(order.movie_name)	&& order.movie_name.indexOf(search) >= 0){
							results.add(order);
						}
					}else{//周边订单
						if(order.goods_detail != null){
							for(int i =0; i<order.goods_detail.size();i++){
								OrderGoods orderGood = order.goods_detail.get(i);
								if(CommonUtil.isNotBlank(orderGood.name) && orderGood.name.indexOf(search) >= 0 ){
									results.add(order);
									// Stops at the first matching goods item so that an order is
									// added only once.
									break;
								}
							}
						}
					}
				}
				// A new adapter replaces the old one, so adapter indexes, and with them
				// selectedIndex, refer to the filtered list from here on.
				adapter = new OrderListAdapter(getActivity(),results);
				listView.setAdapter(adapter);
			}
		}
	};

	@Override
	public void initData(Bundle savedInstanceState) {
		// The first screen comes from the activity's cached orders; no request is sent here.
		refreshList();
	}

	@Override
	public void initListeners() {
		searchInput.setTextColor(ThemeHelper.getAccentColor());

	}

	public void refreshList() {
		// Any exception, such as a ClassCastException when the host is not an OrderListActivity,
		// is printed and swallowed, and the view is left as it was.
		try {
			allOrders = ((OrderListActivity) getActivity()).getAllOrders();
			// Null or empty means there are no finished orders, so the error page replaces the
			// list.
			if(allOrders == null ||allOrders.isEmpty()){
				showErrorMessage(getActivity().getString(R.string.has_no_finished_order));
				return;
			}
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
			contentView.setVisibility(View.VISIBLE);
			adapter = new OrderListAdapter(getActivity(),allOrders);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showErrorMessage(String warnMsg) {
		// The error page is inflated and attached to rootView2 once; later calls only update its
		// text and visibility.
		if (errorView == null) {
			errorView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error_page, null, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootView2.addView(errorView, params);
		}

		contentView.setVisibility(View.GONE);
		TextView warnText = (TextView) errorView.findViewById(R.id.error_page_warning);
		warnText.setTextColor(Color.parseColor("#8b8b8b"));
		// An empty message hides the warning text and leaves only the image.
		if (TextUtils.isEmpty(warnMsg)) {
			warnText.setVisibility(View.GONE);
		} else {
			warnText.setText(warnMsg);
			warnText.setVisibility(View.VISIBLE);
		}

		// Tapping the page, the text or the image asks the host activity to retry with
		// httpRetry(null).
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
	/**
	 * itemIndex is the raw list position, so one is subtracted to get the adapter index. The
	 * delete request is sent only after confirm.
	 */
	private void showDeleteDialog(final int itemIndex){
		final PasswordInputDialog dialog = new PasswordInputDialog(getActivity());
		dialog.showDialog();
        dialog.setContent("订单删除后无法恢复,\n是否确定执行删除操作?");
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Does nothing, and keeps the dialog open, when allOrders is null or empty.
            	if(null == allOrders || allOrders.size() <= 0) return;
            	dialog.dismiss();
            	// E.g. a long press on list position 3 targets adapter order 2; the index is kept
            	// for deleteCallback.
            	selectedIndex = itemIndex-1;
            	Order order = adapter.getOrder(selectedIndex);
            	if(null == order) return;
                // The loading indicator stays until deleteCallback dismisses it.
                showDefaultLoading();
                MovieApi.updateOrderTypeNum(order.order_num, order.order_type, deleteCallback);
            }
        });
	}

	public ApiListener finishedCallback = new ApiListener() {

		@Override
		public void onHttpResult(String requestId, HttpResponse response) {
			// Loading and the pull indicator are cleared before the result is checked, so both end
			// on success and on failure.
			dismissLoading();
			listView.onRefreshComplete();
			if (response.isSuccess()) {
				String orderData = GsonUtils.getJsonString(response.data, "order_data");
				DebugLog.logError("order_data", "" + response.data);
				orders = GsonUtils.jsonToType(orderData,new TypeToken<List<Order>>(){}.getType());
				// Copies total_money and total_fee into the order_ fields; because of the break at
				// the first match, orders after it are not copied.
				for (Order order : orders) {
					order.order_money = order.total_money;
					order.order_fee = order.total_fee;
					if (order.show_type.equals("1")&& order.order_status.equals("3")) {
						pendingOrder = order;
						break;
					}
				}
				((OrderListActivity) getActivity()).typeOneOrder = pendingOrder;
				((OrderListActivity) getActivity()).payingFragment.loadOrders();//重新加载待支付列表
				// The order handed to the activity is dropped from this page's list; remove does
				// nothing when pendingOrder is not in it.
				FinishedOrderFragment.this.orders.remove(pendingOrder);
				((OrderListActivity) getActivity()).allOrders = orders;
				// On page 1, refreshList reads the activity's allOrders, which was just set to
				// this page, and rebuilds the adapter; later pages are appended instead.
				if(page == 1){
					FinishedOrderFragment.this.refreshList();
				}else if(page > 1){
					// An empty later page ends paging: a toast is shown, then the pull mode is
					// disabled.
					if(null != orders && orders.size() > 0){
						if(adapter != null){
						adapter.addOrders(orders);
						adapter.notifyDataSetChanged();
						}
					}else{
						ToastUtils.showToastMessage("没有更多数据");
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
			}else{
				// Undoes the increment from onPullUpToRefresh so that the next pull retries the
				// same page; e.g. a failed page 3 resets page to 2.
				if (page > 1) {
					page--;
				}
				// Code 205 while a token is stored leads to a dialog that cannot be cancelled.
				if(response.code == 205 &&  !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())){//用户过期。无访问权限
					
					DialogHelper.showSimpleDialog(FinishedOrderFragment.this.getActivity(), 0, getString(R.string.warm_tip),getString(R.string.login_expire_tip), getString(R.string.common_ok), 0,
							new DialogHelper.ButtonListener() {
								@Override
								public void onPositive(int flag) {
									// Opens login, posts USER_LOG_OUT, clears user data and closes
									// this activity, in that order.
									ActivityNavigator.openLoginDynamic(FinishedOrderFragment.this.getActivity(), false,"1");
									AppContext.getInstance().getEventBus().post("USER_LOG_OUT",0,null);
									AppContext.getInstance().clearUserData();
									FinishedOrderFragment.this.getActivity().finish();
								}
								@Override
								public void onNegative(int flag) {}

				                @Override
				                public void onNeutral(int flag) {}
							}).setCancelable(false);
				}
			}

		}
	};
	
	/**
	 * On success, removes the order at selectedIndex from the adapter and from allOrders and
	 * redraws. Failures go to the host activity's shared handler.
	 */
	public ApiListener deleteCallback = new ApiListener() {
		

		@Override
		public void onHttpResult(String requestId, HttpResponse response) {

			dismissLoading();
			if (response.isSuccess()) {
				ToastUtils.showToastMessage("订单已删除");
				// remove(int) returns the removed Order, which is then removed from allOrders by
				// equality.
				FinishedOrderFragment.this.allOrders.remove(FinishedOrderFragment.this.adapter.orders.remove(selectedIndex));
				FinishedOrderFragment.this.adapter.notifyDataSetChanged();
				return;
			} else {
				((OrderListActivity) FinishedOrderFragment.this.getActivity()).baseHttpNotOk(3, requestId, response);
			}
		}
	};
}

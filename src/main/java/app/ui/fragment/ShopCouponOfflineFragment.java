/*
 * Lists offline coupons for a shop order confirmation screen hosted by
 * ShopOrderConfirmCouponActivity and keeps the order price in step with the chosen coupons. The
 * list is seeded from SampleData.sampleCoupons(0), then requestCouponList fetches the real list.
 * couponListListener reapplies the activity's preSelectedOfflineCoupons and counts the usable
 * coupons. Taps arrive through clickHandler, are checked against the one-discount rule that
 * updateSelectionState derives, and go to selectCoupon, which asks the server to recalculate. The
 * tapped coupon's isSelected flips only when discountCountListener succeeds; the new price is then
 * pushed to the activity. onAttach must run before initListeners, because the adapter is built
 * with couponActivity.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.NeedCount;
import com.jalladex.custom.entity.ShopCalculate;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmCouponActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CouponAdapter3;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog.BaseFragment;
import app.dialog2.PasswordInputDialog;
import app.movie.ui.SampleData;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util2.DebugLog;

public class ShopCouponOfflineFragment extends BaseFragment {

	private ShopOrderConfirmCouponActivity couponActivity;

	private ListView couponList;

	/**
	 * Index of the coupon last sent for recalculation; discountCountListener toggles this entry.
	 * Stays -1 until the first tap.
	 */
	private int selectedPosition = -1;

	/**
	 * The same list instance is given to the adapter, so the reply listener clears and refills it
	 * in place instead of reassigning it.
	 */
	private List<Coupon> coupons;

	/**
	 * Derived by updateSelectionState from the selected coupons; blank means no constraint. When
	 * several coupons are selected, the last one in list order sets the values.
	 */
	private String selectedCardNum = "";
	private String selectedChannel = "";
	private String selectedCouponInfo = "";

	/**
	 * Price from the latest successful recalculation; null until the first one.
	 */
	public ShopCalculate calculate;

	private boolean hasSelection = true;
	/**
	 * Set by couponListListener. With 5 coupons of which 3 are usable, canUseCount is 3 and
	 * unCanUseCount is "2".
	 */
	public int canUseCount = 0;
	public String unCanUseCount= "";

	@Override
	public void initViews() {
		couponList = (ListView) rootView.findViewById(R.id.lv_coupon);
	}

	public int getLayoutId() {
		return R.layout.fragment_shop_coupon_pay_offlinecoupon;
	}

	@Override
	public void initListeners() {
		DebugLog.logError(tag, "initData-------------------");
		coupons = SampleData.sampleCoupons(0);
		couponAdapter = new CouponAdapter3(couponActivity, coupons, clickHandler, couponActivity.shopType);
		couponList.setAdapter(couponAdapter);
		requestCouponList();
	}

	@SuppressLint("HandlerLeak")
	private Handler clickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A tap on an already selected coupon always proceeds, which sends the request to
			// deselect it. An unselected coupon is refused with a warning when its channel or
			// card_num differs from the current selection, or, for category "2", when its
			// coupon_info differs. For example, with a channel "A" coupon selected, tapping a
			// channel "B" coupon only shows the warning.
			if (msg.what == 1) {

				Coupon coupon = (Coupon) msg.obj;

				if (coupon.isSelected) {

					selectCoupon(coupon);

				} else {

					if (CommonUtil.isNotBlank(selectedChannel) && !coupon.channel.equals(selectedChannel)) {
						showCouponWarning("当前订单只支持一种优惠方式", 3, coupon);
					} else if (CommonUtil.isNotBlank(selectedCardNum) && !selectedCardNum.equals(coupon.card_num)) {
						showCouponWarning("当前订单只支持一种优惠方式", 3, coupon);
					} else if (coupon.category.equals("2") && CommonUtil.isNotBlank(selectedCouponInfo) && !selectedCouponInfo.equals(coupon.coupon_info)) {
						showCouponWarning("当前订单只支持一种优惠方式", 3, coupon);
					} else {
						selectCoupon(coupon);
					}
				}
			}
		};
	};

	@Override
	public int getLayoutId2() {
		return getLayoutId();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DebugLog.logError("ShopCouponFragmentOffLineCoupon","onAttach  "+activity);
		couponActivity = (ShopOrderConfirmCouponActivity) activity;
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Error 3 turns the dialog into a message with a single acknowledge button, and confirming
	 * then only dismisses it. Every call shown here passes 3.
	 */
	private void showCouponWarning(String title, int error, Coupon coupon) {

		final PasswordInputDialog dialog = new PasswordInputDialog(couponActivity);
		dialog.show();
		dialog.setContent(title);

		if (error == 3) {
			dialog.setMessageOnly(title, "我知道了");
		}

		dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (error != 3) {
					selectCoupon(coupon);
				}
			}
		});
	}

	private void showLoadError(String errorMessage, int icon, final String errorType) {

	}

	public void setupCouponNavBar(NavBarLayout navBar) {
	}

	/**
	 * Unselects every coupon locally without asking the server to recalculate, then rebuilds the
	 * derived state and refreshes the list.
	 */
	public void clearSelection() {

		for (int i = 0, size = coupons.size(); i < size; i++) {
			Coupon coupon = coupons.get(i);
			coupon.isSelected = false;
		}
		updateSelectionState();
		couponAdapter.notifyDataSetChanged();
	}

	public void onCouponsCleared() {
	}

	/**
	 * Sends the ids that would be selected after the tap, comma-joined. With 11 and 12 selected,
	 * tapping 13 sends "11,12,13". When the tapped coupon is already selected, the other selected
	 * ids are sent without it.
	 * The trailing comma is stripped.
	 */
	public void selectCoupon(Coupon coupon) {

		showLoadingMessage("确认优惠券信息...");

		// The tapped coupon's isSelected is not changed here; it flips in discountCountListener
		// after the server accepts the selection.
		selectedPosition = coupon.position;

		String number = "";
		for (int i = 0; i < coupons.size(); i++) {
			Coupon c = coupons.get(i);
			// Assumes coupon.position equals the coupon's index in coupons, since the loop
			// compares it with i.
			if (c.isSelected && i != coupon.position) {
				number += c.member_coupon_id + ",";
			}
		}

		if (!coupon.isSelected) {
			number += coupon.member_coupon_id + ",";
		}

		// When the only selected coupon is tapped again, number stays empty and an empty id list
		// is sent.
		if (CommonUtil.isNotBlank(number) && number.length() >= 1) {
			number = number.substring(0, number.length() - 1);
		}

		DebugLog.logError(tag, " number = " + number + " member_coupon_id =" + number);

		MovieApi.submitGoodsOrder("0", "", couponActivity.goodInfos, couponActivity.additionalGoodsInfo
				, "", "", couponActivity.optionGoodsInfo, number, discountCountListener);
	}

	/**
	 * Builds a new list on each call; it is empty when coupons is null or empty.
	 */
	public List<Coupon> getSelectedCoupons() {
		List<Coupon> selectedCoupon = new ArrayList<Coupon>();

		if (coupons != null && coupons.size() > 0) {

			for (int i = 0; i < coupons.size(); i++) {

				Coupon coupon = coupons.get(i);

				if (coupon.isSelected) {
					selectedCoupon.add(coupon);
				}
			}
		}
		return selectedCoupon;
	}

	public boolean hasWarning() {

		if (calculate != null && CommonUtil.isNotBlank(calculate.warning)) {
			return true;
		}
		return false;
	}

	public boolean hasAnySelected() {

		if (coupons != null && coupons.size() > 0) {

			for (int i = 0, size = coupons.size(); i < size; i++) {

				Coupon coupon = coupons.get(i);

				if (coupon.isSelected) {
					return true;
				}
			}
		}
		return false;
	}

	private CouponAdapter3 couponAdapter;
	/**
	 * Rebuilds the one-discount constraints from scratch on every call, so deselecting the last
	 * coupon clears them all.
	 */
	private void updateSelectionState() {

		if (coupons == null) {
			coupons = new ArrayList<Coupon>();
		}

		selectedChannel = "";
		selectedCardNum = "";
		selectedCouponInfo = "";
		hasSelection = false;

		for (int i = 0, size = coupons.size(); i < size; i++) {

			Coupon coupon = coupons.get(i);

			if (coupon.isSelected) {
				hasSelection = true;
				selectedChannel = coupon.channel;
				selectedCardNum = coupon.card_num;
			}

			if (coupon.isSelected && coupon.category.equals("2")) {
				selectedCouponInfo = coupon.coupon_info;
			}
		}
	}

	/**
	 * Notify calculate change
	 */
	private void notifyCalculateChanged() {

		if (calculate != null) {
			couponActivity.showCalculate(calculate);
		}
	}

	/**
	 * Snapshots the selected coupons into the activity's preSelectedOfflineCoupons, then reloads
	 * the list, whose listener reapplies them. With no coupons, the previous snapshot is kept.
	 */
	public void confirmSelection() {
		showLoading();
		if(coupons!=null&&coupons.size()>0){
			couponActivity.preSelectedOfflineCoupons.clear();
			for (int i=0;i<coupons.size();i++){
				if(coupons.get(i).isSelected)
					couponActivity.preSelectedOfflineCoupons.add(coupons.get(i));
			}
		}

		requestCouponList();
    }

	private void requestCouponList() {

		MovieApi.getRequestFrom("2", couponListListener);
	}

	private boolean containsCouponNum(String couponNum) {

		for (int i = 0; i < coupons.size(); i++) {

			Coupon c = coupons.get(i);
			if (couponNum.equals(c.coupon_num)) {
				return true;
			}
		}
		return false;
	}

	private ApiListener couponListListener = new ApiListener() {
		
		@Override
		public void onHttpResult(String requestTag, HttpResponse result) {
			dismissLoading();
			
			// A failed reply only dismisses loading; the current list stays as it is.
			if (result.isSuccess()) {
				
				hideErrorPage();

				String couponsJson = GsonUtils.getJsonString(result.data, "list");
				List<Coupon> coupons = (List<Coupon>) GsonUtils.jsonToType(couponsJson, new TypeToken<List<Coupon>>() {
				}.getType());

				if (coupons != null && coupons.size() > 0) {

					if (coupons != null && coupons.size() > 0) {

						DebugLog.logError(tag, " coupons size " + coupons.size());

				     	ArrayList<Coupon> selectedList = couponActivity.preSelectedOfflineCoupons;

						if (selectedList != null && selectedList.size() > 0) {

							for (int i = 0, size = selectedList.size(); i < size; i++) {
								Coupon info = selectedList.get(i);
								DebugLog.logError(tag, " selected coupon num " + info.coupon_num + " member_coupon_id =" + info.member_coupon_id);

								for (int j = 0; j < coupons.size(); j++) {

									Coupon c = coupons.get(j);

									// Pre-selection is matched by member_coupon_id, and the stored
									// isSelected flag is copied onto the fresh coupon.
									if (info.member_coupon_id.equals(c.member_coupon_id)) {
										c.isSelected = info.isSelected;
									}
								}
							}
						}

						ShopCouponOfflineFragment.this.coupons.clear();
						ShopCouponOfflineFragment.this.coupons.addAll(coupons);

						// The usable count comes from CouponUtil.refreshCouponUsable against the
						// activity's calculated goods. It is shown by the activity and passed to
						// the adapter as unusableIndex.
						canUseCount =CouponUtil.refreshCouponUsable(ShopCouponOfflineFragment.this.coupons, couponActivity.calculate.goods);

						DebugLog.logError(tag, " offLineCouponCanUseCount = " + canUseCount);
						String can_use_count = canUseCount + "";
						unCanUseCount = (ShopCouponOfflineFragment.this.coupons.size() - canUseCount) + "";

						DebugLog.logError(tag, " can_use_count = " + can_use_count +" un_can_use_count " + unCanUseCount);
						couponActivity.setOfflineCouponText(can_use_count);
						couponAdapter.unusableIndex = canUseCount;
						couponAdapter.notifyDataSetChanged();
					}
				}else{
					// An empty or unparseable list shows the error page instead of the list.
					showErrorWithIcon("暂无优惠券",0);
				}
			}
		};
	};

	/**
	 * On success, the price becomes calculate. The notice and warning are attached only when the
	 * notice has both coupon_name and need, but the activity receives count and warning in either
	 * case. On failure, selection is left unchanged and the activity shows its error dialog if
	 * there is a message.
	 */
	ApiListener discountCountListener = new ApiListener() {

		@Override
		public void onHttpResult(String requestTag, HttpResponse result) {

			dismissLoading();
			DebugLog.logError("onHttpResult","mHttpListenerGetDiscountCount  result = "+result);
			if (result.isSuccess()) {

				String priceJson = GsonUtils.getJsonString(result.data, "price");
				String warning = GsonUtils.getJsonString(result.data, "warning");
				String offline_coupon_notice = GsonUtils.getJsonString(result.data, "offline_coupon_notice");

				NeedCount count = GsonUtils.jsonToBean(offline_coupon_notice, NeedCount.class);
				calculate = GsonUtils.jsonToBean(priceJson, ShopCalculate.class);
				if (count != null && CommonUtil.isNotBlank(count.coupon_name) && CommonUtil.isNotBlank(count.need)) {
					calculate.offline_coupon_notice = count;
					calculate.warning = warning;
				}

        		couponActivity.onNeedCountChanged(count,warning);

				if (couponActivity.unusedCalculate == null) {
					couponActivity.unusedCalculate = new ShopCalculate();
				}

				couponActivity.unusedCalculate = calculate;
				// The tap takes effect here: the entry at selectedPosition is toggled, and then
				// the derived constraints and the shown price are updated.
				coupons.get(selectedPosition).isSelected = !coupons.get(selectedPosition).isSelected;

				couponAdapter.notifyDataSetChanged();

				updateSelectionState();
				notifyCalculateChanged();

			} else {

				if (result != null && !TextUtils.isEmpty(result.message)) {
					couponActivity.baseHttpNotOkDialog(3, requestTag, result, null);
				}
			}
		}
	};

}

/*
 * Lets the user apply coupon numbers to an order on the payment screen, shows the amount left to
 * pay, and then submits the payment. Typing a number and tapping add, or toggling a coupon item's
 * checkbox, sends a comma-joined coupon list to MovieApi.submitCardPassword. couponResultCallback
 * then reads the discounted prices, updates couponNumbers and the item views, and refreshes the
 * pay area through updatePayInfo and syncOrderPrices. addingCoupon, couponTagId and couponChecked
 * are set before each request and read by that callback to tell an add from a toggle. Confirming
 * opens a dialog whose positive button calls MovieApi.payOrder, and payResultCallback then opens
 * the success screen, shows a warning, or starts Alipay, UnionPay or WeChat payment for the chosen
 * type.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.analytics.EventTracker;
import app.context.AppContext;
import app.context.ConfigLoader;
import app.dialog.BaseNavFragment;
import app.dialog.DialogHelper;
import app.dialog.DialogHelper.ButtonListener;
import app.dialog2.PayTypeView;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.PayHelper;
import app.util.ToastUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The add and confirm buttons are routed through this class's onClick, while each coupon item's
 * checkbox uses couponCheckListener.
 */
public class PayCouponFragment extends BaseNavFragment implements View.OnClickListener {

	/** 1:成功；2:需要处理 */
	private String orderStatus;
	/** 支付宝支付信息 */
	private AlipayOrder alipayOrder;
	/** 微信支付信息 */
	private WxPayOrder wxPayOrder;
	/**
	 * Source of the original order prices, the fee text, the shared dialog and the WeChat request
	 * sender; set by the one-argument constructor, or from getActivity() in initViews if still
	 * null.
	 */
	private OrderPaymentActivity paymentActivity;

	public PayCouponFragment() {
	}

	public PayCouponFragment(OrderPaymentActivity activity) {
		paymentActivity = activity;
	}

	
	private TextView couponHint;
	private TextView couponAddHead;
	private EditText couponInput;
	private TextView couponAddButton;
	private LinearLayout couponInfoLayout;
	private View couponInfoDivider;
	private TextView leftToPayPriceView;
	private TextView handleFeeView;
	private FrameLayout payTypeLayout;
	private TextView confirmButton;

	private View divider;
	private View divider2;
	private PayTypeView payTypeView;

	/**
	 * Coupon numbers currently applied. An item unchecked by the user loses its entry here but
	 * keeps its view in couponInfoLayout, so list positions and view positions can differ.
	 */
	private List<String> couponNumbers = new ArrayList<>();

	/**
	 * Raw input of the pending add request; it may hold several comma-separated numbers, which the
	 * callback splits into separate items.
	 */
	private String couponNumber;

	private String totalPrice; // 订单总价
	private String totalFee; // 手续费

	/**
	 * These price strings are overwritten by each coupon response; a blank value makes
	 * syncOrderPrices refill it from paymentActivity.order.
	 */
	private String marketGoodsPrice;
	private String marketTicketPrice;

	private String deductAmount = "0";
	private String discountDetail;

	/**
	 * Child index of the coupon item last toggled, read from its checkbox tag;
	 * couponResultCallback uses it to find the same item, so it must still describe that toggle
	 * when the response arrives.
	 */
	private int couponTagId;
	/**
	 * New checked state of the item at couponTagId, decided in couponCheckListener and used by the
	 * callback to add or remove its number.
	 */
	private boolean couponChecked = false;
	/**
	 * True for an add request, false for a toggle request; the response handler branches on it.
	 */
	private boolean addingCoupon;
	private String cardBalance;
	/**
	 * Built once in initListeners and reused on every updatePayInfo call to colour the amount.
	 */
	private ForegroundColorSpan highlightSpan;

	@Override
	public void initViews(LayoutInflater inflater, ViewGroup container, View viewRoot) {
		// When the fragment was built through the no-argument constructor, the hosting activity is
		// used instead.
		if (paymentActivity == null) {
			paymentActivity = (OrderPaymentActivity) getActivity();
		}

		couponHint = (TextView) viewRoot.findViewById(R.id.order_payment_coupon_hint);
		couponAddHead = (TextView) viewRoot.findViewById(R.id.order_payment_coupon_add_head);
		couponInput = (EditText) viewRoot.findViewById(R.id.order_payment_coupon_input);
		couponAddButton = (TextView) viewRoot.findViewById(R.id.order_payment_coupon_add_btn);
		couponInfoLayout = (LinearLayout) viewRoot.findViewById(R.id.order_payment_coupon_info_layout);
		couponInfoDivider = (View) viewRoot.findViewById(R.id.order_payment_coupon_info_layout_divider);

		leftToPayPriceView = (TextView) viewRoot.findViewById(R.id.order_payment_coupon_left_to_pay_price);
		handleFeeView = (TextView) viewRoot.findViewById(R.id.order_payment_coupon_handle_fee);
		payTypeLayout = (FrameLayout) viewRoot.findViewById(R.id.order_payment_coupon_left_to_pay_type);
		confirmButton = (TextView) viewRoot.findViewById(R.id.order_payment_coupon_confirm);

		divider = (View) viewRoot.findViewById(R.id.order_payment_coupon_divider);
		divider2 = (View) viewRoot.findViewById(R.id.order_payment_coupon_divider2);

		// The pay-type chooser is built in code with the WeChat app id and placed inside
		// payTypeLayout; its getPayType() decides which third-party parameters are used later.
		payTypeView = new PayTypeView(getActivity(),OrderPaymentActivity.wxAppId);
		payTypeLayout.addView(payTypeView);

		confirmButton.setOnClickListener(this);
		couponAddButton.setOnClickListener(this);
		// The remaining-amount line stays hidden until a coupon is applied and updatePayInfo shows
		// it.
		leftToPayPriceView.setVisibility(View.GONE);
		divider2.setVisibility(View.GONE);

	}

	@Override
	public void initListeners() {
		// Only theme colours and styles are applied here; the click listeners were already
		// attached in initViews.
		couponHint.setTextColor(ThemeHelper.resolveColor(14));
		couponAddHead.setTextColor(ThemeHelper.getAccentColor());
		couponInput.setTextColor(ThemeHelper.getAccentColor());

		leftToPayPriceView.setTextColor(ThemeHelper.getAccentColor());

		ThemeHelper.setDefaultDrawable(couponInput);
		ThemeHelper.setNormalButtonStyle(couponAddButton);
		ThemeHelper.setNormalButtonStyle(confirmButton);
		ThemeHelper.setAltBackground(divider);
		
		// Must be created before updatePayInfo runs, since that method applies this span to the
		// amount text.
		highlightSpan = new ForegroundColorSpan(ThemeHelper.resolveColor(11));
		
		handleFeeView.setTextColor(ThemeHelper.resolveColor(14));

	}

	private View.OnClickListener couponCheckListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the child index stored by addCouponView, so it matches the loop index i
			// below.
			couponTagId = (Integer) v.getTag();
			int count = couponInfoLayout.getChildCount();
			StringBuilder sb = new StringBuilder();
			// Gathers the numbers of every still-checked item and records the toggled item's new
			// state. Example: items A, B, C with B (tag 1) just unchecked give "A,C," and
			// couponChecked false.
			for (int i = 0; i < count; i++) {
				final View couponItemView = couponInfoLayout.getChildAt(i);
				final CheckBox coupleUse = (CheckBox) couponItemView.findViewById(R.id.couple_use);
				TextView coupleNum = (TextView) couponItemView.findViewById(R.id.coupon_info_number);

				DebugLog.logError("mOnInfoDelClickListener", "mCouponTagId:" + couponTagId + " count = " + count + " i = " + i + " checked = " + coupleUse.isChecked());

				if (coupleUse.isChecked()) {
					sb.append(couponItemView.getTag() + ",");
					if (couponTagId == i) {
						couponChecked = true;
					}
				} else {
					if (couponTagId == i) {
						couponChecked = false;
					}

				}
			}
			// No coupon remains checked, so no request is sent: the item is restyled, the list is
			// cleared, and the pay area is hidden locally.
			if (sb.length() == 0) {
				updateCouponItem(couponTagId);
				couponNumbers.clear();
				totalFee = "";

				// Blanking the prices makes syncOrderPrices put back the order's original values.
				totalPrice = "";
				marketGoodsPrice = "";
				marketTicketPrice = "";
				syncOrderPrices();
				couponInfoLayout.setVisibility(View.VISIBLE);
				payTypeLayout.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				leftToPayPriceView.setVisibility(View.GONE);
				confirmButton.setVisibility(View.GONE);
				showToast(getString(R.string.order_payment_remove_coupon_success));
				
			} else {
				String coupons;
				if (sb.length() == 0) {
					coupons = "";
				} else {
					// Drops the trailing comma, turning "A,C," into "A,C".
					coupons = sb.substring(0, sb.length() - 1);
				}
				DebugLog.logError("mOnInfoDelClickListener", "coupons:" + coupons);

				showDefaultLoading();
				// 标记请求接口是添加还是删除优惠券
				setAddingCoupon(false);

				// The request carries only the checked numbers; the result handler then updates
				// couponNumbers for the one toggled item.
				MovieApi.submitCardPassword(sessionTitle, "", "", coupons, couponResultCallback);
			}
		}
	};

	/**
	 * Inflates one coupon item, styles it as checked, and inserts it at index. Callers pass the
	 * current child count so that the checkbox's index tag equals the item's child position, which
	 * couponCheckListener, removeOneCoupon and updateCouponItem rely on.
	 */
	private void addCouponView(int index, String addCoupon) {

		View couponView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_info, null, false);
		TextView couponNumView = (TextView) couponView.findViewById(R.id.coupon_info_number);
		TextView couponNameView = (TextView) couponView.findViewById(R.id.tv_coupon_name);

		LinearLayout coupon = (LinearLayout) couponView.findViewById(R.id.ll_coupon_parent);
		final CheckBox couponCheckView = (CheckBox) couponView.findViewById(R.id.couple_use);

		couponNumView.setTextColor(ThemeHelper.resolveColor(12));
		couponNameView.setTextColor(ThemeHelper.resolveColor(12));

		ThemeHelper.setPromotionBackground(couponView.findViewById(R.id.iv_divider));

		coupon.setBackgroundResource(R.drawable.zhifu_icon_quanxuanzhong);
		couponNumView.setText(addCoupon);
		// The item view's tag holds the coupon number; removeOneCoupon and the result handler read
		// it back.
		couponView.setTag(addCoupon);

		couponCheckView.setTag(index);
		// This boolean tag mirrors the checked state and is flipped by updateCouponItem.
		couponNumView.setTag(true);
		couponCheckView.setOnClickListener(couponCheckListener);

		couponCheckView.setBackgroundResource(R.drawable.selector_order_payment_coupon_pay);
		couponCheckView.setChecked(true);
		couponCheckView.setSelected(true);
		couponInfoLayout.addView(couponView, index);
	}

	/**
	 * The view is added at the end of couponInfoLayout so that its index tag matches its child
	 * index.
	 */
	private void appendCouponNumber() {
		addCouponView(couponInfoLayout.getChildCount(), couponNumber);
		couponNumbers.add(couponNumber);
	}

	private void resetPayInfo() {
		payTypeLayout.setVisibility(View.GONE);

		confirmButton.setVisibility(View.GONE);

		divider.setVisibility(View.GONE);
		divider2.setVisibility(View.GONE);
		leftToPayPriceView.setVisibility(View.GONE);
		handleFeeView.setText("");
	}

	/**
	 * Comma-joins every number except the one at index and strips the final comma; for
	 * ["A","B","C"] and index 1 the result is "A,C".
	 */
	private String buildCouponNumbersExcept(int index) {
		String ret = new String();
		if (couponNumbers.size() > 0) {
			for (int i = 0; i < couponNumbers.size(); ++i) {
				if (index != i) {
					ret += couponNumbers.get(i) + ",";
				}
			}
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * Joins the current numbers with commas and appends newCoupon. Example: ["A","B"] with "C"
	 * gives "A,B,C", and an empty list with "C" gives "C".
	 */
	private String buildCouponNumbersWith(String newCoupon) {
		String ret = new String();
		if (CommonUtil.isEmpty(newCoupon)) {
			for (int i = 0; i < couponNumbers.size(); ++i) {
				ret += couponNumbers.get(i) + ",";
			}
		} else {
			if (couponNumbers.size() > 0) {
				for (int i = 0; i < couponNumbers.size(); ++i) {
					ret += couponNumbers.get(i) + ",";
				}
				ret += newCoupon;
			} else {
				ret += newCoupon;
			}
		}

		// The trailing comma exists only when no new coupon was appended, because otherwise the
		// string ends with newCoupon.
		if (CommonUtil.isEmpty(newCoupon)) {
			ret = ret.substring(0, ret.length() - 1);
		}

		return ret;
	}

	/**
	 * Compares the whole input string against each stored number with an exact, case-sensitive
	 * equals.
	 */
	private boolean containsCoupon(String newCoupon) {
		int count = couponNumbers.size();
		for (int i = 0; i < count; ++i) {
			if (newCoupon.equals(couponNumbers.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the list entry is removed. The item view stays in couponInfoLayout and is restyled as
	 * unchecked. The entry removed is the number held by the toggled item view.
	 */
	private void removeOneCoupon() {
		String deleteCoupon = (String) couponInfoLayout.getChildAt(couponTagId).getTag();
		int couponNumbersSize = couponNumbers.size();
		// Removal is by value, removing the first equal entry, because the list index need not
		// match couponTagId once items have been unchecked.
		couponNumbers.remove(deleteCoupon);
		DebugLog.logError("removeOneCoupon", "deleteCoupon = " + deleteCoupon + " size = " + couponNumbersSize + " mCouponTagId = " + couponTagId);
	}

	/**
	 * Shows or hides the pay area from the current couponNumbers and totalPrice, then pushes the
	 * prices to the activity. With no coupons left it resets the area and skips the price sync.
	 */
	private void updatePayInfo() {
		String leftToPay = CommonUtil.trimTrailingZeros(totalPrice);
		DebugLog.logError("updatePayInfo", "mCouponNumbers.size():" + couponNumbers.size());
		if (couponNumbers.size() == 0) {
			resetPayInfo();
			return;
		}

		confirmButton.setVisibility(View.VISIBLE);
		couponInfoLayout.setVisibility(View.VISIBLE);
		couponInfoDivider.setVisibility(View.VISIBLE);
		payTypeLayout.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		divider2.setVisibility(View.VISIBLE);

		leftToPayPriceView.setVisibility(View.VISIBLE);

		// When nothing is left to pay, the pay-type chooser and the amount line are hidden, so
		// only the confirm button remains.
		if (leftToPay.equals("0")) {
			payTypeLayout.setVisibility(View.GONE);
			leftToPayPriceView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			handleFeeView.setVisibility(View.GONE);
		}

		leftToPayPriceView.setText("还需支付 ：" + leftToPay + "元");
		confirmButton.setText("确认支付¥" + leftToPay + "元");

		SpannableStringBuilder ssb = new SpannableStringBuilder(leftToPayPriceView.getText().toString());

		// The prefix "还需支付 ：" is 6 characters, so the span starts at the amount and covers it plus
		// "元". For "12.5", characters 6 to 11 are coloured.
		ssb.setSpan(highlightSpan, 6, 6 + leftToPay.length() + 1, 33);

		leftToPayPriceView.setText(ssb);

		// The activity receives the fee from the latest response, or the order's fee after
		// syncOrderPrices refilled a blank value.
		paymentActivity.setFeeText(totalFee);
		syncOrderPrices();

		// The fee line ends hidden here; only its text is refreshed.
		handleFeeView.setVisibility(View.GONE);
		handleFeeView.setText("* 含手续费" + CommonUtil.trimTrailingZeros(totalFee) + "元");
	}

	private View.OnClickListener couponAddOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Blank input is rejected with a toast before any request is made.
			if (CommonUtil.isNotBlank(couponInput.getText().toString())) {
				String newCoupon = couponInput.getText().toString();
				if (containsCoupon(newCoupon)) {
					showToast("输入的券号已经存在，请输入其他券号");
				} else {
					// Kept so the response handler knows which number or numbers to add as items.
					couponNumber = newCoupon;
					showDefaultLoading();

					// 标记请求接口是添加还是删除优惠券
					setAddingCoupon(true);

					// Sends the existing numbers plus the new input as one list, so the server
					// prices them together.
					MovieApi.submitCardPassword(sessionTitle, "", "", buildCouponNumbersWith(newCoupon), couponResultCallback);
				}
			} else {
				showToast("请输入券号");
			}

		}
	};

	/**
	 * Handles both add and toggle responses. On success it stores the server's prices into the
	 * fields and currentOrder, then updates the items. On failure with a message it reverts the
	 * toggled checkbox.
	 */
	private ApiListener couponResultCallback = new ApiListener() {

		@Override
		public void onHttpResult(String requestCode, HttpResponse result) {
			dismissLoading();
			DebugLog.logError("onHttpResult", "result = " + result);
			if (result.isSuccess()) {
				// Each key of result.data fills one field; the prices feed updatePayInfo and
				// syncOrderPrices.
				totalPrice = GsonUtils.getJsonString(result.data, "discount_money");
				marketGoodsPrice = GsonUtils.getJsonString(result.data, "discount_goods");
				marketTicketPrice = GsonUtils.getJsonString(result.data, "discount_ticket");
				discountDetail = GsonUtils.getJsonString(result.data, "discount_detail");
				String onlyCardPay = GsonUtils.getJsonString(result.data, "only_card_pay");
				pendingMessage = onlyCardPay;
				cardBalance = GsonUtils.getJsonString(result.data, "card_balance");

				deductAmount = GsonUtils.getJsonString(result.data, "show_can_use");
				totalFee = GsonUtils.getJsonString(result.data, "totFee");

				// currentOrder carries the discounted money and fee into the later payOrder flow
				// and the success screen.
				currentOrder.order_money = totalPrice;
				currentOrder.order_fee = totalFee;

				if (isAddingCoupon()) {
					// One input may contain several numbers; each becomes its own item view and
					// list entry, appended in order.
					String[] coupons = couponNumber.split(",");
					int count = coupons.length;
					if (count == 1) {
						appendCouponNumber();
					} else {
						for (int i = 0; i < count; ++i) {
							addCouponView(couponInfoLayout.getChildCount(), coupons[i]);
							couponNumbers.add(coupons[i]);
						}
					}
					updatePayInfo();
					couponInput.setText("");

					showToast(getString(R.string.order_payment_add_coupon_success));
				} else {
					// Toggle response: an unchecked item's number is removed, a checked item's
					// number is re-added from its view tag, and then the item is restyled.
					if (!couponChecked) {
						DebugLog.logError("mOnInfoDelClickListener", "取消选中==================:");
						removeOneCoupon();
					}
					if (couponChecked) {
						final View couponItemView = couponInfoLayout.getChildAt(couponTagId);
						couponNumbers.add((String) couponItemView.getTag());
						DebugLog.logError("mOnInfoDelClickListener", "选中==================:" + couponItemView.getTag());
					}
					updateCouponItem(couponTagId);
					updatePayInfo();
				}
			} else {
				// The server refused the change, so a toggled checkbox is flipped back to its
				// state before the click; an add simply leaves the list unchanged.
				if (result != null && !TextUtils.isEmpty(result.message)) {
					showToast(result.message);
					if (!isAddingCoupon()) {
						View view = couponInfoLayout.getChildAt(couponTagId);
						if (view != null) {
							CheckBox coupleUse = (CheckBox) view.findViewById(R.id.couple_use);
							if (couponChecked) {
								coupleUse.setChecked(false);
							} else {
								coupleUse.setChecked(true);
							}
						}

					}
					// 标记恢复添加优惠券请求
					setAddingCoupon(false);
				}
			}
		}
	};

	/**
	 * Restyles the item at position from its checkbox state and sets that state again, so colours,
	 * background and the boolean tag agree with the box.
	 */
	private void updateCouponItem(int position) {
		View couponItemView = couponInfoLayout.getChildAt(position);
		TextView couponNumView = (TextView) couponItemView.findViewById(R.id.coupon_info_number);;
		TextView couponNameView = (TextView) couponItemView.findViewById(R.id.tv_coupon_name);;

		LinearLayout coupon = (LinearLayout) couponItemView.findViewById(R.id.ll_coupon_parent);
		final CheckBox coupleUse = (CheckBox) couponItemView.findViewById(R.id.couple_use);

		boolean checked = coupleUse.isChecked();
		if (checked) {
			couponNumView.setTextColor(ThemeHelper.resolveColor(12));
			couponNameView.setTextColor(ThemeHelper.resolveColor(12));

			ThemeHelper.setPromotionBackground(couponItemView.findViewById(R.id.iv_divider));

			coupon.setBackgroundResource(R.drawable.zhifu_icon_quanxuanzhong);
			coupleUse.setChecked(true);
			coupleUse.setSelected(true);
			couponNumView.setTag(true);

			
			// Each restyle shows a toast matching the new state.
			showToast(getString(R.string.order_payment_add_coupon_success));
		} else {
			couponNumView.setTextColor(ThemeHelper.resolveColor(14));
			couponNameView.setTextColor(ThemeHelper.resolveColor(14));

			ThemeHelper.setNavTextBackground(couponItemView.findViewById(R.id.iv_divider));
			
			coupon.setBackgroundResource(R.drawable.zhifu_icon_quanweixuanzhong);
			coupleUse.setChecked(false);
			coupleUse.setSelected(false);
			couponNumView.setTag(false);

			
			showToast(getString(R.string.order_payment_remove_coupon_success));
		}

	}

	/**
	 * Copies the four price strings into currentOrder and hands it to the activity. Any blank
	 * value is first filled from paymentActivity.order, which is how cleared prices return to the
	 * order's originals.
	 */
	public void syncOrderPrices() {
		if (CommonUtil.isEmpty(totalPrice)) {
			totalPrice = paymentActivity.order.market_total_price;
			DebugLog.logError("PayCouponFragment", " ======paymentActivity   mOrder = " + paymentActivity.order.market_total_price);
		}
		if (CommonUtil.isEmpty(totalFee)) {
			totalFee = paymentActivity.order.total_fee;
		}
		if (CommonUtil.isEmpty(marketGoodsPrice)) {
			marketGoodsPrice = paymentActivity.order.market_goods_price;
		}
		if (CommonUtil.isEmpty(marketTicketPrice)) {
			marketTicketPrice = paymentActivity.order.market_ticket_price;
		}

		if (couponNumbers != null) {
			int couponCount = couponNumbers.size();
		}
		// These are written after the fallbacks above, so currentOrder never receives a blank
		// value that the order itself has set.
		currentOrder.total_fee = totalFee;
		currentOrder.market_total_price = totalPrice;
		currentOrder.market_goods_price = marketGoodsPrice;
		currentOrder.market_ticket_price = marketTicketPrice;
		DebugLog.logError("PayCouponFragment", " resetMovieAndMaiPing   mOrder = " + currentOrder.market_total_price);
		paymentActivity.setCouponInfo(currentOrder);
	}

	public boolean isAddingCoupon() {
		return addingCoupon;
	}

	public void setAddingCoupon(boolean addingCoupon) {
		this.addingCoupon = addingCoupon;
	}

	@Override
	public void loadData() {
	}

	/**
	 * Forwards activity results to dataAdapter and then clears parentFragment, which
	 * payResultCallback set before starting a third-party payment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dataAdapter.onActivityResult(requestCode, resultCode, data);
		parentFragment = null;

	}

	/**
	 * Starts with the pay area hidden; it appears only after a coupon response through
	 * updatePayInfo.
	 */
	@Override
	public void initData(Bundle savedState) {
		resetPayInfo();
		if (ConfigLoader.nonSupportCard) {
			couponHint.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pay_coupon;
	}

	@Override
	public void setupNavBar(NavBarLayout navBar) {
	}

	/**
	 * Handles the payOrder response. A success result is handled by order_status. A failure with
	 * code 205 and a stored token shows a non-cancelable dialog that sends the user to login. Any
	 * other failure only shows its message.
	 */
	private ApiListener payResultCallback = new ApiListener() {

		@Override
		public void onHttpResult(String requestCode, HttpResponse result) {
			dismissLoading();
			if (result.isSuccess()) {
				orderStatus = GsonUtils.getJsonString(result.data, "order_status");
				// Status "1" means the order is already settled, so the success screen opens and a
				// timeout event is posted on the event bus.
				if (CommonUtil.isNotBlank(orderStatus) && orderStatus.equals("1")) {
					// 显示成功业务提示
					ActivityNavigator.openOrderPaySuccess(getActivity(), currentOrder, "2");
					AppContext.getInstance().getEventBus().post("PAY_TIME_OUT_ACTIVITY", 0, null);
				} else if (CommonUtil.isNotBlank(orderStatus) && orderStatus.equals("2")) {
					// 显示需要处理的异常信息
					String msg = GsonUtils.getJsonString(result.data, "warning");
					paymentActivity.showWarning(msg);
				} else {
					// 发起支付流程
					String unionPay = null;
					String alipay = null;
					String weixinApp = null;

					// Third-party payment starts below, so this fragment is recorded until
					// onActivityResult clears it.
					parentFragment = PayCouponFragment.this;
					// 获取第三方参数
					unionPay = GsonUtils.getJsonString(result.data, "unionPay");
					alipay = GsonUtils.getJsonString(result.data, "alipay");
					weixinApp = GsonUtils.getJsonString(result.data, "weixinApp");
					// Each branch needs both the chosen pay type and non-blank parameters for it;
					// Alipay parameters equal to "[]" are also skipped, and with no match nothing
					// starts.
					if (payTypeView.getPayType().equals("alipay") && CommonUtil.isNotBlank(alipay) && !alipay.equals("[]")) {
						alipayOrder = GsonUtils.jsonToBean(alipay, AlipayOrder.class);
						dataAdapter.startPay("", sessionTitle, "alipay", PayHelper.buildAlipayOrder(alipayOrder), currentOrder.total_money);
					} else if (payTypeView.getPayType().equals("unionPay") && CommonUtil.isNotBlank(unionPay)) {
						dataAdapter.startPay("", sessionTitle, "unionPay", unionPay, currentOrder.total_money);
					} else if (payTypeView.getPayType().equals("weixinApp") && CommonUtil.isNotBlank(weixinApp)) {
						wxPayOrder = GsonUtils.jsonToBean(weixinApp, WxPayOrder.class);
						Log.e("mWxPayOrder", wxPayOrder.appid + "----" + wxPayOrder.pack + "----" + wxPayOrder.timestamp);
						PayReq request = new PayReq();
						// The app id comes from the activity's constant rather than from the
						// parsed order; the other fields are copied from the response.
						request.appId = OrderPaymentActivity.wxAppId;
						request.partnerId = wxPayOrder.partnerid;
						request.prepayId = wxPayOrder.prepayid;
						request.packageValue = wxPayOrder.pack;
						request.nonceStr = wxPayOrder.noncestr;
						request.timeStamp = wxPayOrder.timestamp;
						request.sign = wxPayOrder.sign;
						request.extData = "app data";
						paymentActivity.sendWxPayRequest(request);
					}
				}
			} else if (result != null && result.code == 205) {
				// The dialog appears only when a token is stored; without one the failure is
				// ignored.
				if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
					DialogHelper.showSimpleDialog(getActivity(), 0, getString(R.string.warm_tip), getString(R.string.login_expire_tip), getString(R.string.common_ok), 0, new ButtonListener() {

						@Override
						public void onPositive(int requestCode) {
							// Opens login, posts both logout events, and clears user data, in that
							// order.
							ActivityNavigator.openLoginDynamic(getActivity(), false, "2");
							AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
							AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
							AppContext.getInstance().clearUserData();
						}

						@Override
						public void onNeutral(int requestCode) {
						}

						@Override
						public void onNegative(int requestCode) {
						}
					}).setCancelable(false);
				}
			} else {
				if (result != null && !TextUtils.isEmpty(result.message)) {
					showToast(result.message);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_payment_coupon_add_btn:
			couponAddOnClickListener.onClick(v);
			break;
		case R.id.order_payment_coupon_confirm:
			// WeChat payment is blocked before any dialog when the app is not installed.
			if (payTypeView.getPayType().equals("weixinApp") && paymentActivity.isWxNotInstalled()) {
				ToastUtils.showToastMessage(paymentActivity.getString(R.string.weixin_not_install));
				return;
			}
			showCouponConfirmDialog();
			// The event is tracked after the dialog call, even if that call returned early.
			EventTracker.trackEvent(paymentActivity, EventTracker.payment);
			break;

		default:
			break;
		}
	}

	/** 提示请求确认选择支付方式支付 */
	private void showCouponConfirmDialog() {
		// No dialog is shown for a missing or finishing activity.
		if (paymentActivity == null || paymentActivity.isFinishing()) {
			return;
		}
		// The activity holds one shared dialog; any visible one is dismissed before the new one
		// replaces it.
		if (paymentActivity.myDialog != null && paymentActivity.myDialog.isShowing()) {
			paymentActivity.myDialog.dismiss();
		}
		paymentActivity.myDialog = DialogHelper.showDialog(paymentActivity, 0, getString(R.string.warm_tip), paymentActivity.confirmMessage, getString(R.string.order_payment_confirm),
				getString(R.string.order_payment_i_want), 0, new ButtonListener() {
					@Override
					public void onPositive(int requestCode) {
						String payTypeValue = payTypeView.getPayType();
						// Payment is sent when the remaining total trims to "0" or a pay type is
						// chosen; the untrimmed totalPrice goes to the server.
						if ((CommonUtil.trimTrailingZeros(totalPrice).equals("0") || payTypeValue != null)) {
							showDefaultLoading();
							MovieApi.payOrder(sessionTitle, payTypeValue, totalPrice, payResultCallback);
						}
					}

					@Override
					public void onNeutral(int requestCode) {
					}

					@Override
					public void onNegative(int requestCode) {
					}
				});
	}

}

/*
 * Shows the details of a shop order, which may be food or goods, and rebuilds the whole screen
 * from the server's latest response. initData reads the order and a flag from the intent, then
 * loadOrder sends a request whose result comes back through httpCallback. There the response is
 * parsed into orderResult and drawn by showOrderDetails, which also renders the pickup code as a
 * QR code and a barcode. Pull-to-refresh, the refresh button and a successful second request path
 * all call loadOrder again. The order field must be set before any request, and orderResult stays
 * null until the first successful parse, so click handlers check it.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.analytics.EventTracker;
import app.adapter.OrderGoodsAdapter;
import app.constant.AppConfig;
import app.dialog.DialogHelper;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;
import app.util.CommonUtil;

import com.google.zxing.WriterException;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderGoods;
import com.jalladex.custom.net.entity.ShopOrderResult;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopOrderDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
	
	public TextView orderCodeText;
	public ImageView qrCodeImage;
	public ImageView deliveryIcon, barcodeImage;
	public LinearLayout pickupCodeLayout;
	public TextView addressText;
	public TextView oldAddressText;
	public TextView timeText, orderTimeText, mobileText;
	public TextView pickupTipsText, orderNumText;
	/**
	 * Bitmaps made by showBarcode from the current pickup code; each reload replaces them.
	 */
	public Bitmap qrCodeBitmap, barcodeBitmap;
	public ListView goodsListView;
	public TextView refundMessageText;
	public TextView totalPriceLabel;
	public TextView totalPriceText;
	public PullToRefreshScorllView pullToRefreshView;
	public ScrollView scrollView;
	public TextView refreshButton, cancelButton;
	public TextView orderProgressButton;
	public RelativeLayout payingLayout;
	/**
	 * Order passed in under the intent key "ORDER"; it supplies order_num and order_type for
	 * requests, and updateStatusVisibility overwrites its order_status with each response to
	 * detect changes.
	 */
	public Order order;
	/**
	 * Parsed server response; it is null until a details response parses, and every display method
	 * reads it.
	 */
	public ShopOrderResult orderResult;
	public LinearLayout remindLayout, serialNumberTopLayout, codeLayout, addressLayout;
	public TextView serialNumberText, separateRemindText;
	/**
	 * Intent value under "FLAG"; "2" makes back navigation open the home page at index 1 and stops
	 * updateStatusVisibility from broadcasting a status change.
	 */
	public String openFlag;
	public TextView orderStatusText;
	public RelativeLayout earlyPickupLayout, couponLayout;
	public ImageView expandArrow, cinemaStatusImage;
	public TextView earlyPickupTitle, earlyPickupHint, couponValueText;
	public LinearLayout takeOutLayout;
	public TextView takeOutStatusText, takeOutTypeText, takeOutAddressText, takeOutMobileText;
	
	/**
	 * The goods adapter receives this handler; message 1000 makes the list height fit its content
	 * again after the list changes.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1000){
				ViewUtils.fitListViewHeight(goodsListView);
			}
		};
	};
	/**
	 * Starts as the literal "code" until a response sets it to ticket_code; the big-code screen
	 * opened from either code image gets whatever value is current.
	 */
	public String pickupCode = "code";
	
	@Override
	public int getLayoutId() {
		return R.layout.shop_order_details;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle("订单详情");
		mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The cancel and refresh buttons share theme index 12 text colour and background styling; the
	 * progress button uses a fixed grey background instead.
	 */
	@Override
	public void initColor() {
		ThemeHelper.setTextColorByIndex(cancelButton, 12);
		ThemeHelper.setIndexedBackgroundDrawable(cancelButton, 12, true, 60, 3);
		
		ThemeHelper.setTextColorByIndex(refreshButton, 12);
		ThemeHelper.setIndexedBackgroundDrawable(refreshButton, 12, true, 60, 3);
		
		ThemeHelper.setTextColorByIndex(orderProgressButton, 14);
		
		ThemeHelper.setBackgroundDrawableByValue(orderProgressButton, Color.parseColor("#c5c5c5"), true, 60);
		ThemeHelper.setTextColorByIndex(separateRemindText, 11);
		ThemeHelper.setTextColorByIndex(couponValueText, 11);
		ThemeHelper.setBackgroundColorValue(remindLayout, ThemeHelper.resolveColor(22));
		ThemeHelper.setTextColorByIndex(addressText, 17);
		ThemeHelper.setTextColorByIndex(timeText, 17);
		ThemeHelper.setTextColorByIndex(orderTimeText, 14);
		ThemeHelper.setTextColorByIndex(mobileText, 14);
		ThemeHelper.setTextColorByIndex(pickupTipsText, 14);
		ThemeHelper.setTextColorByIndex(orderNumText, 14);
		ThemeHelper.setTextColorByIndex(oldAddressText, 14);
		ThemeHelper.setTextColorByIndex(orderStatusText, 14);

	}

	@Override
	public void initView() {
		pullToRefreshView = (PullToRefreshScorllView) findViewById(R.id.ptr_scrollview);
		scrollView = (ScrollView) findViewById(R.id.sc);
		// The pull-to-refresh wrapper drives the scroll view and calls onRefresh when pulled.
		pullToRefreshView.setRefreshableView(scrollView);
		pullToRefreshView.setOnRefreshListener(this);
		
		takeOutLayout = (LinearLayout) findViewById(R.id.ll_take_out);
		takeOutStatusText = (TextView) findViewById(R.id.tv_take_out_status);
		takeOutTypeText = (TextView) findViewById(R.id.tv_take_out_type);
		takeOutAddressText = (TextView) findViewById(R.id.tv_take_out_address);
		takeOutMobileText = (TextView) findViewById(R.id.tv_take_out_mobile);
		
		remindLayout = (LinearLayout) findViewById(R.id.ll_remind);
		separateRemindText = (TextView) findViewById(R.id.tv_remind2);
		pickupTipsText = (TextView) findViewById(R.id.tv_shop_qucan_remind);
		serialNumberTopLayout = (LinearLayout) findViewById(R.id.ll_xuliehao_top);
		serialNumberText = (TextView) findViewById(R.id.tv_xulehao_white);
		orderStatusText = (TextView) findViewById(R.id.tv_order_status);
		orderNumText = (TextView) findViewById(R.id.tv_order_num);
		orderCodeText = (TextView) findViewById(R.id.tv_order_code);
		qrCodeImage = (ImageView) findViewById(R.id.iv_code);
		deliveryIcon = (ImageView) findViewById(R.id.iv_delivery);
		barcodeImage = (ImageView) findViewById(R.id.iv_yiweima_code);
		pickupCodeLayout = (LinearLayout) findViewById(R.id.li_qupiaoma);
		addressText = (TextView) findViewById(R.id.tv_address);
		timeText = (TextView) findViewById(R.id.tv_time);
		orderTimeText = (TextView) findViewById(R.id.tv_order_time);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		goodsListView = (ListView) findViewById(R.id.lv_shop_list);
		refundMessageText = (TextView) findViewById(R.id.tv_return_ticket);
		totalPriceLabel = (TextView) findViewById(R.id.tv_all_price_left);
		totalPriceText = (TextView) findViewById(R.id.tv_all_price_value);
		scrollView = (ScrollView) findViewById(R.id.sc);
		refreshButton = (TextView) findViewById(R.id.tv_refresh);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		oldAddressText = (TextView) findViewById(R.id.tv_address_old);
		orderProgressButton = (TextView) findViewById(R.id.tv_order_progress);
		payingLayout = (RelativeLayout) findViewById(R.id.re_paying);
		
		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
		couponValueText = (TextView) findViewById(R.id.tv_coupon_value);
		
		earlyPickupLayout = (RelativeLayout) findViewById(R.id.rl_tiqian_qucan);
		codeLayout = (LinearLayout) findViewById(R.id.ll_code);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		expandArrow = (ImageView) findViewById(R.id.iv_zhankai);
		cinemaStatusImage = (ImageView) findViewById(R.id.iv_cinema_status);
		earlyPickupTitle = (TextView) findViewById(R.id.tv_tiqian_qucan);
		earlyPickupHint = (TextView) findViewById(R.id.tv_tiqian_qucan_value);
		
		
		// Each of these views is handled by id in the onClick switch.
		orderProgressButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		barcodeImage.setOnClickListener(this);
		qrCodeImage.setOnClickListener(this);
		earlyPickupLayout.setOnClickListener(this);
		// The pickup-code section and the cinema status image start hidden; showBarcode and
		// showOrderDetails reveal them once a response allows it.
		pickupCodeLayout.setVisibility(View.GONE);
		cinemaStatusImage.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// order must be present, because loadOrder reads order.order_num right away.
		order = (Order) getIntent().getSerializableExtra("ORDER");
		openFlag = getIntent().getStringExtra("FLAG");
		// The dialog shown here is dismissed when httpCallback receives a response.
		showProgressDialog();
		loadOrder(1);
	}

	/**
	 * The flag argument is not read. Pull-to-refresh passes -1 with no progress dialog, and the
	 * other callers pass 1 after showing one.
	 */
	private void loadOrder(int flag) {
		MovieApi.updateOrderTypes(order.order_num,"ticket",order.order_type, httpCallback);
	}

	/**
	 * Handles both requests made here and tells them apart by the configured URL path of the
	 * response.
	 */
	public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String url, HttpResponse result) {
			// Order details response: parse, format the dates, then draw the screen.
			if (url.equals(AppConfig.UrlPath.devicePathF)) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					try {
						DebugLog.logError("mOrderResult", result.data + "");
						hideErrorPage(null);
						orderResult= GsonUtils.jsonToBean(result.data, ShopOrderResult.class);
						// "立即取餐"不按日期格式化
						if (orderResult != null && CommonUtil.isNotBlank(orderResult.delivery_time) && !orderResult.delivery_time.contains("立即取餐")) {
							orderResult.delivery_time = CommonUtil.formatChineseDateMinute(orderResult.delivery_time);
						}
						// create_time is reformatted whenever a result parsed, with no blank
						// check, unlike delivery_time above.
						if (orderResult != null) {
							orderResult.create_time = CommonUtil.formatChineseDateTime(orderResult.create_time);
						}
						showOrderDetails();
						
					} catch (Exception e) {
						// A parse or display failure is only logged; the views keep whatever they
						// showed before.
						dismissProgressDialog();
						e.printStackTrace();
					}
					// The pull indicator is stopped on success and on failure so a pull gesture
					// does not stay in its loading state.
					pullToRefreshView.onRefreshComplete();
				} else {
					pullToRefreshView.onRefreshComplete();
					// Code 205 goes to sessionInvalidate and returns before any error dialog.
					if (result.code == 205) {
						sessionInvalidate(false, 15);
						return;
					}
					// An error dialog appears only when the server sent a non-empty message.
					if (result != null && !TextUtils.isEmpty(result.message)) {
						baseHttpNotOkDialog(3, url, result, null);
					} 
				}
			}else if(url.equals(AppConfig.UrlPath.featurePathS)){
				// On success this path reloads the details so the new order state is shown. It
				// does not call onRefreshComplete.
				dismissProgressDialog();
				if (result.isSuccess()) {
					DebugLog.logError("mOrderResult", " "+result.data);
					loadOrder(1);
				} else {
					if (result.code == 205) {
						sessionInvalidate(false, 15);
						return;
					}
					baseHttpNotOk(3, url, result);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// With flag "2" the home page opens at index 1 before this screen finishes; any other flag
		// just finishes.
		if (openFlag.equals("2")) {
			ActivityNavigator.openHomePageAtIndex(this, 1);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_progress:
			// order_num comes from the parsed result, so a tap before the first response does
			// nothing.
			if (orderResult != null) {
				ActivityNavigator.openOrderProgress(this, orderResult.order_num, order.order_type);
			}
			break;
		case R.id.tv_refresh:
			showProgressDialog();
			loadOrder(1);
			break;
		case R.id.tv_cancel:
			if (order != null) {
				EventTracker.trackEvent(this, EventTracker.cancelCommodity);
				String message = "您是否退货";
				// The confirmation text defaults to a fixed prompt and is replaced by the server's
				// refund dialog_message when refund settings exist.
				if (orderResult != null && orderResult.refund_settings != null) {
					message = orderResult.refund_settings.dialog_message;
				}
				DialogHelper.ButtonListener buttonListener = new DialogHelper.ButtonListener() {
					@Override
					public void onNeutral(int id) {
					}
					
					@Override
					public void onPositive(int id) {
						// Uses orderResult.order_num, and the response to this request arrives in
						// httpCallback.
						showProgressDialog();
						MovieApi.getIdOrderDetail(orderResult.order_num, httpCallback);
					}
					
					@Override
					public void onNegative(int id) {
					}
				};
				DialogHelper.showOkCancelDialog(this, 0,
						getString(R.string.warm_tip), message, 0, buttonListener);
			}
			break;
		
		case R.id.iv_code:
			// Both code images open the same screen with pickupCode; "2" here and "1" for the
			// barcode tell the two apart.
			ActivityNavigator.openBigCode(this, "2", pickupCode);
			break;
			
		case R.id.iv_yiweima_code:
			ActivityNavigator.openBigCode(this, "1", pickupCode);
			break;
			
		case R.id.rl_tiqian_qucan:
			// Tapping the early-pickup row toggles the code section and flips the arrow icon to
			// match.
			if(codeLayout.getVisibility()==View.VISIBLE){
				codeLayout.setVisibility(View.GONE);
				expandArrow.setImageResource(R.drawable.chupiao_icon_jiantouxia);
			}else{
				codeLayout.setVisibility(View.VISIBLE);
				expandArrow.setImageResource(R.drawable.chupiao_icon_jiantoushang);
			}
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// A pull refresh shows no progress dialog; httpCallback ends the pull state through
		// onRefreshComplete.
		loadOrder(-1);
	}
	
	/**
	 * Steps run in a fixed order: status and buttons, prices, text rows, delivery mode, pickup
	 * code, refund button, goods list, and then overrides for goods type and cinema status that
	 * replace earlier text.
	 */
	public void showOrderDetails() {
		DebugLog.logError(tag, " mOrderResult = "+orderResult);
		if(orderResult == null){
			return;
		}
		updateStatusVisibility();
		showOrderStatus();
		totalPriceText.setText("¥" + CommonUtil.trimTrailingZeros(orderResult.total_amount));
		
		// The coupon row is hidden only when save_fee is exactly "0"; for example "5.00" shows the
		// row, and a blank value also shows it.
		if (CommonUtil.isNotBlank(orderResult.save_fee) && orderResult.save_fee.equals("0")) {
			couponLayout.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			couponValueText.setText("-¥" + CommonUtil.trimTrailingZeros(orderResult.save_fee));
		}

		orderNumText.setText("订单编号 ：" + orderResult.order_num);
		// This text is always replaced further down by the ticket_code_type branch.
		orderCodeText.setText("取餐码序列号：" + orderResult.ticket_code);
		orderTimeText.setText("下单时间 ：" + orderResult.create_time);
		mobileText.setText("手机号码 ：" + orderResult.mobile);

		if (CommonUtil.isNotBlank(orderResult.pickup_tips)) {
			pickupTipsText.setVisibility(View.VISIBLE);
			pickupTipsText.setText(orderResult.pickup_tips);
		} else {
			pickupTipsText.setVisibility(View.GONE);
		}

		// is_delivery selects the layout: "2" shows the take-out block, "0" shows counter pickup,
		// and any other value shows a delivery location and time with an early-pickup option. A
		// null value would throw here.
		if (orderResult.is_delivery.equals("2")) {
			addressLayout.setVisibility(View.GONE);
			takeOutLayout.setVisibility(View.VISIBLE);
			oldAddressText.setVisibility(View.GONE);
			takeOutStatusText.setText("订单状态：" + orderResult.delivery_desc);
			takeOutTypeText.setText("送餐方式：外卖配送");
			takeOutAddressText.setText("收货地址：" + orderResult.delivery_location);
			takeOutMobileText.setText("手机号码：" + orderResult.mobile);
			earlyPickupTitle.setText("取餐");
			earlyPickupHint.setText("请凭取餐序列号或二维码至影院前台取餐");
		} else if (orderResult.is_delivery.equals("0")) {
			deliveryIcon.setImageResource(R.drawable.qucan_icon);
			// For counter pickup, addressText is hidden and oldAddressText is shown, and both get
			// the same grey text.
			addressText.setVisibility(View.GONE);
			oldAddressText.setVisibility(View.VISIBLE);
			ViewUtils.setGrayText(addressText, "取餐方式 ：前台自取");
			ViewUtils.setGrayText(oldAddressText, "取餐方式 ：前台自取");
			timeText.setVisibility(View.GONE);
			// The pickup time row and address block appear only when a delivery time was returned.
			if (CommonUtil.isNotBlank(orderResult.delivery_time)) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText("取餐时间 ：" + orderResult.delivery_time);
				addressLayout.setVisibility(View.VISIBLE);
			} else {
				addressLayout.setVisibility(View.GONE);
			}
			earlyPickupTitle.setText("取餐");
			earlyPickupHint.setText("请凭取餐序列号或二维码至影院前台取餐");
		} else {
			deliveryIcon.setImageResource(R.drawable.songcan_icon);
			timeText.setVisibility(View.VISIBLE);
			mobileText.setVisibility(View.VISIBLE);
			oldAddressText.setVisibility(View.GONE);
			addressText.setText("送餐地点 ∶" + orderResult.delivery_location);
			timeText.setText("送餐时间 ∶" + orderResult.delivery_time);
			earlyPickupTitle.setText("提前取餐");
			earlyPickupHint.setText("如需提前取餐，请凭取餐序列号或二维码至影院前台取餐");
		}

		// ticket_code_type "0" joins the two serials into one string. Any other non-blank value
		// shows them as pickup code and verification code separated by two ideographic spaces. A
		// blank value falls back to ticket_code.
		if (CommonUtil.isNotBlank(orderResult.ticket_code_type)) {
			if (orderResult.ticket_code_type.equals("0")) {
				orderCodeText.setText("取货码序列号：" + orderResult.serial_number_1 + orderResult.serial_number_2);
			} else {
				orderCodeText.setText("取货码：" + orderResult.serial_number_1 + "\u3000\u3000验证码："
						+ orderResult.serial_number_2);
			}
		} else {
			orderCodeText.setText("取货码序列号：" + orderResult.ticket_code);
		}
		// 显示取货码
		pickupCode = orderResult.ticket_code;
		// showBarcode reads the pickupCode value assigned just above.
		showBarcode();

		// 去退货
		updateRefundVisibility();

		// 加载商品列表
		List<OrderGoods> orderGoods = orderResult.goods_detail;
		// Goods are grouped by their code. The map keeps one key per distinct non-blank code, so
		// codes A, A, B give length 2.
		if (orderGoods != null && orderGoods.size() > 0) {
			int count = orderResult.goods_detail.size();
			Map<String, List<OrderGoods>> gGoods = new HashMap<String, List<OrderGoods>>();

			for (int i = 0; i < count; i++) {
				OrderGoods goods = orderResult.goods_detail.get(i);
				// After the loop, orderResult.type holds the last item's type, and the goods-type
				// text switch below reads that value.
				orderResult.type = goods.type;
				if (CommonUtil.isNotBlank(goods.code)) {
					gGoods.put(goods.code, new ArrayList<OrderGoods>());
				}
			}

			int length = gGoods.size();
			
			// Take-out orders always use the flat list below, whatever their codes.
			if(orderResult.is_delivery.equals("2")){
				//2为外卖配送订单
				length =  0;
			}
			
			if (length > 0) {
				// Items are regrouped by code. Items with a blank code are left out, so codes A,
				// blank, B list only A and B. Group order follows HashMap iteration, not response
				// order.
				for (int i = 0; i < count; i++) {
					OrderGoods goods = orderResult.goods_detail.get(i);
					if (CommonUtil.isNotBlank(goods.code)
							&& gGoods.containsKey(goods.code)) {
						gGoods.get(goods.code).add(goods);
					}
				}

				List<OrderGoods> allList = new ArrayList<OrderGoods>();
				for (String key : gGoods.keySet()) {
					allList.addAll(gGoods.get(key));
				}

				// A single group hides the reminder; several groups show separate_message in it.
				if (length == 1) {
					remindLayout.setVisibility(View.GONE);
					serialNumberTopLayout.setVisibility(View.GONE);
				} else {
					remindLayout.setVisibility(View.VISIBLE);
					separateRemindText.setText(orderResult.separate_message);
					serialNumberTopLayout.setVisibility(View.GONE);
				}
				goodsListView.setAdapter(new OrderGoodsAdapter(this, allList, true, handler));
			} else {
				// With no codes, or for take-out, the list shows goods_detail unchanged with the
				// grouping flag false.
				remindLayout.setVisibility(View.GONE);
				findViewById(R.id.v_line).setVisibility(View.GONE);
				serialNumberTopLayout.setVisibility(View.VISIBLE);
				serialNumberText.setVisibility(View.GONE);
				goodsListView.setAdapter(new OrderGoodsAdapter(this, orderResult.goods_detail, false, handler));
			}
			// The height is fitted now; the adapter's 1000 message through the handler can fit it
			// again later.
			ViewUtils.fitListViewHeight(goodsListView);
		} else {
			goodsListView.setVisibility(View.GONE);
		}
		
		// 前台自取的商品订单改用取货文案
		if(orderResult.is_delivery.equals("0") && orderResult.type.equals("2")){
			// Counter pickup of goods type "2" replaces the food-pickup wording set earlier with
			// goods-pickup wording.
			ViewUtils.setGrayText(oldAddressText, "取货方式 ：前台自取");
			earlyPickupTitle.setText("取货");
			earlyPickupHint.setText("请凭二维码或取货码至影院前台取货");
		}
		
		// Any cinema_status other than "1" dims the code text and images to 20% and strikes
		// through the code; status "2" also shows the status image.
		if(!orderResult.cinema_status.equals("1")){
			orderCodeText.setAlpha(0.2f);
			barcodeImage.setAlpha(0.2f);
			qrCodeImage.setAlpha(0.2f);
			// setFlags replaces every paint flag, including anti-aliasing, which is why
			// anti-aliasing is turned back on next.
			orderCodeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			orderCodeText.getPaint().setAntiAlias(true); // 设置抗锯齿
			if(orderResult.cinema_status.equals("2")){
				cinemaStatusImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Fills the status line from delivery_status_desc.
	 */
	private void showOrderStatus() {
		if(orderResult == null){
			return;
		}
		String orderStatus = "订单状态 ："+ orderResult.delivery_status_desc;
		orderStatusText.setText(orderStatus);
		String status = orderResult.delivery_status_code;
		if (CommonUtil.isNotBlank(status)) {
			if (status.equals("1")) {
			} else if (status.equals("2")) {
			} else if (status.equals("3")) {
			} else if (status.equals("4")) {
			} else if (status.equals("5")) {
			} else if(status.equals("6")){
			}
		}
	}
	
	/**
	 * The QR code is 260/2 = 130 dp square and the barcode is 640/2 by 150/2 = 320 by 75 dp. If
	 * encoding throws WriterException, both images are hidden but the pickup-code layout stays
	 * visible.
	 */
	private void showBarcode(){
		if(CommonUtil.isNotBlank(pickupCode)){
				pickupCodeLayout.setVisibility(View.VISIBLE);
					try {
						qrCodeBitmap = ViewUtils
								.createQrCode(
										pickupCode, ViewUtils.dp2px(this, 260 / 2),
										ViewUtils.dp2px(this, 260 / 2));
						qrCodeImage.setImageBitmap(qrCodeBitmap);
						barcodeBitmap = ViewUtils.createBarcode(pickupCode, ViewUtils.dp2px(this, 640 / 2), ViewUtils.dp2px(this, 150/2));
						barcodeImage.setImageBitmap(barcodeBitmap);
						qrCodeImage.setVisibility(View.VISIBLE);
						barcodeImage.setVisibility(View.VISIBLE);
						codeLayout.setVisibility(View.VISIBLE);
					} catch (WriterException e) {
						e.printStackTrace();
						qrCodeImage.setVisibility(View.GONE);
						barcodeImage.setVisibility(View.GONE);
					}
		}else{
			pickupCodeLayout.setVisibility(View.GONE);
		}
	}
	
	private void updateStatusVisibility() {
		if(orderResult == null){
			return;
		}
		
		// Compares the status from the intent with the server's status, then stores the server
		// value so the next reload compares against it.
		boolean statusChanged = !TextUtils.equals(order.order_status, orderResult.order_status);
		order.order_status = orderResult.order_status;
		if(!openFlag.equals("2") && statusChanged){
			sendBroadcast("REFUNDSUCCESS", 0, null);
		}
		
		// parseIntSafe handles a non-numeric status; values not listed leave the buttons as they
		// are. Cancel visibility set here is decided again by updateRefundVisibility later in
		// showOrderDetails.
		switch (CommonUtil.parseIntSafe(orderResult.order_status)) {
		case 3:
			cancelButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 1:
			dismissProgressDialog();
			refreshButton.setVisibility(View.GONE);
			break;
		case 2:
		case 4:
			dismissProgressDialog();
			refreshButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			break;
		case 7:
			dismissProgressDialog();
			refreshButton.setVisibility(View.GONE);
			// Status 7 broadcasts on every load, whether or not the status changed.
			sendBroadcast("REFUNDSUCCESS", 0, null);
			break;
		case 9:
			dismissProgressDialog();
			refreshButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			break;
		case 8:
			cancelButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Shows the server message line when present. The cancel button is visible only when refund is
	 * "1", order_can_refund is "1" and cinema_status is "1"; a missing refund_settings hides it.
	 */
	private void updateRefundVisibility(){
		if(CommonUtil.isNotBlank(orderResult.message)){
			refundMessageText.setVisibility(View.VISIBLE);
			refundMessageText.setText(orderResult.message);
		}else{
			refundMessageText.setVisibility(View.GONE);
		}
		
		if(orderResult.refund_settings != null && CommonUtil.isNotBlank(orderResult.refund_settings.refund) && orderResult.refund_settings.refund.equals("1")){
			if(!orderResult.refund_settings.order_can_refund.equals("1")||!orderResult.cinema_status.equals("1")){
				cancelButton.setVisibility(View.GONE);
			}else{
				cancelButton.setVisibility(View.VISIBLE);
			}
		}else{
			cancelButton.setVisibility(View.GONE);
		}
	}
}

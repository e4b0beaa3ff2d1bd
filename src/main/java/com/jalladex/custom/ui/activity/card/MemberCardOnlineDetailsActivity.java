/*
 * Shows the details of an online member card passed in the intent and lets the user open, renew or
 * redeem it with a payment password. initData sends a request built from the card's id, bound
 * cinema and exchange code, and every response comes back to the one httpListener, which picks its
 * branch by request path. The extraPathH response fills the applicable-cinema list, card info and
 * pay button state. Pressing pay leads through a notice dialog to a six-digit password keyboard,
 * whose hashed password goes into a pay or exchange-code request. orderNum is shared by the order,
 * payment-check and promotion steps, and the handler both re-polls payment status and acts on
 * messages it receives.
 */
package com.jalladex.custom.ui.activity.card;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.ElectronicCard;
import com.jalladex.custom.entity.ElectronicCinema;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.entity.PrivilegeOnLine;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import app.constant.AppConfig;

import app.context.AppContext;

import app.adapter.CinemaListAdapter;
import app.adapter.PrivilegeAdapter;

import app.analytics.EventTracker;

import app.dialog.DialogHelper;

import app.dialog2.NumKeyboardDialog;
import app.dialog2.OnlineCardStatusDialog;

import app.theme.ThemeHelper;

import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;

import app.util2.DebugLog;
import app.util2.Md5Hasher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields are bound in initView, while the card data and cinema list are filled from the server
 * responses that reach httpListener.
 */
public class MemberCardOnlineDetailsActivity extends BaseActivity implements View.OnClickListener {

	private View priceLayout;
	// 底部布局
	private View bottomLayout;
	// 网络错误的layout
	private RelativeLayout errorLayout;
	// 网络错误的warning
	private TextView errorWarningText;
	private ImageView cardImage;

	private LinearLayout privilegeLayout;
	private View privilegeLine;
	private LinearLayout cardInfoLayout;

	private ListViewForScrollView privilegeList;

	private TextView priceTopText, validateTimeText, cardCinemaText;

	// 在线卡的描述
	private TextView onlineCardDescText;
	private TextView cinemaTitle, needKnowText, payButton, priceText, agreementText, allCinemasButton,
			cinemaTitleValue;
	private ListViewForScrollView cinemaList;
	private ImageView checkIcon;

	private List<ElectronicCinema> cinemas;
	private ElectronicCard cardDetail, cardInfo;

	private String promotionUrl = "";

	/**
	 * Used as both the pay button label and a marker: when the button shows this text, tapping pay
	 * re-queries the order instead of starting a new payment.
	 */
	private String refreshText = "刷新";
	// 激活失败
	private String openFailText = "开卡失败";
	// 激活成功
	private String openSuccessText = "开卡成功";

	private String noCinemaText = "适用影城(当前城市没有适用的影城)";

	// 兑换码绑定结果: 1 成功, -1 失败
	private int loadState;

	/**
	 * Message 1 comes from checkOrderPaid two seconds after the first query; messages 100 to 102
	 * read statusCode, type, orderNum and promotionUrl, so those fields must already be set. The
	 * handler is also passed to OnlineCardStatusDialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 查询用户支付结果
				if (loadState != 1) {
					// Only one follow-up query is made per checkOrderPaid call, because nothing
					// here re-posts message 1.
					MovieApi.markOrderPaid(orderNum, httpListener);
				}
			} else if (msg.what == 100) {
				// 开卡成功提示框的点击事件
				if (statusCode.equals("2") || statusCode.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString(AppConfig.ExtraKey.onlineCardStatus, statusCode);
					bundle.putString(AppConfig.ExtraKey.orderNum, orderNum);
					// Callers that add a card during order confirmation get the MEMBER_CARD_ADD
					// broadcast; all other entry types get onlineCardKatong.
					if (type.equals(AppConfig.ExtraKey.orderConfirmAddCardTicket)
							|| type.equals(AppConfig.ExtraKey.orderConfirmAddCardGoods)) {
						sendBroadcast("MEMBER_CARD_ADD", 0, bundle);
					} else {
						sendBroadcast(AppConfig.EventAction.onlineCardKatong, 0, bundle);
					}
					// Cleared alongside the broadcast so that onResume, if reached, does not start
					// another paid-order check.
					needRefresh =false;
					if (type.equals(AppConfig.ExtraKey.guaguaka)) {
						finish();
						return;
					} else if(!type.equals(AppConfig.ExtraKey.orderConfirmOpenCard)
							&& !type.equals(AppConfig.ExtraKey.orderConfirmAddCardTicket)
							&& !type.equals(AppConfig.ExtraKey.orderConfirmAddCardGoods)){
						// 跳转到首页
						ActivityNavigator.openHomePageAtIndex(MemberCardOnlineDetailsActivity.this, 0);
					}
				}
				finish();
			} else if (msg.what == 101) {
				// 跳转到我的会员卡列表
				sendBroadcast(AppConfig.EventAction.onlineCardKatong, 0, null);
				needRefresh =false;
				ActivityNavigator.openMyCardList(MemberCardOnlineDetailsActivity.this, false, "");
				finish();
			} else if (msg.what == 102) {
				// 打开活动页面
				PromotionData promotionData = new PromotionData();
				// The current order number is appended as a query parameter, so promotionUrl is
				// expected to already contain a query string; it is set only when a result carries
				// an activity url.
				promotionData.promotion_url = promotionUrl + "&orderNum=" + orderNum;
				promotionData.promotion_name = "";
				promotionData.type = 17;
				ActivityNavigator.openPromotionDetail(MemberCardOnlineDetailsActivity.this, promotionData);
			}
		}
	};

	private String type = "";
	/**
	 * Starts true, but the first onResume does nothing because orderNum is still empty; afterwards
	 * it becomes true only when the onlineCardKatong broadcast arrives.
	 */
	private boolean needRefresh = true;

	/**
	 * 激活成功后返回的状态
	 */
	private String statusCode = "";

	/**
	 * 影院的列表的比较器 (先按距离排序，再按名称排序)
	 */
	private Comparator<CinemaData> cinemaComparator = new Comparator<CinemaData>() {
		public int compare(CinemaData d1, CinemaData d2) {
			int distanceMe1 = d1.distanceMe;
			int distanceMe2 = d2.distanceMe;
			if (distanceMe1 != distanceMe2) {
				return distanceMe1 - distanceMe2;
			} else if (!d1.name.equals(d2.name)) {
				return d1.name.compareTo(d2.name);
			} else {
				return 0;
			}
		}
	};

	/**
	 * Status string of the card from the details response: "1" is treated as a new card priced by
	 * price, "2" as a renewal priced by renew_price, and "3" and "4" gray out the pay button.
	 */
	private String cardStatus = "";
	// 支付的金额
	private String payPrice = "";
	// 订单号
	private String orderNum = "";

	private String cityId = "";

	private String cityName = "";

	@Override
	public void initData() {
		// Without a card nothing is requested, so the screen keeps the empty texts set in
		// initView.
		cardDetail = (ElectronicCard) getIntent().getSerializableExtra("CARD");

		type = getIntent().getStringExtra("TYPE");

		DebugLog.logError(tag, " mType =" + type);
		if (null == cardDetail) {
			return;
		}
		// For exchange-code opening the price bar is hidden and the bottom bar is given a fixed
		// 55dp height.
		if (type.equals(AppConfig.ExtraKey.codeOpenCard)) {
			payButton.setText("立即兑换");
			// 兑换在线卡隐藏底部固定价格
			priceLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
			params.height = CommonUtil.dipToPx(this, 55.0F);
			bottomLayout.setLayoutParams(params);
		}
		showProgressDialog();
		MovieApi.bindCardExchange(cardDetail.id, cardDetail.bind_cinema_id, cardDetail.exchange_code, httpListener);
	}

	private ApiListener httpListener = new ApiListener() {
		@Override
		public void onHttpResult(String path, HttpResponse resp) {
			// Card details response: groups the applicable cinemas by city, puts the card's city
			// first, and fills the card info and pay button.
			if (path.equals(AppConfig.UrlPath.extraPathH)) {
				if (resp.isSuccess()) {
					hideErrorPage(null);
					DebugLog.logError(tag, " onLineHttpListener data = " + resp.data);
					String cinemaObject = GsonUtils.getJsonString(resp.data, "cinema_all");
					cinemas = (List<ElectronicCinema>) GsonUtils.jsonToType(cinemaObject,
							new TypeToken<List<ElectronicCinema>>() {
							}.getType());
					if (null != cinemas && cinemas.size() > 0) {
						boolean isIn = false;
						int curCount = 0, allcount = 0;
						// 获取首页的城市信息
						City city = AppContext.getInstance().settings.getCity();
						// The city name from settings is the default label, replaced by the group
						// name if the card's city_id matches a group.
						cityId = cardDetail.city_id;
						cityName = city.name;
						if (CommonUtil.isNotBlank(cityId)) {
							int size = cinemas.size();
							for (int i = 0; i < size; i++) {
								// Moving the match to index 0 shifts only the earlier entries,
								// which are already counted, so the loop still visits every later
								// group exactly once. For example, groups A with 2 cinemas and B
								// (the card's city) with 3 give B first, curCount 3 and allcount
								// 5.
								if (cityId.equals(cinemas.get(i).id)) {
									isIn = true;
									ElectronicCinema cinemasItem = cinemas.get(i);
									cityName = cinemasItem.name;
									cinemas.remove(i);
									cinemas.add(0, cinemasItem);

									curCount = null == cinemasItem.cinema ? 0 : cinemasItem.cinema.size();
									allcount = allcount + curCount;
									List<CinemaData> datas = cinemasItem.cinema;
									if (null != datas && datas.size() > 0) {
										AppContext.getInstance().settings.getMyLat();
										AppContext.getInstance().settings.getMyLon();
										Collections.sort(cinemasItem.cinema, cinemaComparator);
									}
								} else {
									allcount = allcount + (null == cinemas.get(i).cinema ? 0 : cinemas.get(i).cinema.size());

								}
							}
						}
						DebugLog.logError(tag, " isIn = " + isIn + " curCount = " + curCount + " allcount = " + allcount);
						// curCount is never negative, so the title and count text are always set
						// here and may be overwritten below when no group matched.
						if (curCount >= 0) {
							setCinemaTitle("适用影城");
							cinemaTitleValue
									.setText(cityName + "地区" + curCount + "家，全国" + allcount + "家");
						}

						// At first only the card's own city group is listed; the full list is
						// shown by the all-cinemas button.
						if (isIn) {
							List<ElectronicCinema> oneList = new ArrayList<ElectronicCinema>();
							oneList.add(cinemas.get(0));
							cinemaList.setAdapter(new CinemaListAdapter(MemberCardOnlineDetailsActivity.this, oneList,
									cityId, cityName));
						} else {

							setCinemaTitle(noCinemaText);
							cinemaTitleValue.setText("当前城市没有适用的影城");
						}

						// The button stays visible unless there is a single group holding exactly
						// one cinema; a group with a null cinema list also shows it.
						if (cinemas.size() > 1 || cinemas.get(0).cinema == null || cinemas.get(0).cinema.size() > 1) {
							// 显示 全部影城
							allCinemasButton.setVisibility(View.VISIBLE);
						} else {
							// 隐藏 全部影城
							allCinemasButton.setVisibility(View.GONE);
						}
					} else {
						setCinemaTitle(noCinemaText);
						cinemaTitleValue.setText("当前城市没有适用的影城");
						allCinemasButton.setVisibility(View.GONE);

					}
					cardInfo = GsonUtils.jsonToBean(resp.data, ElectronicCard.class);
					showCardInfo();

					// 更新支付按钮
					if (null != cardInfo) {
						updatePayButton(cardInfo.status, cardInfo.msg);
					}

				} else {
					// Failures show the inline error page, using the server message when it is not
					// blank.
					errorLayout.setVisibility(View.VISIBLE);
					if (CommonUtil.isNotBlank(resp.message)) {
						errorWarningText.setText(resp.message);
					} else {
						errorWarningText.setText("数据错误");
					}
				}
				dismissProgressDialog();

			} else if (path.equals(AppConfig.UrlPath.extraPathG)) {
				// 创建待支付订单
				dismissProgressDialog();
				if (resp.isSuccess()) {
					DebugLog.logError(tag, " onLineHttpListener data = " + resp.data);

					// Order branch: the response supplies the order number and order_time, and
					// order_time becomes the lock TTL passed to the payment screen.
					String orderNumData = GsonUtils.getJsonString(resp.data, "order_num");
					String order_time = GsonUtils.getJsonString(resp.data, "order_time");
					DebugLog.logError(tag, " onLineHttpListener order_num = " + orderNumData + " order_time = "
							+ order_time);
					Order order = new Order();
					order.order_num = orderNumData;
					// payPrice was set from price or renew_price when the password was entered, so
					// the order total matches what was sent to the server.
					order.total_price = CommonUtil.trimTrailingZeros(payPrice);
					// 影院的id
					order.cinema_id = cardInfo.cinema_id;
					orderNum = orderNumData;
					LockSeatInfo lockSeatInfo = new LockSeatInfo();
					lockSeatInfo.lock_ttl = order_time;
					
					//要实现限额0元支付的卡直接免密码支付掉
					try{
						// A price that parses to exactly zero skips the payment screen and goes
						// straight to checking the order; for example "0.00" does. A value that
						// fails to parse only prints a stack trace and falls through to the
						// payment screen.
						float totalPrice = Float.parseFloat(payPrice);
						if(totalPrice == 0){
							checkOrderPaid();
							return;
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
					ActivityNavigator.openOrderPayment(MemberCardOnlineDetailsActivity.this, order, lockSeatInfo,
							"3");
				} else {
					// 验证密码出问题了
					if (resp.code == HttpResponse.CODE_PASSWORD_ERROR) {
						// 重新输入密码
						baseHttpNotOkDialog(3, path, resp, new DialogHelper.ButtonListener() {

							@Override
							public void onPositive(int which) {
								showPasswordDialog();
							}

							@Override
							public void onNeutral(int which) {
							}

							@Override
							public void onNegative(int which) {
							}
						});
					} else {
						baseHttpNotOk(3, path, resp);
					}
				}
			} else if (path.equals(AppConfig.UrlPath.extraPathJ)) {
				// 会员卡 绑定兑换码
				dismissProgressDialog();
				// loadState records the outcome, which the delayed check in the handler reads.
				if (resp.isSuccess()) {
					loadState = 1;
					DebugLog.logError(tag, " onLineHttpListener data = " + resp.data);
					handleOpenCardResult(resp);

				} else {
					loadState = -1;
					baseHttpNotOk(3, path, resp);
				}

			} else if (path.equals(AppConfig.UrlPath.extraPathO)) {
				// 用户已经购买过 用会员卡支付
				dismissProgressDialog();
				if (resp.isSuccess()) {
					// The order number here is read from the key "orderNum", unlike the
					// "order_num" key in the order branch.
					String orderNumData = GsonUtils.getJsonString(resp.data, "orderNum");
					orderNum = orderNumData;
					handleOpenCardResult(resp);

				} else {
					// 验证密码出问题了
					if (resp.code == HttpResponse.CODE_PASSWORD_ERROR) {
						// 重新输入密码
						baseHttpNotOkDialog(3, path, resp, new DialogHelper.ButtonListener() {

							@Override
							public void onPositive(int which) {
								showPasswordDialog();
							}

							@Override
							public void onNeutral(int which) {
							}

							@Override
							public void onNegative(int which) {
							}
						});
					} else {
						baseHttpNotOk(3, path, resp);
					}
				}
			}
		}

	};

	/**
	 * 查询订单支付状态，2秒后再查询一次
	 */
	private void checkOrderPaid() {
		// The first query runs at once and message 1 is posted to run a second one 2000 ms later,
		// unless loadState is 1 by then.
		showProgressDialog();
		MovieApi.markOrderPaid(orderNum, httpListener);
		handler.sendEmptyMessageDelayed(1, 2000);

	}

	private void showCardInfo() {
		if (null != cardInfo) {
			priceTopText.setText(CommonUtil.trimTrailingZeros(cardInfo.price));
			validateTimeText.setText("(" + cardInfo.month + ")");
			cardCinemaText.setText(cardInfo.out_level_name);
			onlineCardDescText.setText(cardInfo.card_type_desc);
			
			// Background id is "0" only when card_recharge_type is exactly "1"; any other or blank
			// value uses "1".
			String bgId = "1";
			if(CommonUtil.isNotBlank(cardInfo.card_recharge_type) && cardInfo.card_recharge_type.equals("1")){
				bgId = "0";
			}
			ViewUtils.setCouponBackground(cardCinemaText, cardImage, bgId,
					cardInfo.color,cardInfo.card_bg_type,cardInfo.card_bg_url);
			// 设置协议字体颜色
			ThemeHelper.setTextColorByIndex(agreementText, 12);
			agreementText.setText("《会员卡协议》");
			ThemeHelper.setTextColorByIndex(cardCinemaText, 13);

			DebugLog.logError(tag, " cinemaid= " + cardInfo.cinema_id);
			List<PrivilegeOnLine> list = cardInfo.privilege;
			// The privilege section is shown only for a non-empty list; otherwise the whole parent
			// layout is hidden.
			if (null != list && list.size() > 0) {
				privilegeLayout.setVisibility(View.VISIBLE);
				privilegeList.setVisibility(View.VISIBLE);
				privilegeLine.setVisibility(View.VISIBLE);
				privilegeList.setAdapter(new PrivilegeAdapter(cardInfo.privilege));
			} else {
				privilegeLayout.setVisibility(View.GONE);
			}

			// A blank notice_item hides the card info layout rather than showing empty text.
			if (CommonUtil.isNotBlank(cardInfo.notice_item)) {
				needKnowText.setText(cardInfo.notice_item);
			} else {
				cardInfoLayout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(getString(R.string.card_detail_online));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_membercardonline;
	}

	@Override
	public void initView() {
		priceLayout = findViewById(R.id.ll_price);
		bottomLayout = findViewById(R.id.ll_bottom);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
		errorWarningText = (TextView) findViewById(R.id.error_page_warning);
		errorLayout.setVisibility(View.GONE);

		privilegeList = (ListViewForScrollView) findViewById(R.id.lv_tequan);
		cinemaList = (ListViewForScrollView) findViewById(R.id.lv_cinemas);
		cardImage = (ImageView) findViewById(R.id.ll_card_details);

		privilegeLayout = (LinearLayout) findViewById(R.id.ll_card_tequan_parent);

		privilegeLine = findViewById(R.id.view_line);
		cardInfoLayout = (LinearLayout) findViewById(R.id.ll_card_info);
		cinemaTitle = (TextView) findViewById(R.id.tv_cinema_title);
		cinemaTitleValue = (TextView) findViewById(R.id.tv_cinema_title_value);

		needKnowText = (TextView) findViewById(R.id.tv_card_need_know);
		allCinemasButton = (TextView) findViewById(R.id.tv_cinemas_all);
		payButton = (TextView) findViewById(R.id.tv_pay);

		priceText = (TextView) findViewById(R.id.tv_price);

		agreementText = (TextView) findViewById(R.id.tv_user_agreement);

		checkIcon = (ImageView) findViewById(R.id.iv_checked);

		priceTopText = (TextView) findViewById(R.id.tv_price_top);
		validateTimeText = (TextView) findViewById(R.id.tv_validate_time);

		onlineCardDescText = (TextView) findViewById(R.id.tv_online_card_desc);

		cardCinemaText = (TextView) findViewById(R.id.tv_card_cinema);

		priceTopText.setText("");
		validateTimeText.setText("");
		onlineCardDescText.setText("");

		cardImage.setVisibility(View.VISIBLE);

		// The agreement box starts checked, so the pay button works until the user unticks it.
		checkIcon.setSelected(true);

		payButton.setOnClickListener(this);
		checkIcon.setOnClickListener(this);
		allCinemasButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cinemas_all:
			// 显示全部适用影城
			if (null != cinemas && cinemas.size() > 0) {
				cinemaList.setAdapter(new CinemaListAdapter(MemberCardOnlineDetailsActivity.this, cinemas, cityId,
						cityName));
				allCinemasButton.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_checked:
			// 同意用户协议
			if (cardStatus.equals("1") || cardStatus.equals("2")) {
				if (checkIcon.isSelected()) {
					checkIcon.setSelected(false);
					// 按钮置灰
					ThemeHelper.setBackgroundColorIndex(payButton, 7);
				} else {
					checkIcon.setSelected(true);
					// 点击后按钮恢复到原先的背景色
					payButton.setBackgroundResource(R.drawable.shape_online_details_kaitong_bg);
				}
			}
			break;
		case R.id.tv_pay:
			// 支付并激活
			if (checkIcon.isSelected()) {
				String btnStr = payButton.getText().toString();
				if (CommonUtil.isNotBlank(btnStr) && btnStr.equals(refreshText)) {
					showProgressDialog();
					MovieApi.markOrderPaid(orderNum, httpListener);
					return;
				}
				if (type.equals(AppConfig.ExtraKey.codeOpenCard)) {
					// 兑换码开会员卡
					showNoticeDialog(cardInfo.notice);
					return;
				}
				if (CommonUtil.isNotBlank(btnStr) && btnStr.equals(openFailText)) {
					return;
				}
				if (cardStatus.equals("1")) {
					// 在线会员卡发现新卡的点击按钮的埋点
					EventTracker.trackEvent(this, EventTracker.newCard);
					payPrice = cardInfo.price;
					showNoticeDialog(cardInfo.notice);
				} else if (cardStatus.equals("2")) {
					payPrice = cardInfo.renew_price;
					showNoticeDialog(cardInfo.notice);
				}
			} else {
				ToastUtils.showToastMessage("请仔细阅读影院会员卡协议并同意");
			}
			break;
		case R.id.tv_user_agreement:
			// 用户协议
			if (null != cardInfo) {
				PromotionData promotionData = new PromotionData();
				promotionData.promotion_url = cardInfo.url;
				promotionData.type = 7;
				ActivityNavigator.openOnlineCardAgreement(MemberCardOnlineDetailsActivity.this, promotionData);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新支付按钮(在线卡激活、续费、领取优惠券)
	 * 
	 */
	private void updatePayButton(String status, String msg) {
		// cardStatus is saved even when blank, which stops the agreement toggle and pay flow from
		// acting on a status left from before.
		cardStatus = status;
		if (CommonUtil.isNotBlank(status)) {
			// 点击后按钮恢复到原先的背景色
			payButton.setBackgroundResource(R.drawable.shape_online_details_kaitong_bg);
			// The price shown defaults to price and is replaced by renew_price for status "2".
			ViewUtils.setPrice(priceText, CommonUtil.trimTrailingZeros(cardInfo.price));
			if (status.equals("2")) {
				ViewUtils.setPrice(priceText, CommonUtil.trimTrailingZeros(cardInfo.renew_price));
			} else if (status.equals("3")) {
				// 按钮置灰
				ThemeHelper.setBackgroundColorIndex(payButton, 7);
			} else if (status.equals("4")) {
				// 按钮置灰
				ThemeHelper.setBackgroundColorIndex(payButton, 7);
			}

		}
	}

	private void setCinemaTitle(String content) {
		ViewUtils.setColoredText(cinemaTitle, content, ThemeHelper.resolveColor(14), 4, content.length());
		cinemaTitle.setText("适用影城");
	}

	/**
	 * 在线卡:兑换成功、开卡成功、续费成功加入在线卡
	 * 
	 */
	private void handleOpenCardResult(HttpResponse resp) {
		// statusCode is kept only when the response carries a non-blank status, so an empty status
		// leaves the earlier value for the handler.
		String statusData = GsonUtils.getJsonString(resp.data, "status");
		if (CommonUtil.isNotBlank(statusData)) {
			statusCode = statusData;

		}
		String msgData = GsonUtils.getJsonString(resp.data, "msg");
		String showOpenCardDesc = "";
		String openCardSuccDesc = "";
		String openCardSuccPic = "";
		// 获取开卡成功的提示信息(apply_card_msg)
		String apply_card_msg = GsonUtils.getJsonString(resp.data, "apply_card_msg");
		// apply_card_msg is a nested JSON string; its three fields are passed unchanged to the
		// success dialog.
		if (CommonUtil.isNotBlank(apply_card_msg)) {
			// 是否显示开卡成功图片、开卡成功描述、开卡成功图片URL
			showOpenCardDesc = GsonUtils.getJsonString(apply_card_msg, "is_show_open_card_succ_pic");
			openCardSuccDesc = GsonUtils.getJsonString(apply_card_msg, "open_card_succ_desc");
			openCardSuccPic = GsonUtils.getJsonString(apply_card_msg, "open_card_succ_pic");
		}

		String activityStr = GsonUtils.getJsonString(resp.data, "activity");
		String activityUrl = "";
		// 获取活动的地址
		if (CommonUtil.isNotBlank(activityStr)) {
			activityUrl = GsonUtils.getJsonString(activityStr, "url");
			promotionUrl = activityUrl;
		}

		if (CommonUtil.isNotBlank(statusData)) {
			// Status "2" opens the status dialog with the handler; "3" shows the message and
			// resets the button label for another try; "1" shows the message and switches the
			// button to refreshText so the next tap re-queries the order.
			if (statusData.equals("2")) {
				// 激活成功后
				payButton.setBackgroundResource(R.drawable.shape_online_details_kaitong_bg);
				OnlineCardStatusDialog mDialog = new OnlineCardStatusDialog(MemberCardOnlineDetailsActivity.this,
						handler, type, showOpenCardDesc, openCardSuccDesc, openCardSuccPic, statusData, activityUrl);
				mDialog.show();
			} else if (statusData.equals("3")) {
				showTipDialog(msgData);
				payButton.setBackgroundResource(R.drawable.shape_online_details_kaitong_bg);
				if (type.equals(AppConfig.ExtraKey.codeOpenCard)) {
					payButton.setText("立即兑换");
				} else {
					payButton.setText("立即开通");
				}
			} else if (statusData.equals("1")) {
				payButton.setBackgroundResource(R.drawable.shape_online_details_kaitong_bg);
				payButton.setText(refreshText);
				showTipDialog(msgData);

			}
		}
	}

	/*
	 * 支付密码输入键盘
	 */
	private void showPasswordDialog() {
		// The request is sent only when the keyboard closes with exactly six characters; any other
		// length closes silently without a request.
		final NumKeyboardDialog keyboardDialog = new NumKeyboardDialog(this);
		keyboardDialog.show();
		keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				// 密码明文，用于付款密码
				String password = keyboardDialog.getPassword();
				DebugLog.logError(tag, " pwd length = " + (password == null ? 0 : password.length()));
				if (CommonUtil.isNotBlank(password)) {
					if (password.length() == 6) {
						// 对支付密码进行md5加密以后进行传输
						password = Md5Hasher.md5Hex(password);
						showProgressDialog();
						if (type.equals(AppConfig.ExtraKey.codeOpenCard)) {
							MovieApi.bindExchangeCode(cardDetail.exchange_code, password, cardDetail.bind_cinema_id,
									httpListener);
						} else {

							// The price is re-read from cardInfo here, so payPrice matches the
							// status at the moment of payment; statuses other than "1" and "2"
							// send nothing.
							if (cardStatus.equals("1")) {

								payPrice = cardInfo.price;

								MovieApi.payByCard(password, cardInfo.out_level_id, payPrice, cardInfo.cinema_id,
										cardInfo.id, httpListener);
							} else if (cardStatus.equals("2")) {
								payPrice = cardInfo.renew_price;
								MovieApi.payByCard(password, cardInfo.out_level_id, payPrice, cardInfo.cinema_id,
										cardInfo.id, httpListener);
							}

						}
					}

				}
			}
		});
	}

	private void showNoticeDialog(String message) {
		if (null != myDialog && myDialog.isShowing()) {
			myDialog.dismiss();

		}
		// Any dialog already showing is dismissed first so that only one myDialog exists;
		// confirming opens the password keyboard.
		myDialog = DialogHelper.showDialog(MemberCardOnlineDetailsActivity.this, 0,
				getString(R.string.warm_tip), message, getString(R.string.common_confirm),
				getString(R.string.order_payment_i_want), 0, new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int i) {
						showPasswordDialog();
					}

					@Override
					public void onNeutral(int i) {

					}

					@Override
					public void onNegative(int i) {

					}
				});
	}

	public void showTipDialog(String content) {
		// Skipped while finishing, since showing a dialog on a finishing activity can fail.
		if (isFinishing()) {
			return;
		}
		if (null != myDialog && myDialog.isShowing()) {
			myDialog.dismiss();

		}
		myDialog = DialogHelper.showSimpleDialog(MemberCardOnlineDetailsActivity.this, 0,
				getString(R.string.warm_tip), content, getString(R.string.common_i_know), 0, new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int i) {
						myDialog.dismiss();
					}

					@Override
					public void onNeutral(int i) {

					}

					@Override
					public void onNegative(int i) {

					}
				});
		// The tip can only be closed with its button: touches outside, back and key events do not
		// cancel it.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(null);

	}

	@Override
	public void httpRetry(String path) {
		// Retry repeats the same request initData made, which leads back to the extraPathH branch.
		showProgressDialog();
		MovieApi.bindCardExchange(cardDetail.id, cardDetail.bind_cinema_id, cardDetail.exchange_code, httpListener);
	}

	@Override
	public void initBroadcastFilter(IntentFilter intentFilter) {
		super.initBroadcastFilter(intentFilter);
		intentFilter.addAction(AppConfig.EventAction.onlineCardKatong);
	}

	@Override
	public void onReceive(String action, int state, Bundle bundle) {
		// Only marks the need; the actual paid-order check waits for onResume.
		if (action.equals(AppConfig.EventAction.onlineCardKatong)) {
			// 收到开卡广播后在onResume时刷新
			needRefresh = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			// The check runs only once an order number exists, and the flag is cleared either way
			// so one broadcast triggers at most one check.
			if (CommonUtil.isNotBlank(orderNum)) {
				checkOrderPaid();
			}
			needRefresh = false;
		}
	}
}

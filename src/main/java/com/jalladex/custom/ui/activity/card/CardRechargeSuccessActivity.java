/*
 * Shows the result of a member card recharge order: it queries the order once on start, then fills
 * in status, card number, amount and balance from the response in orderListener and bindOrderData.
 * A background thread and countdownHandler together run a 10-second cooldown on the refresh
 * button, sharing the refreshing, polling and refreshDeadline fields between that thread and the
 * main thread. Once the order status is "1", the refresh button and the nav back button both
 * broadcast the card with its new balance and close the page. The page also opens the recharge
 * activity's promotion page and dials the cinema phone.
 */
package com.jalladex.custom.ui.activity.card;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.OrderResult;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 会员充值成功页面
 */
public class CardRechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
	public TextView statusText;
	public TextView cardNumberText;
	public TextView rechargeMoneyText;
	public TextView balanceText;
	public TextView contactText;
	public TextView refreshText;
	public TextView activityWarningText;  //充值活动

	public LinearLayout statusBackgroundLayout;

	public MemberCard memberCard;
	public OrderResult orderResult;
	public String balance;

	/**
	 * True only while a refresh cooldown runs: onClick sets it, and countdownHandler clears it
	 * once less than a second remains.
	 */
	public boolean refreshing = false;
	/**
	 * Volatile because the countdown thread reads it in its loop condition while the main thread
	 * writes it in bindOrderData and onDestroy.
	 */
	public volatile boolean polling = true; // 是否轮询
	/**
	 * Absolute time in epoch milliseconds, set to the click time plus 10000 when a refresh starts.
	 */
	public long refreshDeadline; // 刷新截止时间
	public View activityImage; //充值活动图片
	/**
	 * Stays empty until an order response carries activity.url; onClick later uses it as the
	 * prefix of the promotion URL.
	 */
	public String activityUrl = "";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_card_recharge_success;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(R.string.order_card_recharge_success_title);
		
		mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			// Status "1" means the recharge succeeded, so leaving also hands the updated balance
			// back through a broadcast.
			if(orderResult!=null && CommonUtil.isNotBlank(orderResult.order_status) && orderResult.order_status.equals("1")){
				sendBalanceAndFinish();
			}else{
				finish();
			}

			}
		});
	}

	@Override
	public void initData() {
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		
		// Relies on initView having already bound contactText; the text is replaced by the order's
		// cinema_tel once the response arrives.
		contactText.setText("影城电话：" + AppContext.getInstance().settings.getCinema().tel);
		
		queryOrder();
		// 刷新按钮倒计时线程
		new Thread() {
			// This loop posts a what=1 message every 100 ms while a refresh is pending. The
			// handler does the UI work on the main thread, because views must not be touched from
			// this thread. The loop ends once polling is cleared, on success or when the page is
			// destroyed.
			public void run() {
				while (polling) {
					if (refreshing) {
						try {
							Message msg = new Message();
							msg.what = 1;
							countdownHandler.sendMessage(msg);
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();

		statusText.setText(getString(R.string.order_status_processing));
		sendBroadcast("CARD_RECHARGE_FINISH", 0, null);
	}

	@Override
	public void initView() {
		statusText = (TextView) findViewById(R.id.card_order_status);
		cardNumberText = (TextView) findViewById(R.id.card_number);
		rechargeMoneyText = (TextView) findViewById(R.id.card_recharge_money);
		balanceText = (TextView) findViewById(R.id.card_banlance);
		contactText = (TextView) findViewById(R.id.recharge_order_pay_success_contact);
		
		statusBackgroundLayout = (LinearLayout) findViewById(R.id.layout_status_background);

		refreshText = (TextView) findViewById(R.id.order_pay_success_refresh);
		
		activityWarningText = (TextView) findViewById(R.id.tv_activity_warning);

		activityImage = findViewById(R.id.iv_activity);
		activityImage.setOnClickListener(this);
		activityImage.setVisibility(View.GONE);
		refreshText.setOnClickListener(this);
		balanceText.setVisibility(View.GONE);
		contactText.setOnClickListener(this);

		cardNumberText.setText("");
		rechargeMoneyText.setText("");
		balanceText.setText("");
	}

	@Override
	public void initColor() {
		super.initColor();
		int grayColor = Color.parseColor("#9B9B9B");
		cardNumberText.setTextColor(grayColor);
		rechargeMoneyText.setTextColor(grayColor);
		balanceText.setTextColor(grayColor);
		ThemeHelper.setNormalButtonStyle(refreshText);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		polling = false;
		refreshing = false;
		countdownHandler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * 查询订单
	 */
	private void queryOrder() {
		// Card number, recharge order id and activity id all come from the MemberCard passed in
		// the intent; the reply goes to orderListener.
		MovieApi.payActivityOrder(memberCard.card_num, memberCard.rechargeOrderId, memberCard.activity_id, orderListener);
	}

	/**
	 * 刷新倒计时处理器
	 */
	public Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Example: a click sets the deadline to click+10000; 3500 ms later 6500 ms remain
				// and the label shows "(6)". Labels therefore count down from (9) to (1), then
				// reset once 999 ms or less remain.
				long countdownMillis = refreshDeadline - System.currentTimeMillis();
				if (countdownMillis <= 999) {
					refreshText.setText(getString(R.string.common_order_refresh));
					ThemeHelper.setNormalButtonStyle(refreshText);
					refreshing = false;
				} else {
					refreshText.setText(getString(R.string.common_order_refresh) + "(" + countdownMillis / 1000 + ")");
					refreshText.setTextColor(ThemeHelper.resolveColor(14));
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 查询订单请求异步处理
	 */
	public ApiRequest.ApiListener orderListener = new ApiRequest.ApiListener() {

		@Override
		public void onHttpResult(String url, HttpResponse response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				hideErrorPage(null);
				orderResult = GsonUtils.jsonToBean(response.data, OrderResult.class);
				
				// The activity object is nested in the response data; its url and message are read
				// from that substring.
				String activity = GsonUtils.getJsonString(response.data, "activity");
				activityUrl = GsonUtils.getJsonString(activity, "url");
				
				String message = GsonUtils.getJsonString(activity, "message");
				DebugLog.logDebug("HttpResultListener","url:"+activityUrl); 
				// The promotion image appears only for a non-blank URL on a successful order, and
				// status "3" shows the message text instead. Any other status leaves both views as
				// they were.
				if(CommonUtil.isNotBlank(activityUrl) && orderResult.order_status.equals("1")){
					activityImage.setVisibility(View.VISIBLE);
					activityWarningText.setVisibility(View.GONE);
				}else if(orderResult.order_status.equals("3")){
					activityImage.setVisibility(View.GONE);
					activityWarningText.setVisibility(View.VISIBLE);
					activityWarningText.setText(message==null? "" : message);
				}
				
				// Read from the top level of the data as a string and shown only when the status
				// is 1.
				balance =  GsonUtils.getJsonString(response.data, "balance");
				DebugLog.logDebug("HttpResultListener","order_status:"+orderResult.order_status +" mCardMoney = "+ balance);
				
				bindOrderData();
			} else {
				baseHttpNotOk(3, url, response);
			}
		}
	};

	/**
	 * 绑定订单数据
	 */
	private void bindOrderData() {
		// 卡号每4位加一个空格
		StringBuilder b = new StringBuilder();
		// Inserts a space after every fourth digit. For example, "1234567890" becomes "1234 5678
		// 90", and a length that is a multiple of 4 leaves a trailing space. A blank number leaves
		// only the label.
		if(CommonUtil.isNotBlank(memberCard.card_num)){
			int length = memberCard.card_num.length();
			for (int i = 0; i < length; i++) {
				b.append(memberCard.card_num.charAt(i));
				if ((i + 1) % 4 == 0) {
					b.append(" ");
				}
			}
		}
		cardNumberText.setText("会员卡号：" + b.toString());
		rechargeMoneyText.setText("充值金额：" + CommonUtil.trimTrailingZerosFloat(memberCard.rechargeMoney) + "元");
		contactText.setText("影城电话：" + orderResult.cinema_tel);
		
		/**
		 * 1	成功		2	充值失败	3	充值处理中	4	充值失败
		 */

		int status = CommonUtil.parseIntSafe(orderResult.order_status);

		// 充值处理中
		if (status == 3) {
			// A non-blank server message, prefixed with 充值, overrides the default label in every
			// branch. Statuses other than 1 to 4 fall through all branches and leave the status
			// view unchanged.
			if (CommonUtil.isNotBlank(orderResult.message)) {
				statusText.setText("充值"+orderResult.message);
			} else {
				statusText.setText(getString(R.string.order_status_processing));
			}
			refreshText.setVisibility(View.VISIBLE);
			// Runs on every status-3 response, so each manual refresh that is still pending shows
			// the dialog again.
			showRechargePendingDialog();
			DebugLog.logDebug("bindHttpResultData", "order_status:"+ orderResult.order_status);

			// 充值成功
		} else if (status == 1) {
			if (CommonUtil.isNotBlank(orderResult.message)) {
				statusText.setText("充值"+orderResult.message);
			} else {
				statusText.setText("充值成功");
			}

			// 关闭刷新按钮倒计时
			countdownHandler.removeMessages(1);
			// Together with removeMessages above, this ends the countdown thread and drops queued
			// ticks so the handler cannot overwrite the "返回" label.
			polling = false;
			refreshing = false;

			// 使刷新按钮变为返回
			refreshText.setVisibility(View.VISIBLE);
			// The button is now relabelled as back; onClick tests for status "1" before its
			// refresh logic, so a tap closes the page.
			refreshText.setText("返回");
			refreshText.setTextColor(ThemeHelper.resolveColor(13));

			DebugLog.logDebug("bindHttpResultData","order_status:" + orderResult.order_status);
			
			balanceText.setText("会员卡余额：" + balance + "元");
			balanceText.setVisibility(View.VISIBLE);

			// 充值失败
		} else if (status == 2 || status == 4) {
			if (CommonUtil.isNotBlank(orderResult.message)) {
				statusText.setText("充值"+orderResult.message);
			} else {
				statusText.setText("充值失败");
			}

			// Only status 2 gets the failure dialog; status 4 shows the text alone.
			if (status == 2) {
				showRechargeFailureDialog();
			}

			// Hiding the button on failure stops any further manual refreshes.
			refreshText.setVisibility(View.GONE);

			DebugLog.logDebug("bindHttpResultData","order_status:" + orderResult.order_status);
		}

	}

	private void  sendBalanceAndFinish(){
		Bundle b = new Bundle();
		// Copies the latest balance string into the card before broadcasting it under
		// CARD_BANLANCE.
		memberCard.balance = balance;
		b.putSerializable("MCARD_BANLANCE", memberCard);
		sendBroadcast("CARD_BANLANCE", 0, b);
		finish();
	}
	
	private void showRechargePendingDialog() {
		final PasswordInputDialog dialog = new PasswordInputDialog(this);
		dialog.show();
		dialog.setMessageOnly("\u6b63\u5728\u5145\u503c\uff0c\u8bf7\u70b9\u51fb\u4e0b\u65b9\u201c\u5237\u65b0\u201d\u6309\u94ae\u67e5\u8be2\u6700\u65b0\u5145\u503c\u72b6\u6001\u3002", "我知道了");
		dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	
	/**
	 * 充值失败
	 */
	private void showRechargeFailureDialog() {
		// All listener callbacks are empty, so the dialog only informs and any button just closes
		// it.
		DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
				getString(R.string.order_recharge_failure_warning), getString(R.string.common_ok), 0,
				new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int which) {
					}

					@Override
					public void onNeutral(int which) {
					}

					@Override
					public void onNegative(int which) {
					}
				});
	}

	/**
	 * 给影城打电话
	 * 
	 * @param phoneStr
	 */
	private void callCinemaPhone(String phoneStr) {
		// Several numbers in one comma-separated string, such as "a,b", open a chooser list. A
		// string without a comma splits into one element and is dialled directly.
		String[] phones = phoneStr.split(",");
		if (phones.length > 1) {
			DialogHelper.createListAlertDialog(this, false, 0, "影院联系电话", phones , 0, new DialogHelper.ItemListener() {
				@Override
				public void onItemClick2(int which, CharSequence[] items, int position) {
					ActivityNavigator.dialPhone(CardRechargeSuccessActivity.this, items[position].toString());
				}

				@Override
				public void onCancel(int which, CharSequence[] items) {
				}
			});
		} else {
			ActivityNavigator.dialPhone(this, phones[0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pay_success_refresh:
			
			// Checked first so that after success the button acts as back instead of refreshing.
			if(orderResult!=null && CommonUtil.isNotBlank(orderResult.order_status) && orderResult.order_status.equals("1")){
				sendBalanceAndFinish();
				return;
			}
			
			// Taps during the cooldown are ignored. Otherwise the query fires at once, and the
			// 10-second deadline starts the countdown shown by the handler.
			if (!refreshing) {
				queryOrder();
				refreshDeadline = System.currentTimeMillis() + 10000;
				refreshing = true;
			}
			break;
		case R.id.recharge_order_pay_success_contact:
			// Prefers the order's cinema_tel, which may hold several numbers; before any response
			// arrives, it falls back to the configured cinema tel.
			if (orderResult != null && CommonUtil.isNotBlank(orderResult.cinema_tel)) {
				callCinemaPhone(orderResult.cinema_tel);
			} else {
				ActivityNavigator.dialPhone(this, AppContext.getInstance().settings.getCinema().tel);
			}
			break;
		case R.id.iv_activity:
			PromotionData b = new PromotionData();
			// Appends orderNum with "&", so the result is well formed only if the server URL
			// already carries a query string.
			b.promotion_url = activityUrl + "&orderNum=" + memberCard.rechargeOrderId;
			b.promotion_name = "";
			b.type = 16;
			ActivityNavigator.openPromotionDetail(CardRechargeSuccessActivity.this, b);
			break;

		default:
			break;
		}
	}
}

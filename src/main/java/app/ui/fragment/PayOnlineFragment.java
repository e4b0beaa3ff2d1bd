/*
 * Lets the user pay an order online with the pay type chosen in a PayTypeView, as one page of
 * OrderPaymentActivity's pager. A tap on the confirm button passes a WeChat-installed check for
 * "weixinApp" and opens a confirm dialog; its positive button calls submitPayment, which posts the
 * order to MovieApi.payOrderOnline. paymentResultListener then branches on order_status: "1" opens
 * the success screen, "2" shows a warning, and anything else starts the external payment matching
 * the selected pay type. Failures show an error, a re-login dialog or a toast. The fragment shares
 * myDialog, confirmMessage, order and pager with the activity, and refreshPayView re-runs each
 * time the page becomes visible.
 */
package app.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.analytics.EventTracker;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.context.ConfigLoader;
import app.dialog.BaseNavFragment;
import app.dialog.DialogHelper;
import app.dialog2.PayTypeView;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.PayHelper;
import app.util.ToastUtils;

public class PayOnlineFragment extends BaseNavFragment implements View.OnClickListener {

	private RelativeLayout contentLayout;

	private TextView hintView;

	private FrameLayout payTypeContainer;

	private TextView confirmButton;

	private ForegroundColorSpan amountSpan;

    private PayTypeView payTypeView;

    AlipayOrder mAlipayOrder;
    WxPayOrder mWxPayOrder;

	/**
	 * Set by the second constructor, or resolved from getActivity() in initViews when null; the
	 * dialog, warning and pager calls all go through it.
	 */
	private OrderPaymentActivity orderActivity;
    /**
     * Holds the reply's order_status, not the selected pay type; the pay type is read from
     * payTypeView at each use.
     */
    private String payType;

    public PayOnlineFragment() {
    }

    public PayOnlineFragment(OrderPaymentActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

    private void hidePayViews(String message) {
    	confirmButton.setVisibility(View.GONE);
        payTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Returns early when the activity is gone. Any dialog already held in the activity's myDialog
     * is dismissed first so that only one is tracked. The positive button submits only when
     * payTypeView reports a pay type.
     */
    private void showPayConfirmDialog() {

		if (orderActivity == null || orderActivity.isFinishing()) {
			return;
		}

		if (orderActivity != null && orderActivity.myDialog != null && orderActivity.myDialog.isShowing()) {
			orderActivity.myDialog.dismiss();
		}
        orderActivity.myDialog = DialogHelper.showDialog(orderActivity, 0,
				getString(R.string.warm_tip), orderActivity.confirmMessage,
				getString(R.string.order_payment_confirm),
				getString(R.string.order_payment_i_want), 0,
				new DialogHelper.ButtonListener() {
			@Override
			public void onPositive(int requestCode) {
				String payType = payTypeView.getPayType();
				if(payType == null){
					return;
				}
				submitPayment();
                Log.e("payType===",""+payType);
			}

			@Override
			public void onNeutral(int requestCode) {

			}

			@Override
			public void onNegative(int requestCode) {

			}
		});
    }

	/** Pays the order online with the picked pay type; paymentResultListener handles the reply. */
	private void submitPayment() {
		showDefaultLoading();
		MovieApi.payOrderOnline(currentOrder.order_num, payTypeView.getPayType(), currentOrder.total_money, paymentResultListener);
	}

	/**
	 * Picks one of three hint states: hidden when cards are unsupported, a clickable link to the
	 * card list (with the order's show_id) when no member card is set, or a plain hint. The button
	 * label uses orderActivity.order.total_money, while submitPayment sends
	 * currentOrder.total_money.
	 */
	private void refreshPayView() {

		if (ConfigLoader.nonSupportCard) {
			hintView.setClickable(false);
			hintView.setVisibility(View.GONE);
		} else if (memberCard == null) {
			hintView.setText(getString(R.string.order_payment_online_bind_card_hint));
			hintView.setClickable(true);
		    hintView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    ActivityNavigator.openMyCardList(getActivity(), true,currentOrder.show_id);
				}
		    });
		} else {
			hintView.setClickable(false);
		    hintView.setText(getString(R.string.order_payment_online_hint));
		}

        confirmButton.setText("确认支付¥"+orderActivity.order.total_money);
		payTypeContainer.setVisibility(View.VISIBLE);

        CommonUtil.trimTrailingZeros(currentOrder.total_money);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pay_online;
	}

	@Override
	public void initViews(LayoutInflater inflater, ViewGroup container, View rootView) {
		// With the no-arg constructor the host activity is cast here, so this fragment must be
		// hosted by an OrderPaymentActivity.
		if (orderActivity == null) {
			orderActivity = (OrderPaymentActivity) getActivity();
		}
		hintView = (TextView) rootView.findViewById(R.id.order_payment_online_hint);
		payTypeContainer = (FrameLayout) rootView.findViewById(R.id.order_payment_online_paytype);
		confirmButton = (TextView) rootView.findViewById(R.id.order_payment_online_confirm);

        // The PayTypeView is built in code and added to the container. It is the single source of
        // the pay type read by onClick, the confirm dialog, submitPayment and the reply listener.
        payTypeView = new PayTypeView(getActivity(), OrderPaymentActivity.wxAppId);
        payTypeContainer.addView(payTypeView);

		confirmButton.setOnClickListener(this);
	}

	@Override
	public void setupNavBar(NavBarLayout navBar) {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void addReceiverActions(IntentFilter filter) {
		super.addReceiverActions(filter);
	}

	@Override
	public void initListeners() {
		ThemeHelper.getAccentColor();
		int textColor = ThemeHelper.resolveColor(14);
		hintView.setTextColor(textColor);
		ThemeHelper.setNormalButtonStyle(confirmButton);

		amountSpan = new ForegroundColorSpan(ThemeHelper.resolveColor(12));
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// For member-only sessions ("1"), the confirm button and pay-type list are hidden so
		// online payment cannot start. equals is called on is_member_only, so it must be set
		// before this runs.
		if (currentOrder.is_member_only.equals("1")) {
			hidePayViews("会员卡专场，请选择会员卡支付");
			return;
		}
	}

    private ApiListener paymentResultListener = new ApiListener() {

        @Override
        public void onHttpResult(String requestTag, HttpResponse result) {
        	dismissLoading();
            Log.e("appid====","appid = "+OrderPaymentActivity.wxAppId);
            // On success, order_money and order_fee are overwritten with the totals before
            // currentOrder is handed to the success screen.
            if (result.isSuccess()) {
            	payType = GsonUtils.getJsonString(result.data, "order_status");
                Log.e("result.data====", "" + result.data);

                currentOrder.order_money = currentOrder.total_money;
                currentOrder.order_fee = currentOrder.total_fee;

                // Status "1" opens the success screen with "2" and posts PAY_TIME_OUT_ACTIVITY on
                // the app event bus; status "2" shows the reply's warning through the activity.
                if (CommonUtil.isNotBlank(payType) && payType.equals("1")) {
                    ActivityNavigator.openOrderPaySuccess(getActivity(), currentOrder, "2");
                    AppContext.getInstance().getEventBus().post("PAY_TIME_OUT_ACTIVITY", 0, null);
                }else if(CommonUtil.isNotBlank(payType) && payType.equals("2")){
                     String warning = GsonUtils.getJsonString(result.data, "warning");
                     orderActivity.showWarning(warning);
                 } else {
                    // parentFragment is set before the external payment starts and cleared in
                    // onActivityResult once dataAdapter has handled the result.
                    parentFragment = PayOnlineFragment.this;
                    String alipay = GsonUtils.getJsonString(result.data, "alipay");
                    String alipayApp = GsonUtils.getJsonString(result.data, "alipayApp");
                    String unionPay = GsonUtils.getJsonString(result.data, "unionPay");
                    String weixin = GsonUtils.getJsonString(result.data, "weixinApp");

                    // Only the payload for the currently selected pay type is used; alipay and
                    // alipayApp also reject the literal "[]". When no branch matches, nothing
                    // further happens, and the loading indicator is already dismissed.
                    if (payTypeView.getPayType().equals("alipay") && CommonUtil.isNotBlank(alipay)&& !alipay.equals("[]")) {
                        mAlipayOrder = GsonUtils.jsonToBean(alipay, AlipayOrder.class);
                        dataAdapter.startPay("", sessionTitle, "alipay", PayHelper.buildAlipayOrder(mAlipayOrder), currentOrder.total_money);

                    }else  if (payTypeView.getPayType().equals("alipayApp") && CommonUtil.isNotBlank(alipayApp)&& !alipayApp.equals("[]")) {
                        Log.e("alipayApp",alipay+"----alipayApp = "+alipayApp);
                        dataAdapter.startPay("", sessionTitle, "alipayApp", alipayApp, currentOrder.total_money);

                    } else  if (payTypeView.getPayType().equals("unionPay") && CommonUtil.isNotBlank(unionPay)) {
                        dataAdapter.startPay("", sessionTitle, "unionPay", unionPay, currentOrder.total_money);

                    } else if (payTypeView.getPayType().equals("weixinApp") && CommonUtil.isNotBlank(weixin)) {
                        // The PayReq takes its fields from the parsed WxPayOrder, except appId,
                        // which comes from OrderPaymentActivity.wxAppId rather than the reply's
                        // appid; the activity sends the request.
                        mWxPayOrder = GsonUtils.jsonToBean(weixin, WxPayOrder.class);
                        Log.e("mWxPayOrder",mWxPayOrder.appid+"----"+mWxPayOrder.pack+"----"+mWxPayOrder.timestamp);
                        Log.e("mWxPayOrder",mWxPayOrder+"----");
                        PayReq req = new PayReq();
                        req.appId = OrderPaymentActivity.wxAppId;
                        req.partnerId = mWxPayOrder.partnerid;
                        req.prepayId = mWxPayOrder.prepayid;
                        req.packageValue = mWxPayOrder.pack;
                        req.nonceStr = mWxPayOrder.noncestr;
                        req.timeStamp = mWxPayOrder.timestamp;
                        req.sign = mWxPayOrder.sign;
                        // 接口调用扩展数据(发起支付时的 app 推广参数（优惠，分销等）)：
                        req.extData = "app data";
                        orderActivity.sendWxPayRequest(req);
                    }
                }
            } else {
                // Code 700 goes to showPayError. Code 205 asks for login again only while a
                // session id exists. Any other failure with a message is shown as a toast.
                int msgCode = result.code;
                if (msgCode == 700) {
                	showPayError(result.message);
                }  else if (result != null && msgCode == 205) {
                	if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
						 // The dialog cannot be cancelled. OK opens the login screen, posts
						 // USER_LOG_OUT and ZHIFU_LOG_OUT, then clears user data, in that order.
						 DialogHelper.showSimpleDialog(getActivity(),
		    					0,
		    					getString(R.string.warm_tip),
		    					getString(R.string.login_expire_tip),
		    					getString(R.string.common_ok),
		    					0,
		    					new DialogHelper.ButtonListener() {

		    						@Override
		    						public void onPositive(int requestCode) {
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
                } else if (result != null && !TextUtils.isEmpty(result.message)) {
                    Log.e("result.msg====",""+result.message);
                    showToast(result.message);
                }
            }
        }
    };

    /**
     * Dismisses any dialog held by the activity and shows the message as a warning, replacing a
     * blank message with a default text.
     */
    public void showPayError(String msg) {

		if (orderActivity == null || orderActivity.isFinishing()) {
			return;
		}

		if (orderActivity != null && orderActivity.myDialog != null && orderActivity.myDialog.isShowing()) {
			orderActivity.myDialog.dismiss();
		}

		if (CommonUtil.isBlank(msg)) {
			msg = "活动资格出问题啦！";
		}
		orderActivity.showWarning(msg);
    }

    /**
     * Forwards the result to dataAdapter before clearing parentFragment, so the payment result is
     * handled while the link set in the reply listener still exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dataAdapter.onActivityResult(requestCode, resultCode, data);
        parentFragment = null;
    }

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.order_payment_online_confirm) {

            // The WeChat-installed check runs before the dialog. The tracking event fires whenever
            // this check passes, even if showPayConfirmDialog returns early.
            if("weixinApp".equals(payTypeView.getPayType()) && orderActivity.isWxNotInstalled()){
                ToastUtils.showToastMessage(orderActivity.getString(R.string.weixin_not_install));
                return;
            }
            showPayConfirmDialog();

			EventTracker.trackEvent(orderActivity, EventTracker.payment);
		}
	}
	

	@Override
	public void onReceive(String action, int type, Bundle extras) {
		// MEMBER_CARD_DEFAULT moves the pager to page 0 with animation; all other actions go to
		// the base class.
		if ("MEMBER_CARD_DEFAULT".equals(action)) {
			orderActivity.pager.setCurrentItem(0, true);
		} else {
			super.onReceive(action, type, extras);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshing on each visible call lets the hint reflect a card bound after returning from
		// the card list.
		if (isVisibleToUser) {
			refreshPayView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("PayOnlineFragment","onResume PayOnlineFragment"+" onResume");
	}
}

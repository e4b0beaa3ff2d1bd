/*
 * Runs the screen for recharging a member card, or renewing it when the card's type_id is 5. The
 * user picks a rule amount from a grid or types one, confirms in a dialog, and the order is placed
 * with the server before a payment is started. initView finds the views and registers the WeChat
 * open SDK, then initData reads the card from the intent, builds the grid and sends two requests
 * whose replies reach cardCallback. The card-info reply rebuilds the rule grid, and the other
 * reply adds the pay-type picker that onClick needs before it does anything. onClick fills the
 * shared amount field, submitRecharge sends it, and payCallback hands the returned order to
 * PayHelper or sends a PayReq through the WeChat SDK.
 */
package com.jalladex.custom.ui.activity.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.adapter.MemberCardViewHolder;
import app.adapter.RechargeAdapter;
import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.movie.ui.BannerPagerAdapter;
import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.MyViewPager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.dialog2.PayTypeView;
import app.dialog2.RechargeMoneyDialog;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util2.NumberUtils;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.PayHelper;
import app.util.ToastUtils;

import java.util.List;

/**
 * 会员卡充值/续费界面
 */
public class CardRechargeActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView, ruleTitleView, validateTimeView, completeButton;//标题，充值规则描述
    public LinearLayout rechargeCardLayout, moneyContent;
    public FrameLayout payTypeContainer;
    public EditText amountEdit;
    public RechargeAdapter ruleAdapter;
    public BannerPagerAdapter adAdapter;// 轮播适配器
    public MyViewPager adPager;
    public View divider;// 分割线
    public GridView rechargeGrid;
    public PayTypeView payTypeView;
    /**
     * Comes from the "CARD" intent extra. The card-info reply overwrites its rules,
     * lowest_recharge and ads, and payCallback writes the order id and any activity fields into it
     * before passing it to PayHelper.
     */
    public MemberCard memberCard;
    /**
     * Stays null unless the manifest's wx_appid metadata is non-blank.
     */
    public IWXAPI wxApi;

    /**
     * Built anew for each successful order reply; onActivityResult forwards payment results to it.
     */
    public PayHelper rechargeOrder;
    public AlipayOrder alipayOrder;
    public WxPayOrder wxPayOrder;
    /**
     * Read from the "TYPE" extra; "CARDDETAIL" makes the login-expired dialog open login with
     * source "3" instead of "2".
     */
    public String entryType;
    /**
     * Static, so it is shared by every instance; it goes to PayTypeView and into each WeChat
     * PayReq.
     */
    public static String wxAppId;

    public MemberCardViewHolder rechargeHelper;

    /**
     * Gets messages from the rule grid and the custom-amount dialog, both of which are given this
     * handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 opens the custom-amount dialog, which receives rechargeStart as computed in
            // setupRechargeViews.
            if (msg.what == 0) {
                new RechargeMoneyDialog(CardRechargeActivity.this, messageHandler, rechargeStart).show();
            } else if (msg.what == 100) {
                // what 100 carries the typed custom amount as a String in obj; the adapter stores
                // it and the button shows it.
                String amount = (String) msg.obj;
                ruleAdapter.setCustomValue(amount);
                showCompletePrice(amount);
            } else if (msg.what == 1) {
                int position = ruleAdapter.selectedIndex;
                // Indexes memberCard's rules, the same list the grid shows, including after the
                // card-info refresh replaces it.
                String validateTime = memberCard.recharge_card_rule.get(position).rule_desc;
                // Both the validity text and the button price come from the rule at the adapter's
                // selectedIndex.
                showValidateTime(validateTime);
                showCompletePrice(memberCard.recharge_card_rule.get(position).price);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_recharge;
    }

    @Override
    public void initColor() {
        titleView.setTextColor(ThemeHelper.getAccentColor());
        amountEdit.setTextColor(ThemeHelper.getAccentColor());
        payTypeContainer.setBackgroundColor(ThemeHelper.resolveColor(1));
        rechargeCardLayout.setBackgroundColor(ThemeHelper.resolveColor(2));
        ThemeHelper.setViewDrawableBackground(moneyContent);
        divider.setBackgroundColor(getResources().getColor(R.color.recharge_divider));
        ThemeHelper.setNormalButtonStyle(completeButton);
    }

    @Override
    public void initData() {
        // The card must be set before bind and setupRechargeViews, and both of those use the views
        // that initView finds.
        memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
        rechargeHelper.bind(memberCard);
        setupRechargeViews();
        // Repeats the first rule's price that setupRechargeViews has already shown; an empty or
        // null rule list leaves the label unset.
        if (memberCard.recharge_card_rule != null && memberCard.recharge_card_rule.size() > 0) {
            showCompletePrice(memberCard.recharge_card_rule.get(0).price);
        }
        // The progress dialog is dismissed only in the card-info branch of cardCallback or in
        // payCallback.
        showProgressDialog();
        MovieApi.getCinemaCards(memberCard.cinema_id, cardCallback);
        // Both replies go to cardCallback, which tells them apart by URL.
        MovieApi.unbindMemberCard(memberCard.id, cardCallback);
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        updateNavTitle();
    }

    @Override
    public void initView() {
        entryType = getIntent().getStringExtra("TYPE");
        try {
            // The WeChat app id comes from the manifest metadata key "wx_appid"; a
            // NameNotFoundException is only printed and wxAppId keeps its old value.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            wxAppId = appInfo.metaData.getString("wx_appid");
            DebugLog.logError("appid====", " appid = " + wxAppId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (CommonUtil.isNotBlank(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false); // 向微信注冊
            wxApi.registerApp(wxAppId);// 向微信注冊
        }
        adPager = (MyViewPager) findViewById(R.id.main_ad_view);
        rechargeCardLayout = (LinearLayout) findViewById(R.id.rl_recharge_card);
        titleView = (TextView) findViewById(R.id.card_recharge_title);
        amountEdit = (EditText) findViewById(R.id.card_recharge_count_hint);
        completeButton = (TextView) findViewById(R.id.card_recharge_complete);
        ruleTitleView = (TextView) findViewById(R.id.tv_title);
        validateTimeView = (TextView) findViewById(R.id.tv_validate_time);
        payTypeContainer = (FrameLayout) findViewById(R.id.card_recharge_pay_type);
        moneyContent = (LinearLayout) findViewById(R.id.recharge_money_content);
        rechargeGrid = (GridView) findViewById(R.id.gv_recharge);
        // Created with a null parent; initData binds the card to it.
        rechargeHelper = MemberCardViewHolder.create(this, null);
        amountEdit.addTextChangedListener(amountWatcher);
        divider = findViewById(R.id.card_recharge_divider);

        completeButton.setOnClickListener(this);
    }

    /*充值是否有活动*/
    public String activityId = "";
    public String amount = "";
    public String depositAmount = "0";

    /**
     * Sends the field amount as onClick last set it, not a value passed in; the reply goes to
     * payCallback.
     */
    private void submitRecharge(final String payType) {
        showProgressDialog();
        MovieApi.rechargeCard(memberCard.card_num, amount, payType, payCallback);
    }

    /**
     * A price with no dot after trimming, such as "50", is shown as "50.00"; a price that keeps
     * its dot is shown as it is after trimming. Renewal cards (type_id 5) get the other prefix.
     */
    private void showCompletePrice(String price) {
        price = CommonUtil.trimTrailingZeros(price);
        if (!price.contains(".")) {
            price += ".00";
        }
        if (memberCard.type_id == 5) {
            completeButton.setText("\u53bb\u7eed\u8d39" + price + "\u5143");
        } else {
            completeButton.setText("\u53bb\u5145\u503c" + price + "\u5143");
        }
    }

    /**
     * A blank rule description hides the view entirely instead of leaving an empty line.
     */
    private void showValidateTime(String time) {
        if (CommonUtil.isNotBlank(time)) {
            validateTimeView.setVisibility(View.VISIBLE);
            validateTimeView.setText(time);
        } else {
            validateTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * 充值界面UI初始化
     */
    private void setupRechargeViews() {
        // Runs again after the card-info reply, so every value and adapter here is rebuilt from
        // the refreshed card.
        if (!TextUtils.isEmpty(memberCard.lowest_recharge)) {
            minAmount = CommonUtil.parseFloatSafe(memberCard.lowest_recharge);
            try {
                // Divides lowest_recharge by "100" at scale 0 with BigDecimal.ROUND_UP. A
                // non-numeric lowest_recharge is caught, and rechargeStart keeps its previous
                // value.
                rechargeStart = (int) NumberUtils.divide(memberCard.lowest_recharge, "100", 0, java.math.BigDecimal.ROUND_UP);
                if (rechargeStart < 0) {
                    rechargeStart = 1;
                }
                DebugLog.logError(tag, " rechagerStart = " + rechargeStart);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        DebugLog.logError(tag, " ads size  = " + memberCard.ads);
        // The banner pager stays in its layout state when there are no ads; it is never hidden
        // here.
        if (memberCard.ads != null && memberCard.ads.size() > 0) {//轮播
            DebugLog.logError(tag, " ads size  = " + memberCard.ads.size());
            adPager.setVisibility(View.VISIBLE);
            adAdapter = new BannerPagerAdapter(memberCard.ads, this, 15);
            adPager.setAdapter(adAdapter);
        }

        // The boolean passed to the adapter marks a renewal card; the handler lets grid selections
        // reach messageHandler.
        if (memberCard.type_id == 5) {
            ruleTitleView.setText("\u8bf7\u9009\u62e9\u7eed\u8d39\u91d1\u989d");
            ruleAdapter = new RechargeAdapter(memberCard.recharge_card_rule, true, messageHandler);
        } else {
            ruleTitleView.setText("\u8bf7\u9009\u62e9\u5145\u503c\u91d1\u989d");
            ruleAdapter = new RechargeAdapter(memberCard.recharge_card_rule, false, messageHandler);
        }
        // The first rule is treated as the default selection, so its description and price fill
        // the screen before the user taps anything.
        if (memberCard.recharge_card_rule != null && memberCard.recharge_card_rule.size() > 0) {
            showValidateTime(memberCard.recharge_card_rule.get(0).rule_desc);
        }
        if (memberCard.recharge_card_rule != null && memberCard.recharge_card_rule.size() > 0) {
            showCompletePrice(memberCard.recharge_card_rule.get(0).price);
        }
        amountEdit.setHint("\u6700\u4f4e\u5145\u503c\u91d1\u989d" + memberCard.lowest_recharge);
        // Spacing and the three-row cap must be set before sizeGridToContent reads them. For
        // example, if 62dp is 186px, the grid can be at most 558px tall.
        gridSpacing = CommonUtil.dipToPx(this, 12.0F);
        gridMaxHeight = CommonUtil.dipToPx(this, 62.0F) * 3;// 设置gridview最大高度为3行的高度
        rechargeGrid.setAdapter(ruleAdapter);
        // Sized after the adapter is set, because sizeGridToContent measures items taken from the
        // grid's adapter.
        sizeGridToContent(rechargeGrid);
        ruleAdapter.notifyDataSetChanged();
        DebugLog.logError(tag, " 50dp = " + CommonUtil.dipToPx(this, 50.0F));
        DebugLog.logError(tag, " 12dp = " + CommonUtil.dipToPx(this, 12.0F));
    }

    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit refreshes amount and the button label. An empty box leaves the selected
            // rule's amount to the button press.
            amount = amountEdit.getText().toString().trim();
            // Fake bold is set again on each change; it does not depend on the text.
            amountEdit.getPaint().setFakeBoldText(true);
            // The label drops the rule price and shows the typed amount after the confirm prefix;
            // clearing the box leaves only the prefix.
            if (!CommonUtil.isEmpty(amount))
                completeButton.setText("\u786e\u8ba4\u652f\u4ed8\uffe5" + amount);
            else
                completeButton.setText("\u786e\u8ba4\u652f\u4ed8");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 更新标题
     */
    private void updateNavTitle() {
        // Called again after the card-info reply, because that reply can change which card data
        // the title reflects.
        if (memberCard.type_id == 5) {
            mNavBarLayout.setTitle("\u6743\u76ca\u5361\u7eed\u8d39");
        } else {
            mNavBarLayout.setTitle(R.string.card_recharge_title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the PayHelper built for the last order.
        rechargeOrder.onActivityResult(requestCode, resultCode, data);
    }

    public ApiRequest.ApiListener payCallback = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse httpResponse) {
            // Dismissed before any branch, so the early returns below leave no dialog open.
            dismissProgressDialog();
            if (httpResponse.isSuccess()) {
                Log.e("result.data=====", httpResponse.data + "");
                // order_no and weixinApp are read from the reply's data; the other pay nodes are
                // read only in their own branch.
                String orderId = GsonUtils.getJsonString(httpResponse.data, "order_no");
                String weixinApp = GsonUtils.getJsonString(httpResponse.data, "weixinApp");
                memberCard.rechargeOrderId = orderId;
                // The activity is attached only if the amount reaches depositAmount. Both must
                // parse as integers: an amount of "50.5" makes Integer.valueOf throw, the catch
                // prints it, and the card gets no activity.
                if (CommonUtil.isNotBlank(activityId)) {//充值金额大于等于活动要求的充值金额的时候，才可以参加活动
                    try {
                        if (Integer.valueOf(amount) >= Integer.valueOf(depositAmount)) {
                            DebugLog.logError("LYRequest", "抽奖金额，充值金额 活动" + activityId);
                            memberCard.activity_id = activityId;
                            memberCard.deposit_amount = depositAmount;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // PayHelper receives the card after the order id and activity fields have been
                // written into it.
                rechargeOrder = new PayHelper(CardRechargeActivity.this, null, amount, memberCard);
                // The branch is chosen by the pay type selected when the reply arrives, not by the
                // payType passed to submitRecharge.
                if (payTypeView.getPayType().equals("alipay")) {
                    String alipayNode = GsonUtils.getJsonString(httpResponse.data, "alipay");
                    // A blank node or an empty JSON array "[]" ends the flow silently, with no
                    // message to the user.
                    if (!CommonUtil.isNotBlank(alipayNode) || alipayNode.equals("[]")) {
                        return;
                    }
                    alipayOrder = GsonUtils.jsonToBean(alipayNode, AlipayOrder.class);
                    String oldOrder = PayHelper.buildAlipayOrder(alipayOrder);
                    // The alipay node is turned into an AlipayOrder and rebuilt into an order
                    // string before it is handed over; the alipayApp and unionPay nodes are passed
                    // through unchanged.
                    rechargeOrder.startPay("", orderId, "alipay", oldOrder, "");
                } else if (payTypeView.getPayType().equals("alipayApp")) {
                    String appAlipayApp = GsonUtils.getJsonString(httpResponse.data, "alipayApp");
                    if (!CommonUtil.isNotBlank(appAlipayApp) || appAlipayApp.equals("[]")) {
                        return;
                    }
                    Log.e("alipayApp", "----alipayApp = " + appAlipayApp);
                    rechargeOrder.startPay("", orderId, "alipayApp", appAlipayApp, "");
                } else if (payTypeView.getPayType().equals("unionPay")) {//银联
                    String unionPay = GsonUtils.getJsonString(httpResponse.data, "unionPay");
                    if (!CommonUtil.isNotBlank(unionPay)) {
                        return;
                    }
                    rechargeOrder.startPay("", orderId, "unionPay", unionPay, "");
                } else if (payTypeView.getPayType().equals("weixinApp")) {
                    // Blank weixinApp data ends the flow silently.
                    if (!CommonUtil.isNotBlank(weixinApp)) {
                        return;
                    }

                    // When WeChat is not installed, a toast is shown and no request is sent.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.showToastMessage(getString(R.string.weixin_not_install));
                        return;
                    }
                    wxPayOrder = GsonUtils.jsonToBean(weixinApp, WxPayOrder.class);
                    // Each PayReq field is copied from the parsed WxPayOrder except appId, which
                    // comes from the manifest value.
                    final PayReq req = new PayReq();
                    req.appId = wxAppId;
                    req.partnerId = wxPayOrder.partnerid;
                    req.prepayId = wxPayOrder.prepayid;
                    req.packageValue = wxPayOrder.pack;
                    req.nonceStr = wxPayOrder.noncestr;
                    req.timeStamp = wxPayOrder.timestamp;
                    req.sign = wxPayOrder.sign;
                    req.extData = "app data";
                    wxApi.sendReq(req);
                }
            } else if (httpResponse.code == 205) {
                // Code 205 goes through handleHttpError, which can show the login-expired dialog;
                // other failures go to the base handler.
                handleHttpError(httpResponse, 1);
            } else {
                baseHttpNotOk(3, url, httpResponse);
            }
        }
    };

    public int rechargeStart = 0;
    public float minAmount = 0;// 最低充值金额
    public int gridSpacing = 0;// 每一项间隔
    public int gridMaxHeight = 0;// 控件可显示的最大高度
    /**
     * 网络请求
     */
    public ApiRequest.ApiListener cardCallback = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse result) {
            // Only the card-info URL takes this branch; every other URL, including the second
            // request from initData, is handled as the pay-type reply.
            if (url.equals(AppConfig.UrlPath.rechargeCardInfo)) {
                if (result.isSuccess()) {
                    DebugLog.logError(tag, " result = " + result);
                    String cardData = GsonUtils.getJsonString(result.data, "card_data");
                    String advert = GsonUtils.getJsonString(result.data, "ads");//增加广告位

                    // deposit_activity is read from inside card_data, not from the top level of
                    // the reply.
                    String activity = GsonUtils.getJsonString(cardData, "deposit_activity");
                    DebugLog.logError("LYRequest", "deposit_activity = " + activity);
                    if (CommonUtil.isNotBlank(activity)) {
                        activityId = GsonUtils.getJsonString(activity, "activity_id");
                        depositAmount = GsonUtils.getJsonString(activity, "deposit_amount");
                        DebugLog.logError("LYRequest", "activity_id = " + activityId + " deposit_amount=" + depositAmount);
                    }

                    // Ads come from the top-level "ads" node but are stored on the card only when
                    // card_data parses into a non-null card.
                    if (NumberUtils.isValidJson(cardData)) {
                        MemberCard cardTemp = GsonUtils.jsonToBean(cardData, MemberCard.class);
                        List<Advert> ad = GsonUtils.jsonToType(advert, new TypeToken<List<Advert>>() {
                        }.getType());
                        if (cardTemp != null) {
                            // Only the rules, lowest amount and ads are taken from the fresh card;
                            // the other fields of the intent's card are kept.
                            memberCard.recharge_card_rule = cardTemp.recharge_card_rule;
                            memberCard.lowest_recharge = cardTemp.lowest_recharge;
                            memberCard.ads = ad;
                            DebugLog.logError(tag, " cardTemp " + " ad size  = " + ad);
                            updateNavTitle();
                            setupRechargeViews();
                        }
                    }
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    baseHttpNotOk(3, url, result);
                }
            } else {
                if (result.isSuccess()) {
                    Log.e("result.data====", result + "");
                    // The raw data is stored in settings before PayTypeView is built.
                    AppContext.getInstance().settings.setPayType(result.data);
                    // Until this view exists, onClick returns without doing anything, so the user
                    // cannot confirm a recharge before this reply arrives.
                    payTypeView = new PayTypeView(CardRechargeActivity.this, wxAppId);
                    payTypeContainer.addView(payTypeView);
                } else if (result.code == 205) {
                    handleHttpError(result, 1);
                } else {
                    baseHttpNotOk(3, url, result);
                }
            }
        }
    };


    /**
     * 网络请求失败回调
     */
    public void handleHttpError(HttpResponse result, int type) {
        // Type 1 only shows the message as a toast; type 2 shows the error page, with a null
        // message when none is given.
        switch (type) {
            case 1:
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    ToastUtils.showToastMessage(result.message);
                }
                break;
            case 2:
                String msg = null;
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    msg = result.message;
                }
                showErrorPage(msg, getErrorHideView());
                break;
        }
        // Runs after the switch, so it is checked for every type. The login-expired dialog appears
        // only while a token is still stored, and setCancelable(false) forces the user through the
        // OK button.
        if (result.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {

            DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip), getString(R.string.login_expire_tip), getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {
                @Override
                public void onPositive(int which) {
                    // The login source argument is "3" when the screen was opened with type
                    // "CARDDETAIL" and "2" otherwise. Both paths post USER_LOG_OUT, clear user
                    // data and close this screen.
                    if (entryType != null && entryType.equals("CARDDETAIL")) {
                        ActivityNavigator.openLoginDynamic(CardRechargeActivity.this, false, "3");
                        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                        AppContext.getInstance().clearUserData();
                        finish();

                    } else {
                        ActivityNavigator.openLoginDynamic(CardRechargeActivity.this, false, "2");
                        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                        AppContext.getInstance().clearUserData();
                        finish();
                    }
                }

                @Override
                public void onNeutral(int which) {
                }

                @Override
                public void onNegative(int which) {
                }
            }).setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int which = v.getId();
        switch (which) {
            case R.id.card_recharge_complete:
                // Re-reads the box on each press instead of relying on the watcher.
                amount = amountEdit.getText().toString().trim();
                // Without the pay-type view there is no pay type, so the press is ignored before
                // any event is tracked.
                final String payType = payTypeView == null ? null : payTypeView.getPayType();
                if (payType == null) {
                    return;
                }
                EventTracker.trackEvent(this, EventTracker.confirmRechargeCard);
                // The amount sent to the server is the one the button shows: the edit box's value
                // when it is not empty, else the adapter's selected text.
                if (CommonUtil.isEmpty(amount)) amount = ruleAdapter.selectedText;

                try {
                    // If the amount contains the escaped suffix character, its last character is
                    // dropped, then trailing zeros are trimmed. Any exception keeps whatever
                    // amount was reached.
                    if (amount.contains("\u5143")) {
                        amount = amount.substring(0, amount.length() - 1);
                    }
                    amount = CommonUtil.trimTrailingZeros(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String word = "\u5145\u503c";
                if (memberCard.type_id == 5) {
                    word = "\u7eed\u8d39";
                }
                String typeName = payTypeView.getPayName();
                // Follows the same rule as showCompletePrice: an amount with no dot gets ".00"
                // added, and one with a dot is shown as it is.
                String payMsg = "\u786e\u8ba4\u4f7f\u7528" + typeName + word + amount + ".00\u5143";
                if (amount.contains(".")) {
                    payMsg = "\u786e\u8ba4\u4f7f\u7528" + typeName + word + amount + "\u5143";
                }
                DialogHelper.showDialog(CardRechargeActivity.this, 0, getString(R.string.warm_tip), payMsg, getString(R.string.common_confirm),
                        getString(R.string.common_cancel), 0, new DialogHelper.ButtonListener() {
                            @Override
                            public void onPositive(int which) {
                                // Only a positive answer places the order; pressing cancel leaves
                                // amount set but sends nothing.
                                submitRecharge(payType);
                            }

                            @Override
                            public void onNeutral(int which) {
                            }

                            @Override
                            public void onNegative(int which) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Takes one item from each row of three, so seven rules measure items 0, 3 and 6. Each row
     * adds that item's height plus gridSpacing. An empty adapter gives height 0.
     */
    public void sizeGridToContent(GridView gridView) {

        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int h = 0;
        // 每行3项，按行累加高度
        for (int i = 0; i < adapter.getCount(); i += 3) {
            // Only the first item of each row is measured, so its unspecified-size height stands
            // for the whole row.
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            DebugLog.logError(tag, " setGridViewHeight" + " item h = " + listItem.getMeasuredHeight() + " i = " + i);
            h += listItem.getMeasuredHeight();
            h += gridSpacing;
        }
        DebugLog.logError(tag, " setGridViewHeight " + "totalHeight = " + h + " maxHeight =" + gridMaxHeight);
        // Caps the height at gridMaxHeight. For example, three rows at 150px with 36px spacing sum
        // to 558px, which just fits a 558px cap.
        params.height = h > gridMaxHeight ? gridMaxHeight : h;
        gridView.setLayoutParams(params);
    }


}

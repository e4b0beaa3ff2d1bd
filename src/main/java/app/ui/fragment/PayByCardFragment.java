/*
 * Runs the member-card payment step of an order. It loads the user's bound cards for the show and
 * lays them out as an overlapping deck. Tapping a card animates the others away, shows that card
 * alone and requests its balance and discounted prices. cardInfoListener writes those prices into
 * currentOrder, and updateCardPayState then picks one of four panels: not bound, card not
 * supported for the show, card only, or card plus a third-party payment. Confirming opens a
 * dialog, encrypts the entered password when verification is on, and calls payOrderByCard;
 * orderListener then opens the success screen, shows a warning, or starts the alipay, unionPay or
 * weixinApp payment the server returned.
 */
package app.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.adapter.MemberCardViewHolder;
import app.analytics.EventTracker;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.BaseNavFragment;
import app.dialog.DialogHelper;
import app.dialog2.PayTypeView;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.PayHelper;
import app.util.ToastUtils;
import app.util2.AesUtil;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡支付（同时可使用微信、银联、支付宝支付）
 */
public class PayByCardFragment extends BaseNavFragment implements
        View.OnClickListener {
    /**
     * Also reused as a grayed label reading "本卡不支持本场次" by showCardNotSupported, which is why
     * onClick ignores it while showCanUse is "0".
     */
    public TextView rechargeText;// 充值按钮
    public TextView confirmText;// 确认支付按钮
    public ImageView cardDefaultImage, addCardImage, addNoCardImage;

    /**
     * Defaults to "0", so until cardInfoListener reports otherwise updateCardPayState shows the
     * not-supported panel for a bound card; onClick only starts payment when this is exactly "1".
     */
    public String showCanUse = "0";// 判断是否支持该场次
    /**
     * Starts as null and is filled from "only_card_pay". updateCardPayState and updateCardInfo
     * call equals on it directly, so they expect a card-info response to have arrived first.
     */
    public String checkIcon;// 是否仅支持会员卡支付，1：仅会员卡，0：可用第三方支付
    public String rechargeMoney;// 充值金额
    /**
     * When "1", the recharge button is shown, and a confirm click first checks that the selected
     * card's balance covers totalMoney.
     */
    public String canRecharge;// 是否可以充值，1：可以
    public String memberPromoWarning;// 会员优惠提示
    /**
     * Filled from "discount_money". resetCardList empties it, so syncOrderAmounts falls back to
     * the activity order's total_money.
     */
    public String totalMoney;// 总财务售价
    public String ticketPrice;// 总票价
    public String goodsPrice;// 总商品价格
    public String totalFee;// 总手续费
    /**
     * Created in initListeners and applied in showRemainToPay, so initListeners must run before
     * any card state is drawn.
     */
    public ForegroundColorSpan balanceSpan;
    public String cardBalance;// 会员卡余额

    public View cardDividerTop;
    public View cardDividerBottom;

    public PayTypeView payTypeView;

    /**
     * Holds the hex output of AesUtil.encryptToHex for the typed password; it is set just before
     * payOrderByCard in the password-verified dialog.
     */
    public String password = "";
    /**
     * This key and the vector below are the two fixed arguments passed with the typed password to
     * AesUtil.encryptToHex.
     */
    private static final String PRIVATE_KEY = "YOUR_AES_KEY_16B";
    private static final String INIT_VECTOR = "YOUR_AES_IV_16BY";

    /**
     * Each card tap flips this flag, and a tap that turns it false starts the expand animation.
     * resetCardList and a MEMBER_CARD_DEFAULT broadcast also flip it, so every switch of the
     * deck's state depends on flips staying paired.
     */
    public boolean isExpanded = true; // 卡包初始状态是展开的

    /**
     * loadData requests the card list only when viewCreated, the visible flag and needLazyLoad are
     * all true, and it then clears needLazyLoad so the list is requested only once.
     */
    public boolean viewCreated;
    public boolean needLazyLoad;
    /**
     * When set, onResume requests card info for selectedCard once and then clears the flag.
     */
    public boolean refreshOnResume;

    /**
     * The password row. It is shown only when currentOrder.is_app_cardPay_verify is "1" and a card
     * has been chosen.
     */
    public LinearLayout cardListener; // 密码输入
    public EditText passwordEdit; // 密码输入
    public TextView promoWarning; // 提示文字
    public TextView leftToPayPriceText; // 待支付金额
    public FrameLayout leftToPayTypeLayout; // 选择第三方支付方式
    public TextView cannotRechargeText; // 充值不可用提示
    public LinearLayout cardListLayout;// 卡列表
    public RelativeLayout cardParentLayout;// 全部卡的容器
    public RelativeLayout defaultParentLayout;// 默认卡的容器
    public FrameLayout defaultCardLayout;// 默认卡区域
    /**
     * Its measured height becomes containerHeight, which addCardViews uses to space the stacked
     * cards.
     */
    public ScrollView cardScrollView;// 会员卡列表滚动区域

    public View notBindLayout, hasBindLayout, cannotRechargeLayout,
            payOnlineLayout;
    public LinearLayout payRechargeLayout;
    /**
     * Filled by cardListListener. addCardViews moves the default card to the end, and each card
     * view's id is its index here, so card taps and resetCardList find cards by id.
     */
    public List<MemberCard> memberCards = new ArrayList<MemberCard>();
    /**
     * Starts as an empty MemberCard rather than null and is replaced by the tapped card.
     * cardInfoListener overwrites its balance with the server's card_balance.
     */
    public MemberCard selectedCard = new MemberCard();
    /**
     * Both stay 0 until the scroll view's first global layout reports its size.
     */
    public int containerWidth;// card ScrollView
    public int containerHeight;// card ScrollView

    // 放行触摸事件
    public View.OnTouchListener passTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motion) {
            // Returning false leaves the touch unhandled, so the scroll view scrolls normally once
            // a single card is shown.
            return false;
        }
    };
    // 拦截触摸事件，阻止点击穿透
    public View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true consumes every touch, so the card deck cannot be scrolled while it is
            // stacked; resetCardList restores this listener.
            return true;
        }
    };

    /**
     * Set by animateCardsExpand to the index it was given; animDuration is the length of each
     * card's translate animation.
     */
    public int viewIndex = 0;
    public int animDuration = 200;// 动画时长（毫秒）
    /**
     * Set by both broadcasts in onReceive. The next card-list response then resets the deck and
     * removes the old card views before adding new ones, so the ids 0..n-1 are not duplicated.
     */
    public boolean isNeedRefresh = false;

    /**
     * Supplied by the one-argument constructor, or taken from getActivity in initViews when the
     * no-argument constructor was used.
     */
    public OrderPaymentActivity paymentActivity;

    public AlipayOrder alipayOrder;
    public WxPayOrder wxPayOrder;
    public String orderStatus;

    /**
     * With this constructor paymentActivity stays null until initViews assigns it.
     */
    public PayByCardFragment() {
    }

    public PayByCardFragment(OrderPaymentActivity activity) {
        super();
        paymentActivity = activity;
    }

    /**
     * Handles the submitCardPassword reply for selectedCard. On success it copies the discounted
     * amounts into currentOrder, refreshes the card balance and redraws the panels. On failure it
     * forces the not-supported state, then shows code 700's message as a warning, shows the
     * login-expired dialog for code 205 only while a token exists, and toasts any other non-empty
     * message.
     */
    public ApiListener cardInfoListener = new ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse response) {
            dismissLoading();
            if (response.isSuccess()) {

                // Each field is read by name from response.data: "only_card_pay" feeds checkIcon,
                // and the discount_* keys give the discounted total, goods and ticket prices;
                // "totFee" gives the fee.
                checkIcon = GsonUtils.getJsonString(response.data,
                        "only_card_pay");
                cardBalance = GsonUtils.getJsonString(response.data,
                        "card_balance");
                showCanUse = GsonUtils.getJsonString(response.data,
                        "show_can_use");
                rechargeMoney = GsonUtils.getJsonString(response.data,
                        "recharge_money");
                canRecharge = GsonUtils.getJsonString(response.data,
                        "can_recharge");
                memberPromoWarning = GsonUtils.getJsonString(response.data,
                        "member_promo_warning");
                totalMoney = GsonUtils.getJsonString(response.data,
                        "discount_money");
                goodsPrice = GsonUtils.getJsonString(response.data,
                        "discount_goods");
                ticketPrice = GsonUtils.getJsonString(response.data,
                        "discount_ticket");
                totalFee = GsonUtils.getJsonString(response.data, "totFee");

                // 将优惠金额更新到订单内
                currentOrder.total_price = totalMoney;
                // The same discounted total goes into total_price, total_money and order_money, so
                // the discount shows whichever of these fields the activity later reads.
                currentOrder.total_money = totalMoney;
                currentOrder.order_money = totalMoney;
                currentOrder.order_fee = totalFee;
                currentOrder.total_fee = totalFee;
                currentOrder.goods_price = goodsPrice;
                currentOrder.ticket_price = ticketPrice;
                // 保存折后ticket_price
                currentOrder.discount_ticket_price = ticketPrice;

                // Storing the fresh balance here lets updateCardInfo and the confirm click compare
                // against the server value rather than the one from the list response.
                if (selectedCard != null) {
                    selectedCard.balance = cardBalance;
                }
                // 更新页面
                updateCardPayState();
                // 数据加载完成，关闭等待弹框
                if (paymentActivity.myDialog != null
                        && paymentActivity.myDialog.isShowing()) {
                    paymentActivity.myDialog.dismiss();
                }

                // A non-blank promotion warning goes through showError, which also closes any open
                // activity dialog before showing it.
                if(CommonUtil.isNotBlank(memberPromoWarning)){
                    showError(memberPromoWarning);
                }
            } else {
                // 错误时显示默认状态
                showCanUse = "0";
                // showCanUse was just reset to "0", so for a bound card this redraw lands on the
                // card-not-supported panel.
                updateCardPayState();// 更新页面
                if (response != null) {
                    // Only code 700 shows its message as a warning; code 205 means the login
                    // expired, and other codes fall back to a toast.
                    if (response.code == 700) {
                        showError(response.message);
                    } else if (response.code == 205) {
                        if (!TextUtils.isEmpty(AppContext.getInstance().userSession
                                .getToken())) {
                            showLoginExpiredDialog();
                        }
                    } else if (response != null && !TextUtils.isEmpty(response.message)) {
                        showToast(response.message);
                    }
                }
            }
        }
    };

    /**
     * Starts at 180 and is overwritten by addCardViews with card height × cardRatio. For example,
     * a 534 px card gives (int) (534 × 0.337) = 179.
     */
    public int cardTopSpace = 180;// 不完全展开卡之间的间隔
    public float cardRatio = 0.337f;// 不完全展开卡之间的间隔系数
    /**
     * Handles getShowDetail and acts only when the url equals AppConfig.UrlPath.extraPathM. It
     * replaces memberCards with the parsed "card_data" and hides both action buttons until a card
     * is selected. A non-empty list shows the bound layout and builds the deck; an empty list sets
     * memberCard to null and redraws the not-bound state.
     */
    public ApiListener cardListListener = new ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse response) {
            DebugLog.logError("onHttpResult", "data:" + response.data);
            if (url.equals(AppConfig.UrlPath.extraPathM)) {
                // 数据加载完成，关闭等待弹框
                dismissLoading();
                if (response.isSuccess()) {

                    cardListLayout.setVisibility(View.VISIBLE);
                    String card_data = GsonUtils.getJsonString(response.data,
                            "card_data");
                    // The list is cleared first, so memberCards reflects only the latest response.
                    memberCards.clear();

                    List<MemberCard> list = (List<MemberCard>) GsonUtils.jsonToType(
                            card_data,
                            new TypeToken<List<MemberCard>>() {
                            }.getType());

                    memberCards.addAll(list);
                    DebugLog.logError("mHttpListener",
                            "mList=================" + memberCards.size()
                                    + " isNeedRefresh = " + isNeedRefresh);
                    rechargeText.setVisibility(View.GONE);
                    confirmText.setVisibility(View.GONE);
                    if (!memberCards.isEmpty()) {
                        // Stores the first card's cinema number in settings; requestCardInfo
                        // compares it with the selected card's number.
                        AppContext.getInstance().settings.setCardPlatformCinemaNum(memberCards.get(0).card_platform_cinema_num);
                        notBindLayout.setVisibility(View.GONE);
                        hasBindLayout.setVisibility(View.VISIBLE);
                        cardListLayout.setVisibility(View.VISIBLE);
                        // After a broadcast, the deck is collapsed and the old card views are
                        // removed before addCardViews adds the new ones at ids 0..n-1.
                        if (isNeedRefresh) {
                            resetCardList();
                            cardParentLayout.removeAllViews();
                            DebugLog.logError("mHttpListener",
                                    "removeAllViews=================");
                            isNeedRefresh = false;
                        }
                        addCardViews();
                    } else {
                        // memberCard being null is what sends updateCardPayState to the not-bound
                        // branch.
                        memberCard = null;// 没绑卡
                        updateCardPayState();// 加载页面
                    }
                } else {
                    DebugLog.logError("", "data:" + response.data);
                }
            }
        }
    };

    /**
     * Decides the confirm and recharge buttons from the selected card's balance minus totalMoney.
     * For example, balance "50" and total "38.5" give 11.5, so confirm reads the confirm text plus
     * "¥38.5" in the normal style. Balance "30" gives -8.5, so confirm reads "余额不足" in gray, and
     * recharge and the shortfall hint appear.
     */
    private void updateCardInfo() {
        float money = CommonUtil
                .parseFloatSafe(selectedCard.balance)
                - CommonUtil.parseFloatSafe(totalMoney);
        DebugLog.logError("setMemberCardInfo",
                "cardNeedRecharge   payLeft = " + money
                        + " selected card  balance = " + selectedCard.balance);
        confirmText.setVisibility(View.VISIBLE);
        rechargeText.setText(getString(R.string.order_payment_goto_recharge));
        if (money >= 0) {// 余额充足 ，可以直接支付
            confirmText.setText(getString(R.string.order_payment_confirm)
                    + "¥" + totalMoney);
            rechargeText.setVisibility(View.GONE);
            ThemeHelper.setNormalButtonStyle(confirmText);
            cannotRechargeText.setVisibility(View.GONE);
        } else { // 余额不足 ，不可使用
            rechargeText.setVisibility(View.VISIBLE);
            confirmText.setText("余额不足");
            ThemeHelper.setGrayButtonStyle(confirmText);
            ThemeHelper.setSelectedButtonStyle(rechargeText);
            cannotRechargeText.setVisibility(View.VISIBLE);
            cannotRechargeText
                    .setText(getString(R.string.order_payment_card_balance_not_enough));
        }
        // In the card-only case the third-party selector is hidden here, even when a caller showed
        // it just before.
        if (checkIcon.equals("1")) {
            // 仅会员卡支付时隐藏第三方支付方式
            leftToPayTypeLayout.setVisibility(View.GONE);
        }

        // 如果不支持余额充值，则隐藏充值按钮和提示
        if (CommonUtil.isNotBlank(canRecharge) && canRecharge.equals("1")) {
            rechargeText.setVisibility(View.VISIBLE);
            ThemeHelper.setSelectedButtonStyle(rechargeText);
        } else {
            // This runs last, so canRecharge overrides the balance branch. Any value other than
            // "1" hides both the recharge button and the shortfall hint, even when the balance is
            // short.
            rechargeText.setVisibility(View.GONE);
            cannotRechargeText.setVisibility(View.GONE);
        }
    }

    private void requestCardInfo() {
        if (selectedCard != null) {
            String cardCinemaNum = AppContext.getInstance().settings.getCardPlatformCinemaNum();
            // When a cinema number is stored, the selected card's own number is the value sent,
            // whether or not the two differ; when the stored value is null, null is sent.
            if (cardCinemaNum != null && !cardCinemaNum.equals(selectedCard.card_platform_cinema_num)) {
                cardCinemaNum = selectedCard.card_platform_cinema_num;
            }
            // The password argument is empty here because this call only fetches card info; the
            // reply goes to cardInfoListener.
            MovieApi.submitCardPassword(sessionTitle,
                    selectedCard.card_num, cardCinemaNum, "", cardInfoListener);
        } else {
            // With no selected card, the page is redrawn from the current state instead of
            // requesting anything.
            updateCardPayState();
        }
    }

    /**
     * Fills any empty amount from the activity's order, writes all four into currentOrder and
     * pushes them to the activity's price display. After resetCardList has blanked them, this
     * brings back the undiscounted prices.
     */
    public void syncOrderAmounts() {
        if (CommonUtil.isEmpty(totalMoney)) {
            totalMoney = paymentActivity.order.total_money;
        }
        if (CommonUtil.isEmpty(totalFee)) {
            totalFee = paymentActivity.order.total_fee;
        }
        if (CommonUtil.isEmpty(ticketPrice)) {
            ticketPrice = paymentActivity.order.ticket_price;
        }
        if (CommonUtil.isEmpty(goodsPrice)) {
            goodsPrice = paymentActivity.order.goods_price;
        }
        currentOrder.total_money = totalMoney;
        currentOrder.ticket_price = ticketPrice;
        currentOrder.goods_price = goodsPrice;
        currentOrder.total_fee = totalFee;
        paymentActivity.setPriceInfo(currentOrder);
    }

    /**
     * Turns the recharge button into a gray label and hides confirm, the hints, the third-party
     * selector and the password row.
     */
    private void showCardNotSupported() {// 本卡不支持本场次
        rechargeText.setVisibility(View.VISIBLE);

        confirmText.setVisibility(View.GONE);
        promoWarning.setVisibility(View.GONE);
        cannotRechargeText.setVisibility(View.GONE);
        leftToPayTypeLayout.setVisibility(View.GONE);
        ThemeHelper.setGrayButtonStyle(rechargeText);
        // Because rechargeText now carries this text, onClick drops recharge clicks while
        // showCanUse is "0".
        rechargeText.setText("本卡不支持本场次");
        System.out.println("=================order_payment_card_recharge=====================>"
                + rechargeText.isShown());
        cardListener.setVisibility(View.GONE);
    }

    /**
     * Shows the not-support-promo hint in cannotRechargeText and hides the confirm, third-party
     * and password views.
     */
    private void showPromoNotSupported() {// 本场次不支持会员卡支付
        confirmText.setVisibility(View.GONE);
        promoWarning.setVisibility(View.GONE);
        cannotRechargeText.setVisibility(View.VISIBLE);
        cannotRechargeText
                .setText(getString(R.string.order_payment_card_not_support_promo));
        leftToPayTypeLayout.setVisibility(View.GONE);
        cardListener.setVisibility(View.GONE);
    }

    /**
     * Used for the not-bound state, where no card payment controls apply.
     */
    private void hideCardPayViews() {// 隐藏会员卡支付相关控件
        confirmText.setVisibility(View.GONE);
        promoWarning.setVisibility(View.GONE);
        cannotRechargeText.setVisibility(View.GONE);
        leftToPayTypeLayout.setVisibility(View.GONE);
        cardListener.setVisibility(View.GONE);
    }

    /**
     * Card-only panel. The confirm text set here is replaced inside updateCardInfo by either the
     * amount or "余额不足", and the third-party selector shown here is hidden again there because
     * checkIcon is "1" on this path.
     */
    private void showPayConfirmView() {// 显示 确认支付面板
        confirmText.setVisibility(View.VISIBLE);

        confirmText.setText(getString(R.string.order_payment_confirm));
        String cardPayVerify = currentOrder.is_app_cardPay_verify;
        // The password row appears only when the order requires card-payment verification;
        // clearing focus keeps the keyboard from opening on its own.
        if (cardPayVerify != null && cardPayVerify.equals("1")) {
            // 需要密码验证
            cardListener.setVisibility(View.VISIBLE);
            passwordEdit.clearFocus();
        } else {
            cardListener.setVisibility(View.GONE);
        }
        promoWarning.setVisibility(View.GONE);

        leftToPayTypeLayout.setVisibility(View.VISIBLE);

        updateCardInfo();
    }

    /**
     * Panel for a card combined with a third-party payment. It shows how much is still to pay,
     * highlights the amount, and leaves confirm active with the total.
     */
    private void showRemainToPay() {// 显示第三方支付面板
        String cardPayVerify = currentOrder.is_app_cardPay_verify;
        if (cardPayVerify != null && cardPayVerify.equals("1")) {
            // 需要密码验证
            cardListener.setVisibility(View.VISIBLE);
        } else {
            cardListener.setVisibility(View.GONE);
        }
        promoWarning.setVisibility(View.VISIBLE);
        String money = "" + totalMoney;

        promoWarning.setText("还需要支付 ：" + money + "元");
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(promoWarning.getText().toString());
        // The span starts after the 7 characters of "还需要支付 ：" and covers the amount plus "元". For
        // example, "38.5" gives the range 7 to 12 in a 12-character string.
        spanBuilder.setSpan(balanceSpan, 7, 7 + money.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promoWarning.setText(spanBuilder);

        leftToPayTypeLayout.setVisibility(View.VISIBLE);

        updateCardInfo();

        // 处理确认支付按钮
        confirmText.setVisibility(View.VISIBLE);
        // This runs after updateCardInfo, so it replaces any gray "余额不足" state with the normal
        // style and the total; on this path a short balance does not block confirm.
        ThemeHelper.setNormalButtonStyle(confirmText);
        confirmText.setText(getString(R.string.order_payment_confirm) + "¥"
                + totalMoney);
    }

    /**
     * Hides the activity's price line, then redraws according to the first condition that holds:
     * no memberCard gives the not-bound panel, showCanUse "0" gives the not-supported panel,
     * checkIcon "0" gives card plus third party, and checkIcon "1" gives card only. For any other
     * checkIcon value no panel changes and the price line stays hidden.
     */
    private void updateCardPayState() {// 刷新页面
        paymentActivity.setPriceVisible(false);
        paymentActivity.setPriceInfo(currentOrder);
        // Only this branch and the not-supported branch show the activity's price line again.
        if (memberCard == null) {// 没绑卡
            cardListLayout.setVisibility(View.GONE);
            notBindLayout.setVisibility(View.VISIBLE);
            hasBindLayout.setVisibility(View.GONE);
            hideCardPayViews();
            paymentActivity.setPriceVisible(true);
        } else if (showCanUse.equals("0")) {// 不支持本场次
            DebugLog.logError("setMemberCardInfo",
                    "mShow_can_use  不支持本场次  0000000000000000000000000000");
            notBindLayout.setVisibility(View.GONE);
            hasBindLayout.setVisibility(View.VISIBLE);
            showCardNotSupported();
            paymentActivity.setPriceVisible(true);
        } else if (checkIcon.equals("0")) {// 存在可选第三方支付方式
            DebugLog.logError("setMemberCardInfo",
                    "only_card_pay  非充值卡  可以用第三方支付  0000000000000000000000000000");
            notBindLayout.setVisibility(View.GONE);
            hasBindLayout.setVisibility(View.VISIBLE);
            cardDividerTop.setVisibility(View.VISIBLE);
            cardDividerBottom.setVisibility(View.VISIBLE);
            showRemainToPay();
            updateRechargeVisibility();
        } else if (checkIcon.equals("1")) {// 不支持第三方支付
            DebugLog.logError("setMemberCardInfo",
                    "only_card_pay  充值卡不能用第三方支付   1111111111111111111111111111");
            cardDividerTop.setVisibility(View.GONE);
            cardDividerBottom.setVisibility(View.GONE);
            notBindLayout.setVisibility(View.GONE);
            hasBindLayout.setVisibility(View.VISIBLE);
            showPayConfirmView();
            updateRechargeVisibility();
        }
    }

    private void updateRechargeVisibility() {
        float remainingMoney = CommonUtil
                .parseFloatSafe(memberCard.balance)
                - CommonUtil.parseFloatSafe(totalMoney);
        // 可用第三方支付时不处理充值按钮
        if (CommonUtil.isNotBlank(checkIcon) && checkIcon.equals("0")) {
            return;
        }
        // checkIcon "0" has already returned above, so this decision applies only to the card-only
        // case; recharge is shown only when canRecharge is "1".
        if (canRecharge.equals("1")) {// 可以充值
            rechargeText.setVisibility(View.VISIBLE);
        } else {
            rechargeText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns when the activity is missing or finishing. Otherwise it replaces the activity's
     * single myDialog slot with a confirm dialog, using a password-verified variant or a plain
     * one. Both variants ignore the positive button when third-party payment is allowed but no pay
     * type is chosen. Otherwise they call payOrderByCard with the pay type, totalMoney and the
     * selected card id, and the reply goes to orderListener.
     */
    private void showPayConfirmDialog() {
        if (paymentActivity == null || paymentActivity.isFinishing()) {
            return;
        }
        // Any dialog already shown is closed first, because the new one replaces the activity's
        // single myDialog reference.
        if (paymentActivity.myDialog != null && paymentActivity.myDialog.isShowing()) {
            paymentActivity.myDialog.dismiss();
        }

        String cardPayVerify = currentOrder.is_app_cardPay_verify;
        if (cardPayVerify != null && cardPayVerify.equals("1")) {
            // 需要密码验证

            if (passwordEdit.getText().toString() == null
                    || passwordEdit.getText().toString().length() == 0) {
                ToastUtils.showToastMessage("请输入会员卡密码");
                return;
            }
            // Reached only with a non-empty password; an empty one shows the "请输入会员卡密码" toast
            // instead and no dialog opens.
            paymentActivity.myDialog = DialogHelper.showDialog(paymentActivity, 0, getString(R.string.warm_tip),
                    paymentActivity.confirmMessage,
                    getString(R.string.order_payment_confirm),
                    getString(R.string.order_payment_i_want),
                    0, new DialogHelper.ButtonListener() {

                        @Override
                        public void onPositive(int id) {
                            // When checkIcon is "0" and no third-party type is selected, the
                            // confirm tap does nothing and the dialog's own handling decides what
                            // is shown next.
                            if ((checkIcon != null
                                    && checkIcon.equals("0")
                                    && payTypeView.getPayType() == null)) {
                                return;
                            } else {
                                // The password is encrypted only when the user confirms, so the
                                // text sent is what the field holds at that moment.
                                password = AesUtil.encryptToHex(
                                        passwordEdit.getText()
                                                .toString(), PRIVATE_KEY,
                                        INIT_VECTOR);
                                showDefaultLoading();// 显示确认支付后加载的等待进度
                                MovieApi.payOrderByCard(sessionTitle, payTypeView.getPayType(), totalMoney, selectedCard.id, password, orderListener);
                            }
                        }

                        @Override
                        public void onNeutral(int id) {
                        }

                        @Override
                        public void onNegative(int id) {
                        }
                    });
        } else {
            // 不需要密码验证
            paymentActivity.myDialog = DialogHelper.showDialog(paymentActivity,
                    0, getString(R.string.warm_tip),
                    paymentActivity.confirmMessage,
                    getString(R.string.order_payment_confirm),
                    getString(R.string.order_payment_i_want),
                    0, new DialogHelper.ButtonListener() {

                        @Override
                        public void onPositive(int id) {
                            // The same pay-type guard as the password variant, but payOrderByCard
                            // receives an empty password.
                            if (checkIcon != null
                                    && checkIcon.equals("0")
                                    && payTypeView.getPayType() == null) {
                                return;
                            } else {
                                showDefaultLoading();// 显示确认支付后加载的等待进度
                                MovieApi.payOrderByCard(sessionTitle, payTypeView.getPayType(), totalMoney, selectedCard.id, "", orderListener);
                            }
                        }

                        @Override
                        public void onNeutral(int id) {
                        }

                        @Override
                        public void onNegative(int id) {
                        }
                    });
        }
    }

    /**
     * Nothing is read from the bundle; all state comes from the host activity and network replies.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * Binds the views, adds a PayTypeView to the hidden third-party container, wires the click
     * listeners, then starts the lazy load. A one-shot layout listener records the scroll view's
     * size for card spacing and builds the card views if the list has already arrived.
     */
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, View rootView) {
        if (paymentActivity == null) {
            paymentActivity = (OrderPaymentActivity) getActivity();
        }
        cardScrollView = (ScrollView) rootView.findViewById(R.id.sv_card);
        cardDividerTop = rootView
                .findViewById(R.id.order_payment_card_divider1);
        cardDividerBottom = rootView
                .findViewById(R.id.order_payment_card_divider_bottom);
        payRechargeLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_pay_recharge);

        cardListLayout = (LinearLayout) rootView.findViewById(R.id.ll_card);
        addCardImage = (ImageView) rootView.findViewById(R.id.iv_maddcard);

        notBindLayout = rootView
                .findViewById(R.id.order_payment_card_not_bind_layout);
        hasBindLayout = rootView
                .findViewById(R.id.order_payment_card_has_bind_layout);
        cannotRechargeLayout = rootView
                .findViewById(R.id.order_payment_card_cannot_recharge_layout);
        payOnlineLayout = rootView
                .findViewById(R.id.order_payment_card_pay_online_layout);

        addNoCardImage = (ImageView) rootView.findViewById(R.id.nocard_add);
        addNoCardImage.setOnClickListener(this);

        cannotRechargeText = (TextView) rootView
                .findViewById(R.id.order_payment_card_cannot_recharge);
        cardParentLayout = (RelativeLayout) rootView
                .findViewById(R.id.ll_card_parent);
        defaultParentLayout = (RelativeLayout) rootView
                .findViewById(R.id.ll_cardAndDefault_parent);
        defaultCardLayout = (FrameLayout) defaultParentLayout
                .findViewById(R.id.ll_default);
        defaultCardLayout.setOnClickListener(this);
        promoWarning = (TextView) rootView
                .findViewById(R.id.order_payment_card_remain);
        leftToPayPriceText = (TextView) rootView
                .findViewById(R.id.order_payment_card_left_to_pay_price);
        leftToPayTypeLayout = (FrameLayout) rootView
                .findViewById(R.id.order_payment_card_left_to_pay_type);
        rechargeText = (TextView) rootView
                .findViewById(R.id.order_payment_card_recharge);
        confirmText = (TextView) rootView
                .findViewById(R.id.order_payment_card_confirm);
        cardDefaultImage = (ImageView) rootView
                .findViewById(R.id.clearphonenumber);
        cardListener = (LinearLayout) rootView.findViewById(R.id.layout_pwd);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_password);

        // The selector is created here with the activity's wxAppId; orderListener later reads
        // getPayType from it to choose which payment to start.
        payTypeView = new PayTypeView(getActivity(),OrderPaymentActivity.wxAppId); // 构造支付控件
        leftToPayTypeLayout.addView(payTypeView);
        leftToPayTypeLayout.setVisibility(View.GONE);
        cardListener.setVisibility(View.GONE);

        confirmText.setOnClickListener(this);

        addCardImage.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        cardDefaultImage.setOnClickListener(this);

        // Both flags are set before loadData so the first call can issue the card-list request
        // when the visible flag is also true.
        viewCreated = true;
        needLazyLoad = true;
        loadData();
        cardScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                cardScrollView.getGlobalVisibleRect(r);
                DebugLog.logError("onGlobalLayout",
                        " r = " + r + " px = " + getResources().getDimensionPixelSize(R.dimen.card_height)+
                                "width = " + cardScrollView.getWidth() + " height = " + cardScrollView.getHeight());

                // These values are only known after layout, so addCardViews called before this
                // point spaces cards with containerHeight 0.
                containerWidth = cardScrollView.getWidth();
                containerHeight = cardScrollView.getHeight();

                // Removing the listener keeps the size capture and card build to the first layout
                // pass only.
                cardScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Covers a card list that arrived before layout finished, building it again now
                // that containerHeight is known.
                if (memberCards.size() > 0) {
                    addCardViews();
                }
                cardScrollView.setFocusableInTouchMode(true);
                cardScrollView.setFocusable(true);
                cardScrollView.requestFocus();
            }
        });
        // The deck starts with scrolling blocked until a card is chosen.
        cardScrollView.setOnTouchListener(blockTouchListener);
    }

    /**
     * Adds CARD_RECHARGE_FINISH to the inherited filter so onReceive can reload cards after a
     * recharge.
     */
    @Override
    public void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        filter.addAction("CARD_RECHARGE_FINISH");
    }

    /**
     * Applies theme colors to the hints and buttons and creates balanceSpan for showRemainToPay.
     */
    @Override
    public void initListeners() {
        // 调整字体颜色
        int theme = ThemeHelper.getAccentColor();
        int color_promise = ThemeHelper.resolveColor(14);
        cannotRechargeText.setTextColor(color_promise);
        ThemeHelper.setViewDrawableBackground(cardListener);
        promoWarning.setTextColor(theme);
        leftToPayPriceText.setTextColor(theme);

        ThemeHelper.setNormalButtonStyle(confirmText);
        ThemeHelper.setSelectedButtonStyle(rechargeText);
        rechargeText.setTextColor(ThemeHelper.resolveColor(13));

        // balanceSpan is a single span object that showRemainToPay reapplies to each newly built
        // text.
        balanceSpan = new ForegroundColorSpan(
                ThemeHelper.resolveColor(11));
        payRechargeLayout.setBackgroundResource(0);
    }


    @Override
    public void setupNavBar(NavBarLayout navBarLayout) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_card;
    }

    /**
     * Acts only when the view exists and the fragment is visible. The first pass requests the show
     * detail, which includes the card list. Later passes only copy known discounted amounts into
     * the order's order_money and order_fee.
     */
    @Override
    public void loadData() {
        if (viewCreated && visible) {
            DebugLog.logError("PayByCardFragment", "lazyLoad");
            if (needLazyLoad) {
                showDefaultLoading();
                MovieApi.getShowDetail(currentOrder.show_id, cardListListener);
                needLazyLoad = false;
            } else {
                // 读取数据之后更新
                if (CommonUtil.isNotBlank(totalMoney)) {
                    // Only a non-blank totalMoney is copied, so a reset deck leaves the order's
                    // previous amounts in place.
                    currentOrder.order_money = totalMoney;
                    currentOrder.order_fee = totalFee;
                }
            }
        }
    }

    /**
     * Forwards the result to dataAdapter, which started the third-party payment, then clears
     * parentFragment, which orderListener set beforehand.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dataAdapter.onActivityResult(requestCode, resultCode, data);
        parentFragment = null;
    }

    /**
     * Routes clicks by view id: confirm payment, recharge, add a card, collapse the selected card
     * back to the deck, and clear the password.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_payment_card_confirm) {// 确认支付
            // A weixinApp choice is refused before anything else when the activity reports the app
            // as missing.
            if ("weixinApp".equals(payTypeView.getPayType())
                    && paymentActivity.isWxNotInstalled()) {
                // 未安装微信，不能下单
                ToastUtils
                        .showToastMessage(paymentActivity
                                .getString(R.string.weixin_not_install));
                return;
            }

            // Without a bound card, confirm opens the card list for this show instead of paying.
            if (memberCard == null) {
                ActivityNavigator.openMyCardList(getActivity(),
                        true, currentOrder.show_id);
            } else {
                if (showCanUse != null
                        && showCanUse.equals("1")) {
                    // Only rechargeable cards get this balance check; a short balance returns
                    // silently, leaving the gray confirm state as the only signal.
                    if (CommonUtil.isNotBlank(canRecharge) && canRecharge.equals("1")) {
                        float remainingMoney = CommonUtil.parseFloatSafe(selectedCard.balance)
                                - CommonUtil.parseFloatSafe(totalMoney);
                        if (remainingMoney < 0) {
                            // 余额不足
                            return;
                        }
                    }
                    showPayConfirmDialog();
                    EventTracker.trackEvent(paymentActivity,EventTracker.payment);
                }
            }
        } else if (id == R.id.order_payment_card_recharge) {// 会员卡充值
            // While the card cannot be used for the show, the recharge view is only a label, so
            // the click is ignored.
            if (showCanUse.equals("0")) {
                return;
            }
            ActivityNavigator.openCardRecharge(getActivity(), memberCard, "PAYBYCARD");
        } else if (id == R.id.nocard_add) {
            ActivityNavigator
                    .openBindMemberCardWithType(getActivity(), false, true, "");
            EventTracker.trackEvent(paymentActivity,EventTracker.addMemberCard);
        } else if (id == R.id.ll_default) {// 默认卡切换
            DebugLog.logError("onClick", "-------------------------------------");
            // Tapping the single shown card collapses it and brings back the whole deck.
            resetCardList();
        } else if (id == R.id.iv_maddcard) {// 添加会员卡按钮
            ActivityNavigator
                    .openBindMemberCardWithType(getActivity(), false, true, "");
            EventTracker.trackEvent(paymentActivity,EventTracker.addMemberCard);
        } else if (id == R.id.clearphonenumber && passwordEdit.getText().length() != 0) {
            // The clear icon empties the password only when there is text to clear.
            passwordEdit.setText("");
        }
    }

    /**
     * Builds one view per card in cardParentLayout, overlapping them with a top offset of perSpace
     * × index. It moves the default card to the end so it is added last and drawn on top. Each
     * view's id is its list index, and a tap selects that card and starts the expand animation.
     */
    private void addCardViews() {
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.card_height);
        int perSpace = (int) (cardHeight * cardRatio);
        cardTopSpace = perSpace;

        // With several cards, the spacing spreads them over the container: (containerHeight −
        // cardHeight) / (n − 1), capped at cardHeight × cardRatio and raised to at least 80. For
        // example, containerHeight 900, cardHeight 534 and 4 cards give 122, which is kept. With 2
        // cards the result is 366, which is capped at about 179.
        if (memberCards.size() > 1) {
            // 多张卡时按容器高度平均分配卡间距
            perSpace = (containerHeight - cardHeight) / (memberCards.size() - 1);
            DebugLog.logError("addVipCardView", " cardSpace = " + perSpace);
            if(perSpace > cardHeight * cardRatio) {
                perSpace = (int) (cardHeight * (cardRatio));
            } else if(perSpace<80) {
                perSpace = 80;
            }
            DebugLog.logError("addVipCardView", " top space = " +
                    (cardHeight * (cardRatio)));
        }

        // If several cards report isDefault, the last one found wins and becomes memberCard.
        int mDefaultIndex = -1;
        for (int i = 0; i < memberCards.size(); i++) {
            if (memberCards.get(i).isDefault()) {
                memberCard = memberCards.get(i);
                DebugLog.logError("addVipCardView", " mDefaultCard =  " + memberCard + " i = " + i);
                mDefaultIndex = i;
            }
        }

        // 默认卡移到列表末尾
        try {
            // With no default card the index is -1, so remove throws; the exception is caught and
            // the list order is left unchanged.
            MemberCard mMemberCard = memberCards.remove(mDefaultIndex);
            memberCard = mMemberCard;
            memberCards.add(memberCards.size(), mMemberCard);
            DebugLog.logError("addVipCardView", "index = " + mDefaultIndex
                    + "  default_card = " + mMemberCard.default_card
                    + " card_num = " + mMemberCard.card_num);
        } catch (Exception e) {
            e.printStackTrace();
        }


        DebugLog.logError("addVipCardView", " mList.size() =  " + memberCards.size());
        for (int i = 0; i < memberCards.size(); i++) {
            final MemberCardViewHolder holder = MemberCardViewHolder.create(
                    getActivity(), null);
            MemberCard memberCard = memberCards.get(i);
            FrameLayout frameLayout = new FrameLayout(getActivity());
            // The balance area is shown only for cards that can be recharged.
            if (memberCard.canRecharge()) {
                holder.balanceLayout.setVisibility(View.VISIBLE);
            } else {
                holder.balanceLayout.setVisibility(View.GONE);
            }
            holder.bind(memberCard);

            frameLayout.addView(holder.itemView);
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin grows with the index, so later cards sit lower and overlap the
            // earlier ones; the size is fixed at 313 × 178 dp.
            rLp.setMargins(0, perSpace * i, 0, 0);
            rLp.height = CommonUtil.dipToPx(getActivity(), 178.0f);
            rLp.width = CommonUtil.dipToPx(getActivity(), 313.0f);

            frameLayout.setLayoutParams(rLp);
            // The view id equals the card's index in memberCards, which the tap handler and
            // resetCardList use to look cards up.
            frameLayout.setId(i);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing animationFinished lets the coming animation run refreshSelectedCard
                    // exactly once for this tap.
                    animationFinished = false;
                    isExpanded = !isExpanded;
                    selectedCard = memberCards.get(v.getId());
                    DebugLog.logError(
                            "mHttpListener",
                            "ll_card_parent   setOnClickListener  id = "
                                    + v.getId() + " cardnum = "
                                    + selectedCard.card_num
                                    + " isExpand = " + isExpanded);
                    selectedCard.index = v.getId();
                    cardScrollView.setOnTouchListener(passTouchListener);
                    if (!isExpanded) {
                        // The index passed is the tapped one plus one. For example, tapping card 1
                        // of 4 passes 2, so children 0–2 slide up to the container top and child 3
                        // slides off downward.
                        animateCardsExpand(v.getId() + 1);
                        cardParentLayout.setVisibility(View.VISIBLE);
                        EventTracker.trackEvent(paymentActivity, EventTracker.memberCardSwitch);
                    }
                }
            });
            cardParentLayout.addView(frameLayout);
        }
        DebugLog.logError("mHttpListener", "ll_card_parent   child count = " + cardParentLayout.getChildCount());
    }


    /**
     * Moves each card view with a TranslateAnimation. When the animations end, the deck is hidden
     * and a fresh view of selectedCard is placed in defaultCardLayout.
     */
    public void animateCardsExpand(final int id) {
        final int childCount = cardParentLayout.getChildCount();
        viewIndex = id;
        Rect r = new Rect();
        cardParentLayout.getGlobalVisibleRect(r);
        DebugLog.logError("setCardAnim = ", " r = " + r);
        for (int i = 0; i < childCount; i++) {
            Rect rChild = new Rect();
            TranslateAnimation translateAnimation ;
            cardParentLayout.getChildAt(i).getGlobalVisibleRect(rChild);
            cardParentLayout.getChildAt(i).setTag(i);
            DebugLog.logError("setCardAnim = ", "i = " + i + " rChild = " + rChild
                    + " top = " + (rChild.top - r.top));
            // Children past id drop 1920 pixels down. The others move up by r.top − rChild.top;
            // for example, a container top of 300 and a child top of 480 give −180.
            if (i > id) {
                // 选中卡之后的卡移出屏幕
                translateAnimation = new TranslateAnimation(0, 0, 0, 1920);
            } else {
                // 其余卡移到容器顶部
                translateAnimation = new TranslateAnimation(0, 0, 0, r.top - rChild.top);
            }
            // Every child gets the same duration, so their end callbacks arrive close together.
            translateAnimation.setDuration(animDuration);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This callback runs once per child, so hiding and rebinding repeat each time;
                    // the default card view is cleared before each add so it holds only one card.
                    cardListLayout.setVisibility(View.GONE);
                    for (int i = 0; i < childCount; i++) {
                        cardParentLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                    defaultCardLayout.setVisibility(View.VISIBLE);
                    MemberCardViewHolder holder = MemberCardViewHolder.create(getActivity(), null);
                    holder.bind(selectedCard);
                    defaultCardLayout.removeAllViews();
                    defaultCardLayout.addView(holder.itemView);
                    // The flag makes the card-info request run for the first finished child only,
                    // not once per card.
                    if (!animationFinished) {
                        refreshSelectedCard();
                        animationFinished = true;
                    }
                }
            });
            cardParentLayout.getChildAt(i).startAnimation(translateAnimation);
        }
    }

    /**
     * Collapses the single selected card back to the full deck. It hides all payment panels,
     * restores the activity's price state, blanks the discounted amounts, scrolls to the top and
     * blocks scrolling again.
     */
    private void resetCardList() {// 收起选中卡，重新显示卡列表
        rechargeText.setVisibility(View.GONE);
        confirmText.setVisibility(View.GONE);
        // Flips isExpanded back so the next card tap sets it false and starts the expand
        // animation.
        isExpanded = !isExpanded;
        cardListLayout.setVisibility(View.VISIBLE);
        defaultCardLayout.setVisibility(View.GONE);
        // Card views are looked up by the ids 0..n-1 that addCardViews assigned.
        for (int i = 0; i < memberCards.size(); i++) {
            View v = cardParentLayout.findViewById(i);
            if (v != null)
                v.setVisibility(View.VISIBLE);
        }
        DebugLog.logError("onClick", "onClick  ll_default    0000000000000000000000000000");

        cardDividerTop.setVisibility(View.GONE);
        cardDividerBottom.setVisibility(View.GONE);
        promoWarning.setVisibility(View.GONE);
        leftToPayTypeLayout.setVisibility(View.GONE);
        cardListener.setVisibility(View.GONE);

        paymentActivity.restoreStatus();
        paymentActivity.setPriceVisible(true);

        // Blanking the amounts lets syncOrderAmounts fall back to the activity order, and keeps
        // loadData from copying stale totals.
        totalMoney = "";
        ticketPrice = "";
        goodsPrice = "";
        totalFee = "";
        cardScrollView.scrollTo(0, 0);

        payRechargeLayout.setBackgroundResource(0);
        // After this, the deck ignores scrolling again until a card is chosen.
        cardScrollView.setOnTouchListener(blockTouchListener);
    }

    /**
     * Shared between a card tap, which clears it, and the animation end callbacks, which set it
     * after the first one fires.
     */
    public boolean animationFinished = false;

    /**
     * Hides all card views except the last one and writes the given index into that view's
     * tv_default text.
     */
    public void showLastCardOnly(int index) {
        int childCount = cardParentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            cardParentLayout.getChildAt(i).setVisibility(View.GONE);
            if (i == childCount - 1) {
                cardParentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                ((TextView) cardParentLayout.getChildAt(i).findViewById(R.id.tv_default)).setText("index = " + index);
            }
        }
    }

    /**
     * Shows the loading indicator and tints the pay area when a card is selected, then requests
     * that card's info; cardInfoListener closes the loading indicator.
     */
    public void refreshSelectedCard() {
        showDefaultLoading();
        if (selectedCard != null) {
            payRechargeLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }
        requestCardInfo();
    }

    /**
     * On MEMBER_CARD_DEFAULT it takes the card from the "CARD" extra, flips isExpanded and reloads
     * the list with isNeedRefresh set. On CARD_RECHARGE_FINISH it reloads the same way without
     * touching memberCard or the flag. Any other action goes to the parent class.
     */
    @Override
    public void onReceive(String action, int what, Bundle data) {
        Log.e("PayByCardFragment", "action:" + action);
        // memberCard set here is replaced again when addCardViews finds the default card in the
        // reloaded list.
        if ("MEMBER_CARD_DEFAULT".equals(action)) {
            memberCard = (MemberCard) data
                    .getSerializable("CARD");
            isNeedRefresh = true;
            isExpanded = !isExpanded;
            showDefaultLoading();
            MovieApi.getShowDetail(currentOrder.show_id, cardListListener);
        } else if ("CARD_RECHARGE_FINISH".equals(action)) {
            // The reload clears the old card views first because isNeedRefresh is set.
            isNeedRefresh = true;
            showDefaultLoading();
            MovieApi.getShowDetail(currentOrder.show_id, cardListListener);
        } else {
            super.onReceive(action, what, data);
        }
    }

    /**
     * Handles the payOrderByCard reply. Status "1" means paid: it opens the success screen and
     * posts PAY_TIME_OUT_ACTIVITY. Status "2" shows the returned warning. Any other status means a
     * third-party payment is needed, and it starts the one matching the selected pay type.
     * Failures show the login-expired dialog for code 205 only while a token exists, or toast any
     * other non-empty message.
     */
    public ApiListener orderListener = new ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse response) {
            dismissLoading();
            if (response.isSuccess()) {
                // Status is compared as a string, so a blank or missing value falls through to the
                // third-party branch.
                orderStatus = GsonUtils.getJsonString(response.data, "order_status");
                if (CommonUtil.isNotBlank(orderStatus)
                        && orderStatus.equals("1")) {
                    // 已支付订单
                    ActivityNavigator.openOrderPaySuccess(getActivity(),
                            currentOrder, "2");
                    AppContext.getInstance().getEventBus()
                            .post("PAY_TIME_OUT_ACTIVITY", 0, null);

                } else if (CommonUtil.isNotBlank(orderStatus)
                        && orderStatus.equals("2")) {
                    String warning = GsonUtils.getJsonString(response.data, "warning");
                    paymentActivity.showWarning(warning);
                } else {
                    // Recording this fragment lets onActivityResult clear it once the third-party
                    // payment returns.
                    parentFragment = PayByCardFragment.this;
                    String unionPay = GsonUtils.getJsonString(response.data, "unionPay");
                    String alipay = GsonUtils.getJsonString(response.data, "alipay");
                    String weixinApp = GsonUtils.getJsonString(response.data, "weixinApp");
                    // An alipay value of "[]" counts as no parameters, so nothing is started for
                    // it.
                    if (payTypeView.getPayType().equals("alipay")
                            && CommonUtil.isNotBlank(alipay)
                            && !alipay.equals("[]")) {

                        // The alipay JSON is parsed into AlipayOrder and converted by PayHelper
                        // before dataAdapter starts the payment with totalMoney.
                        alipayOrder = (AlipayOrder) GsonUtils.jsonToBean(alipay, AlipayOrder.class);
                        // 获取支付宝支付参数并发起支付
                        dataAdapter.startPay("", sessionTitle,
                                "alipay", PayHelper.buildAlipayOrder(alipayOrder), totalMoney);
                    } else if (payTypeView.getPayType().equals("unionPay")
                            && CommonUtil.isNotBlank(unionPay)) {
                        // The unionPay string is passed through to dataAdapter as returned by the
                        // server.
                        dataAdapter.startPay("", sessionTitle,
                                "unionPay", unionPay, totalMoney);
                    } else if (payTypeView.getPayType().equals("weixinApp")
                            && CommonUtil.isNotBlank(weixinApp)) {
                        // 拉起微信支付
                        wxPayOrder = (WxPayOrder) GsonUtils.jsonToBean(weixinApp,WxPayOrder.class);
                        Log.e("mWxPayOrder",wxPayOrder.appid+"----"+wxPayOrder.pack + "----"+ wxPayOrder.timestamp);
                        // The WeChat request copies each signed field from the server's
                        // WxPayOrder, but appId comes from the activity's constant, and the
                        // activity sends the request.
                        PayReq request = new PayReq();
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
            } else {
                // Code 205 prompts a fresh login only when a token is still present; otherwise
                // nothing is shown for it.
                if (response != null && response.code == 205) {
                    if (!TextUtils.isEmpty(AppContext.getInstance().userSession
                            .getToken())) {
                        showLoginExpiredDialog();
                    }
                } else if (response != null && !TextUtils.isEmpty(response.message)) {
                    showToast(response.message);
                }
            }
        }

    };

    /**
     * Shows a dialog that cannot be cancelled. Its OK button opens the login screen, posts
     * USER_LOG_OUT and ZHIFU_LOG_OUT, then clears the stored user data.
     */
    public void showLoginExpiredDialog() {
        DialogHelper
                .showSimpleDialog(getActivity(), 0,
                        getString(R.string.warm_tip),
                        getString(R.string.login_expire_tip),
                        getString(R.string.common_ok), 0,
                        new DialogHelper.ButtonListener() {
                            @Override
                            public void onPositive(int id) {
                                // The logout events are posted before clearUserData runs, so their
                                // receivers still run while the user data is present.
                                ActivityNavigator.openLoginDynamic(
                                        getActivity(), false, "2");
                                AppContext.getInstance().getEventBus()
                                        .post("USER_LOG_OUT", 0, null);
                                AppContext.getInstance().getEventBus()
                                        .post("ZHIFU_LOG_OUT", 0, null);
                                AppContext.getInstance().clearUserData();
                            }

                            @Override
                            public void onNeutral(int id) {
                            }

                            @Override
                            public void onNegative(int id) {
                            }
                        }).setCancelable(false);
    }

    /**
     * Shows a warning through the activity after closing any open myDialog, and does nothing once
     * the activity is gone or finishing.
     */
    public void showError(String errorMessage) {
        if (paymentActivity==null || paymentActivity.isFinishing()) {
            return;
        }
        if (paymentActivity.myDialog!=null && paymentActivity.myDialog.isShowing()) {
            paymentActivity.myDialog.dismiss();
        }
        // A null or empty message is replaced with a fixed default text.
        if(CommonUtil.isEmpty(errorMessage)){
            errorMessage = "活动资格出问题啦！";
        }
        // 显示提示
        paymentActivity.showWarning(errorMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PayByCardFragment", "onResume PayByCardFragment onResume");

        // The flag is cleared after the request, so each time it is set only one refresh runs.
        if (refreshOnResume) {
            showDefaultLoading();
            requestCardInfo();
            refreshOnResume = false;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.logError("onDestroyView", "view = " + hasBindLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.logError("onDestroy", "view = " + hasBindLayout);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}

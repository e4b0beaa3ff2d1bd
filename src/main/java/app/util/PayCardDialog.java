/*
 * Drives the bottom sheet on the order confirmation screen where the user picks a member card to
 * pay with, keeping the sheet in step with a price calculation fetched for each card. setCardList
 * fills an overlapping pile of card views. Tapping one selects it and slides the pile away, and
 * when that animation ends saveDefaultCard sends an order calculation request whose result arrives
 * in httpListener. That result replaces calculate, after which refreshMemberCardInfo and
 * setBottomPriceText redraw the confirm button, the recharge button and the price breakdown. The
 * confirm button acts on cardStatus: it hands the chosen card and calculation to the activity
 * through applySelectedCard, or, when the card is given up, reapplies the activity's stored
 * calculateResult.
 */
package app.util;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.ReturnProtocol;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

import app.adapter.MemberCardViewHolder;
import app.analytics.EventTracker;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

/*
 * 支付界面的下方弹框，用于选择会员卡支付
 */
public class PayCardDialog implements View.OnClickListener {
    /**
     * The owning screen. Its order, seat and goods getters feed the calculation request, and its
     * applyCalculateResult receives the outcome.
     */
    public OrderConfirmActivity activity;
    public RelativeLayout rootLayout;
    public ImageView dialogBgImage;
    public ImageView noCardAddImage;
    public RelativeLayout cardAndCouponLayout;
    public LinearLayout priceLayout;
    public TextView ticketPriceText;
    public TextView ticketSnackText;
    public TextView ticketOriginalPriceText;
    public TextView allPriceText;
    public TextView rechargeButton;
    public TextView selectCouponText;
    public TextView confirmButton;
    public TextView couponAddButton;
    public EditText couponInput;
    public View hasBindLayout;
    public LinearLayout cardLayout;
    public ImageView addCardImage;
    public ScrollView cardScrollView;
    public ListView couponListView;
    public List<Coupon> coupons;
    /**
     * Card treated as the current default; null selects the no-card layout in
     * refreshMemberCardInfo. It is set by addCardViews from the card flagged default and by
     * saveDefaultCard from the selection.
     */
    public MemberCard defaultCard;
    public ImageView discountIcon;
    public RelativeLayout cardParentLayout;
    public Handler handler;
    public LinearLayout pwdLayout;
    public FrameLayout defaultLayout;
    public LinearLayout rechargeLayout;
    public LinearLayout couponLayout;
    /**
     * Latest calculation parsed from the server response. Most button and price decisions read its
     * string flags, such as show_can_use, can_buy_with_online_pay and recharge.
     */
    public Calculate calculate;
    public ReturnProtocol protocol;
    public LinearLayout rechargeDialogLayout;
    /**
     * Cards shown in the pile. setCardList keeps the caller's list object itself, so the
     * reordering in addCardViews changes that list too. A card's position in this list equals the
     * id given to its view.
     */
    public List<MemberCard> cardList = new ArrayList<MemberCard>();
    /**
     * Current mode of the confirm button, one of the codes 1 to 6 handled in setCardState, and -1
     * until the first mode is set. onClick acts on 3, 4 and 5 and hides the sheet for any other
     * value.
     */
    public int cardStatus = -1;
    /**
     * Total span in pixels over which the pile is spread. initViews sets it from a fixed 400dp,
     * not from the display width.
     */
    public int screenWidth;
    /**
     * Card the user last tapped; it starts as an empty MemberCard rather than null. Its
     * default_card flag is "1" only while it is the selection.
     */
    public MemberCard selectedCard = new MemberCard();
    /**
     * Guards saveDefaultCard during a collapse. Each card's animation ends separately, and only
     * the first end that finds this false sends the request and sets it true; a card tap sets it
     * back to false.
     */
    public boolean cardSelectPending = false;
    /**
     * Whether the pile is folded. Each card tap and showGiveUpState flip it, so a tap collapses
     * the pile only when the flip lands on false. hideDialog sets it back to true unless the
     * coupon layout is visible.
     */
    public boolean cardFolded = true;

    public int cardOffset = 180;
    /**
     * Largest share of a card's height left visible between stacked cards; addCardViews uses it as
     * the cap on spacing.
     */
    public float cardSpaceRatio = 0.337f;
    /**
     * Length in milliseconds of each slide in animateCardCollapse.
     */
    public int animDuration = 200;
    /**
     * View for the single selected card, placed in defaultLayout after the pile collapses and
     * rebuilt at each animation end.
     */
    public MemberCardViewHolder expandedCardView = null;

    /**
     * Stores the activity, the sheet's root layout and the handler, then binds every child view
     * through initViews, so the root layout must already contain the expected ids.
     */
    public PayCardDialog(OrderConfirmActivity activity, RelativeLayout rl_parent, Handler handler) {
        this.rootLayout = rl_parent;
        this.activity = activity;
        this.handler = handler;
        initViews();
    }

    /**
     * Brings the pile back when the single shown card is tapped. animateCardCollapse left the pile
     * views GONE; finding them again by their position ids and making them visible restores the
     * pile. The slide animations did not set fill-after, so the cards sit at their original
     * stacked margins. This method only restyles the button; onClick then sets cardStatus to 4.
     */
    private void showGiveUpState() {
        rechargeButton.setVisibility(View.GONE);
        // After a collapse cardFolded is false, so this flip makes it true, and the next card tap
        // flips it to false and collapses again.
        cardFolded = !cardFolded;
        cardLayout.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        changeCardLayout(1);

        for (int i = 0; i < cardList.size(); i++) {
            View childView = cardParentLayout.findViewById(i);
            if (childView != null) {
                childView.setVisibility(View.VISIBLE);
            }
        }
        DebugLog.logError("onClick", "onClick  ll_default    0000000000000000000000000000");
        priceLayout.setVisibility(View.GONE);
        confirmButton.setText("放弃使用");
        ThemeHelper.setTextColorByIndex(confirmButton, 12);
        ThemeHelper.setIndexedRoundedBackground(confirmButton, 12, true, 120);
    }

    /**
     * Puts the confirm button into one of six modes and records it in cardStatus: 1 choose card, 2
     * session not supported, 3 pay by card, 4 give up card, 5 card that also allows online pay, 6
     * abnormal card showing the card's own status text. Only 3 and 5 show the price row. Callers
     * such as refreshMemberCardInfo may restyle the button afterwards, so the last call decides
     * what is shown.
     */
    private void setCardState(int type) {
        // 保证其他状态选择时 这个条目是显示的
        rechargeDialogLayout.setVisibility(View.VISIBLE);
        // 默认不显示价格
        priceLayout.setVisibility(View.GONE);
        cardStatus = type;

        // Default text colour for every mode; type 4 replaces it with colour index 12 below.
        ThemeHelper.setTextColorByIndex(confirmButton, 13);
        if (type == 1) {        //选择卡
            confirmButton.setText(activity.getResources().getString(R.string.order_list_choose_card));
            ThemeHelper.setRoundedBackground(confirmButton, 7, false);
        } else if (type == 2) {        //不支持本场次
            confirmButton.setText(activity.getResources().getString(R.string.order_payment_card_not_support_short));
            ThemeHelper.setRoundedBackground(confirmButton, 7, false);
        } else if (type == 3) {        //会员卡支付
            confirmButton.setText(activity.getResources().getString(R.string.order_list_user_card));
            ThemeHelper.setRoundedBackground(confirmButton, 12, false);
            priceLayout.setVisibility(View.VISIBLE);
        } else if (type == 4) {       //放弃使用
            confirmButton.setText("放弃使用");
            ThemeHelper.setTextColorByIndex(confirmButton, 12);
            ThemeHelper.setIndexedRoundedBackground(confirmButton, 12, true, 120);
        } else if (type == 5) {        //可用第三方支付的会员卡
            confirmButton.setText(activity.getResources().getString(R.string.order_list_user_card));
            ThemeHelper.setRoundedBackground(confirmButton, 12, false);
            priceLayout.setVisibility(View.VISIBLE);
        } else if (type == 6) {        //卡状态异常
            // The text comes from selectedCard, so this mode reflects whichever card was last
            // tapped.
            confirmButton.setText(selectedCard.card_status_desc);
            ThemeHelper.setRoundedBackground(confirmButton, 7, false);
        }
    }

    //刷新底部的价格信息
    private void setBottomPriceText(String price, String ticketPrice, String moviefood, String fees, boolean isChoose) {
        // Writes the total and the breakdown line under it; a null total leaves the whole row
        // untouched.
        if (price == null) return;
        allPriceText.setText("¥" + CommonUtil.trimTrailingZeros(price));
        // price is reused here to hold the trimmed ticket price, since the total has already been
        // written above.
        price = CommonUtil.trimTrailingZeros(ticketPrice);
        moviefood = CommonUtil.trimTrailingZeros(moviefood);
        fees = CommonUtil.trimTrailingZeros(fees);
        String moviecoin = CommonUtil.trimTrailingZeros(calculate.coupon_total_subsidy);
        DebugLog.logError("setBottomYouHuiPrice", " discount_ticket_coupon = " + calculate.ticket_price_and_coupon_subsidy + " maiPinPrice = " + moviefood + " coupon_total_subsidy = " + moviecoin);
        // The breakdown is hidden only when handling fee, snack and coupon subsidy all read
        // exactly "0"; a blank value counts as non-zero and shows it. The service fee is not part
        // of this test, so a nonzero service fee with the other three at "0" still leaves the
        // breakdown hidden.
        if (CommonUtil.isNotBlank(fees) && fees.equals("0") && CommonUtil.isNotBlank(moviefood) && moviefood.equals("0") && CommonUtil.isNotBlank(moviecoin) && moviecoin.equals("0")) {
            discountIcon.setVisibility(View.GONE);
            ticketPriceText.setVisibility(View.GONE);
            ticketSnackText.setVisibility(View.GONE);
        } else {
            discountIcon.setVisibility(View.VISIBLE);
            ticketPriceText.setVisibility(View.VISIBLE);
            ticketSnackText.setVisibility(View.VISIBLE);
            // The ticket figure includes the service fee, which is also listed separately below.
            // Example: ticket "60", service fee "3", snacks "20", subsidy "10" and handling fee
            // "0" give "电影票¥63" and "+小吃¥20-优惠价¥10+服务费¥3".
            ticketPriceText.setText("电影票¥" + CommonUtil.trimTrailingZerosFloat(CommonUtil.addDecimalStrings(price, calculate.total_service_fee)));
            StringBuilder sbAllprice = new StringBuilder();
            if (!moviefood.equals("0"))
                sbAllprice.append("+小吃¥" + CommonUtil.trimTrailingZeros(moviefood));    //小吃
            if (!moviecoin.equals("0"))
                sbAllprice.append("-优惠价¥" + CommonUtil.trimTrailingZeros(moviecoin));  //优惠
            if (calculate != null && !calculate.total_service_fee.equals("0"))
                sbAllprice.append("+服务费¥" + CommonUtil.trimTrailingZeros(calculate.total_service_fee)); //服务费
            if (!fees.equals("0"))
                sbAllprice.append("+手续费¥" + CommonUtil.trimTrailingZeros(fees));   //手续费
            DebugLog.logError("setBottomYouHuiPrice", " -----------sbAllprice = " + sbAllprice);
            ticketSnackText.setText(sbAllprice.toString());
        }
    }

    //刷新会员卡 状态
    private void refreshMemberCardInfo() {
        // Chooses the bound-card layout and the button mode. With no default card it shows the
        // add-card image in give-up mode. With a card, the calculation's flags decide in this
        // order: show_can_use "0" gives mode 2, can_buy_with_online_pay "1" gives mode 5, and
        // can_buy_with_online_pay "0" gives mode 3. A null calculate or other flag values leave
        // the button as it was.
        if (defaultCard == null) {
            changeCardLayout(2);
            noCardAddImage.setVisibility(View.VISIBLE);
            hasBindLayout.setVisibility(View.GONE);
            setCardState(4);
        } else {
            // 不支持本场次 支付
            if (calculate != null && calculate.show_can_use.equals("0")) {
                DebugLog.logError("setMemberCardInfo", "mShow_can_use  不支持本场次  0000000000000000000000000000");
                noCardAddImage.setVisibility(View.GONE);
                hasBindLayout.setVisibility(View.VISIBLE);
                setCardState(2);
            } else if (calculate != null && calculate.can_buy_with_online_pay.equals("1")) {
                DebugLog.logError("setMemberCardInfo", "only_card_pay  非充值卡  可以用第三方支付  0000000000000000000000000000");
                noCardAddImage.setVisibility(View.GONE);
                hasBindLayout.setVisibility(View.VISIBLE);

                //选中卡
                setCardState(5);
                // showUserCardPrompt runs after setCardState, so it replaces the mode 5 text and
                // style while cardStatus stays 5.
                showUserCardPrompt();
                //支持充值时显示去充值
                updateRechargeVisibility();
            } else if (calculate != null && calculate.can_buy_with_online_pay.equals("0")) {
                DebugLog.logError("setMemberCardInfo", "only_card_pay  充值卡不能用第三方支付   1111111111111111111111111111");
                noCardAddImage.setVisibility(View.GONE);
                hasBindLayout.setVisibility(View.VISIBLE);

                //选中卡
                setCardState(3);
                // In mode 3 a short balance leaves the button reading "余额不足", which the confirm
                // handler checks by its text before paying.
                showUserCardState();
                //支持充值时显示去充值
                updateRechargeVisibility();
            }
        }
    }

    /**
     * A value of 1 only reveals the add-card image and leaves cardLayout as it is; any other value
     * shows cardLayout and hides the image.
     */
    private void changeCardLayout(int value) {
        if (value == 1) {
            addCardImage.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            addCardImage.setVisibility(View.GONE);
        }
    }

    //余额，会员卡的显示
    private void showUserCardState() {
        // The balance check runs last here, so a "余额不足" result stays on the button.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(activity.getString(R.string.order_list_user_card));
        ThemeHelper.setNormalButtonStyle(confirmButton);
        checkCardBalance();
    }

    //余额的显示
    private void showUserCardPrompt() {
        // Here the balance check runs first, and the fixed text and normal style set after it
        // overwrite a "余额不足" result; only the recharge button visibility it chose remains.
        checkCardBalance();
        confirmButton.setVisibility(View.VISIBLE);
        ThemeHelper.setNormalButtonStyle(confirmButton);
        confirmButton.setText(activity.getString(R.string.order_list_user_card));
    }

    /**
     * Leaves the recharge button untouched when the card also allows online payment; otherwise it
     * shows the button only when calculate.recharge is "1".
     */
    private void updateRechargeVisibility() {
        if (calculate != null && CommonUtil.isNotBlank(calculate.can_buy_with_online_pay)) {
            if (calculate.can_buy_with_online_pay.equals("1")) {//1：第三方支付  0：不支持
                return;
            }
        }
        if (calculate != null && calculate.recharge.equals("1")) {    //1：显示充值;0：不显示
            rechargeButton.setVisibility(View.VISIBLE);
        } else {
            rechargeButton.setVisibility(View.GONE);
        }
    }


    /**
     * With cards, it stores the first card's cinema platform number in settings, shows the pile
     * area in give-up mode with the add-card image, and rebuilds the card views from scratch. With
     * an empty list it falls back to refreshMemberCardInfo. The list object is kept, not copied.
     */
    public void setCardList(List<MemberCard> cardlist) {
        this.cardList = cardlist;
        DebugLog.logError("PayBottomDialog", "setCardList=================size = " + cardList.size() + " isNeedRefresh = ");
        rechargeButton.setVisibility(View.GONE);
        if (!cardList.isEmpty()) {
            // 保存第一张卡的影院平台编号
            AppContext.getInstance().settings.setCardPlatformCinemaNum(cardList.get(0).card_platform_cinema_num);
            noCardAddImage.setVisibility(View.GONE);
            hasBindLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.VISIBLE);
            setCardState(4);
            changeCardLayout(1);
            cardParentLayout.removeAllViews();
            DebugLog.logError("mHttpListener", "removeAllViews=================");
            addCardViews();
        } else {
            refreshMemberCardInfo();
        }

    }


    /**
     * Skips when the activity is gone or finishing, closes any open myDialog first, and
     * substitutes a fixed message for an empty one before showing the error dialog.
     */
    public void showErrorMessage(String msg) {
        if (activity == null || activity.isFinishing()) return;
        if (activity.myDialog != null && activity.myDialog.isShowing())
            activity.myDialog.dismiss();
        if (CommonUtil.isEmpty(msg)) {
            msg = "活动资格出问题啦！";
        }
        activity.showErrorDialog(msg);
    }

    /**
     * Static pass-through used by the card tap listener and showDialog.
     */
    public static List<MemberCard> getCardList(PayCardDialog payCardDialog) {
        return payCardDialog.cardList;
    }

    /**
     * Static pass-through to setCardState, used after the show animation.
     */
    public static void showCardStatus(PayCardDialog payCardDialog, int i) {
        payCardDialog.setCardState(i);
    }

    /**
     * Builds one view per card, each offset downward by a fixed step so the views overlap into a
     * pile. The step fits the pile into screenWidth: (screenWidth - cardHeight) / (cards - 1),
     * capped at cardHeight * cardSpaceRatio and raised to at least 80. Example with cardHeight 300
     * and screenWidth 1200: 3 cards give 900 / 2 = 450, capped to 101; 20 cards give 900 / 19 =
     * 47, raised to 80. A single card uses the cap directly.
     */
    private void addCardViews() {
        int cardHeight = activity.getResources().getDimensionPixelSize(R.dimen.online_card_height);
        int bottomDistance = (int) (cardHeight * cardSpaceRatio);
        // cardOffset records the default step before the multi-card fit.
        cardOffset = bottomDistance;
        if (cardList.size() > 1) {
            bottomDistance = (screenWidth - cardHeight) / (cardList.size() - 1); //底部 需要空出的间距
            DebugLog.logError("addVipCardView", " cardSpace = " + bottomDistance);
            if (bottomDistance > cardHeight * cardSpaceRatio) {
                bottomDistance = (int) (cardHeight * cardSpaceRatio);//最多显示三分之一
            } else if (bottomDistance < 80) {
                bottomDistance = 80;//至少显示80px
            }
            DebugLog.logError("addVipCardView", " top space = " + cardHeight * cardSpaceRatio);
        }

        //将默认卡移到列表末尾
        int defaultIndex = -1;
        // Every card's default_card is reset to "0", and if several were marked default the last
        // one wins. That card is then moved to the end of the list, so it is added last, drawn on
        // top of the pile and placed at the lowest offset.
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).isDefault()) {
                defaultCard = cardList.get(i);
                DebugLog.logError("addVipCardView", " mDefaultCard =  " + defaultCard + " i = " + i);
                defaultIndex = i;
            }
            cardList.get(i).default_card = "0";
        }
        if (defaultIndex >= 0) {
            try {
                MemberCard tmp = cardList.remove(defaultIndex);
                defaultCard = tmp;
                cardList.add(cardList.size(), tmp);
                DebugLog.logError("addVipCardView", "index = " + defaultIndex + "  default_card = " + tmp.default_card + " card_num = " + tmp.card_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //添加卡列表
        DebugLog.logError("addVipCardView", " mList.size() =  " + cardList.size());
        for (int i = 0; i < cardList.size(); i++) {
            MemberCardViewHolder holder = MemberCardViewHolder.create(activity, null);
            final MemberCard item = cardList.get(i);
            FrameLayout pop = new FrameLayout(activity);
            // The balance row appears only for cards that can be recharged; badges and the
            // recharge row are always hidden in the pile.
            if (item.canRecharge()) {   //可以充值
                holder.balanceLayout.setVisibility(View.VISIBLE);
            } else {
                holder.balanceLayout.setVisibility(View.GONE);
            }
            holder.expireMode = 1;
            holder.bind(item);
            holder.badgeLayout.setVisibility(View.GONE);
            holder.rechargeLayout.setVisibility(View.GONE);

            pop.addView(holder.itemView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin is the position times the step, so card i starts i * step pixels
            // below the first.
            params.setMargins(0, i * bottomDistance, 0, 0);
            pop.setLayoutParams(params);
            // The view id is the card's position in cardList. The tap listener and showGiveUpState
            // look cards up by it, so the list must not be reordered after the views are built.
            pop.setId(i);  //位置
            pop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    // A tap clears the pending guard, flips cardFolded, moves the default_card
                    // flag from the previous selection to the tapped card and stores its position
                    // in index. Only when the flip gives false does it collapse the pile and log
                    // the two analytics events; the request itself is sent from
                    // animateCardCollapse.
                    cardSelectPending = false;
                    cardFolded = !cardFolded;
                    if (selectedCard != null) {
                        selectedCard.default_card = "0";
                    }
                    selectedCard = getCardList(PayCardDialog.this).get(v.getId());
                    DebugLog.logError("mHttpListener", "ll_card_parent   setOnClickListener  id = " + v.getId() + " cardnum = " + selectedCard.card_num + " isExpand = " + cardFolded);
                    selectedCard.index = v.getId();
                    selectedCard.default_card = "1";
                    if (!cardFolded) {
                        // Passing id + 1 puts the tapped card in the group that slides up rather
                        // than down.
                        animateCardCollapse(v.getId() + 1);
                        cardParentLayout.setVisibility(View.VISIBLE);
                    }
                    if (!cardFolded) {
                        EventTracker.trackEvent(getActivity(PayCardDialog.this), EventTracker.memberCardSwitch);

                        EventTracker.trackEvent(getActivity(PayCardDialog.this), EventTracker.payTicketCard);
                    }
                }
            });
            cardParentLayout.addView(pop);
        }
        DebugLog.logError("mHttpListener", "ll_card_parent   child count = " + cardParentLayout.getChildCount());
    }

    private void checkCardBalance() {
        // Compares the card balance with the order total. Example: balance "50" and total "68.5"
        // give -18.5, so the confirm button reads "余额不足" in gray. Afterwards calculate.recharge
        // alone decides whether the recharge button shows, overriding the choice made in the
        // balance branch.
        float payLeft = CommonUtil.parseFloatSafe(selectedCard.balance) - CommonUtil.parseFloatSafe(calculate.total_price);
        DebugLog.logError("setMemberCardInfo", "cardNeedRecharge   payLeft = " + payLeft + " selected card  balance = " + selectedCard.balance);
        confirmButton.setVisibility(View.VISIBLE);
        rechargeButton.setText(activity.getString(R.string.order_payment_goto_recharge));
        if (payLeft >= 0) {
            confirmButton.setText(activity.getString(R.string.order_list_user_card));
            rechargeButton.setVisibility(View.GONE);
            ThemeHelper.setNormalButtonStyle(confirmButton);
        } else {
            //余额小于应付金额，显示余额不足
            rechargeButton.setVisibility(View.VISIBLE);
            confirmButton.setText("余额不足");
            ThemeHelper.setGrayButtonStyle(confirmButton);
            ThemeHelper.setSelectedButtonStyle(rechargeButton);
        }
        if (calculate != null && calculate.recharge.equals("1")) {//1：显示充值;0：不显示
            rechargeButton.setVisibility(View.VISIBLE);
            ThemeHelper.setSelectedButtonStyle(rechargeButton);
        } else {
            rechargeButton.setVisibility(View.GONE);
        }
    }

    // 使用会员卡支付
    private void payWithCard() {
        // A card whose card_status is not "1" only switches to mode 6, with no request. Otherwise
        // a progress dialog opens and the full order is recalculated with this card's id plus the
        // activity's show, seats and goods; httpListener closes the dialog and applies the result.
        // With a null selection it only refreshes the card view.
        if (selectedCard != null) {
            if (!(selectedCard.card_status.equals("1"))) {
                // 非正常卡，点击使用时，不走接口，直接展示
                setCardState(6);
                return;
            }
            activity.showProgressDialog();
            MovieApi.submitFullOrder("0", activity.order.show_id, activity.getSeatIds(), selectedCard.id, activity.getGoodsInfo(), "", "", "", activity.getAdditionalGoodsInfo(), activity.getGoodsDescription(), "", httpListener);
        } else {
            // 无卡
            refreshMemberCardInfo();
        }
    }

    /**
     * Applies theme colours to the buttons, price texts and coupon input once at setup;
     * setCardState and checkCardBalance restyle the buttons later.
     */
    private void applyTextStyles() {
        ThemeHelper.setBackgroundShapeDrawable(confirmButton, 12, false, 10);
        ThemeHelper.setSelectedButtonStyle(rechargeButton);
        ThemeHelper.setNormalButtonStyle(couponAddButton);
        couponInput.setTextColor(ThemeHelper.getAccentColor());
        ThemeHelper.setDefaultDrawable(couponInput);
        ThemeHelper.setTextColorByIndex(ticketPriceText, 14);
        ThemeHelper.setTextColorByIndex(ticketOriginalPriceText, 14);
        ThemeHelper.setTextColorByIndex(ticketSnackText, 14);
        ThemeHelper.setTextColorByIndex(allPriceText, 11);
        ThemeHelper.setTextColorByIndex(confirmButton, 13);
        ThemeHelper.setTextColorByIndex(rechargeButton, 12);
    }

    private void initViews() {

        screenWidth = CommonUtil.dipToPx(activity, 400f);
        // Every later view is looked up inside cardAndCouponLayout, the part that the show and
        // hide animations move.
        dialogBgImage = (ImageView) rootLayout.findViewById(R.id.iv_dialog_bg);
        cardAndCouponLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_pay_card_and_quan);
        noCardAddImage = (ImageView) cardAndCouponLayout.findViewById(R.id.nocard_add);
        cardScrollView = (ScrollView) cardAndCouponLayout.findViewById(R.id.sv_card);
        addCardImage = (ImageView) cardAndCouponLayout.findViewById(R.id.iv_maddcard);
        discountIcon = (ImageView) cardAndCouponLayout.findViewById(R.id.iv_dialog_remind);
        rechargeDialogLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.rl_pay_recharge_dialog);
        priceLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_dialog_price);
        ticketPriceText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_ticket_price);
        ticketOriginalPriceText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_ticket_yuanjia);
        ticketSnackText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_ticket_xiaochi);
        allPriceText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_all_price);
        rechargeButton = (TextView) cardAndCouponLayout.findViewById(R.id.order_payment_card_recharge);


        selectCouponText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_select_card_coupon);
        confirmButton = (TextView) cardAndCouponLayout.findViewById(R.id.order_payment_card_confirm);
        hasBindLayout = (View) cardAndCouponLayout.findViewById(R.id.order_payment_card_has_bind_layout);
        cardLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_card);
        cardParentLayout = (RelativeLayout) cardAndCouponLayout.findViewById(R.id.ll_card_parent);
        pwdLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.layout_pwd);
        defaultLayout = (FrameLayout) cardAndCouponLayout.findViewById(R.id.ll_default);
        rechargeLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_pay_recharge);
        couponLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_coupon);
        couponListView = (ListView) cardAndCouponLayout.findViewById(R.id.lv_coupon);
        couponInput = (EditText) cardAndCouponLayout.findViewById(R.id.order_payment_coupon_input);
        couponAddButton = (TextView) cardAndCouponLayout.findViewById(R.id.order_payment_coupon_add_btn);

        // Each view listed here routes to onClick below, which dispatches on view id; card views
        // in the pile get their own listeners in addCardViews.
        defaultLayout.setOnClickListener(this);
        dialogBgImage.setOnClickListener(this);
        noCardAddImage.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        addCardImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        couponAddButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        applyTextStyles();
    }

    /**
     * When the activity holds activity coupons, this asks the user to choose coupons again and
     * returns true, leaving the next step to the dialog's confirm button. For isCard that step
     * reapplies the activity's stored calculateResult with flag 0 and hides the sheet; otherwise
     * it applies the selected card. With a null or empty coupon list it returns false and shows
     * nothing, and the caller carries on itself.
     */
    private boolean showCouponChangeTip(final boolean isCard) {
        if (activity.activityCouponList != null && activity.activityCouponList.size() > 0) {
            final PasswordInputDialog pwdDialog = new PasswordInputDialog(activity);
            pwdDialog.show();
            pwdDialog.setContent("优惠方式已发生改变，请重新选择优惠券").confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdDialog.dismiss();
                    if (isCard) {
                        activity.applyCalculateResult(activity.calculateResult, 0, selectedCard);
                        hideDialog();
                        return;
                    }
                    applySelectedCard();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Hands the current calculation and the selected card to the activity, copying show_can_use
     * onto the card, then applies the result with flag 1 and closes the sheet. calculate is read
     * here without a null check.
     */
    private void applySelectedCard() {
        if (activity.calculateInfo == null) {
            activity.calculateInfo = new Calculate();
        }
        activity.calculateInfo = calculate;
        selectedCard.show_can_use = calculate.show_can_use;
        activity.memberCard = selectedCard;
        activity.applyCalculateResult(calculate, 1, selectedCard);
        hideDialog();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The no-card image and the add-card image both open the bind-card
        // screen and log the same event.
        int id = v.getId();
        if (id == R.id.iv_dialog_bg) { //背景
            hideDialog();
        } else if (id == R.id.nocard_add) { //无卡图标
            ActivityNavigator.openBindMemberCardWithType(activity, false, true, AppConfig.ExtraKey.orderConfirmAddCardTicket);
            EventTracker.trackEvent(activity, EventTracker.addMemberCard);
        } else if (id == R.id.iv_maddcard) { //加卡
            ActivityNavigator.openBindMemberCardWithType(activity, false, true, AppConfig.ExtraKey.orderConfirmAddCardTicket);
            EventTracker.trackEvent(activity, EventTracker.addMemberCard);
        } else if (id == R.id.ll_default) {
            DebugLog.logError("onClick", "ll_default-------------------------------------");
            showGiveUpState();
            cardStatus = 4;
        } else if (id == R.id.order_payment_card_confirm) {
            DebugLog.logError("onClick", "cardStatus == " + cardStatus);
            if (cardStatus == 3) {
                String value = confirmButton.getText().toString();
                if (CommonUtil.isNotBlank(value) && value.equals("余额不足")) return;
                if (showCouponChangeTip(false)) return;
                applySelectedCard();
            } else if (cardStatus == 4) {//放弃使用
                // Giving up asks for confirmation only when cards exist and the activity already
                // uses one (memberCardId is set). The coupon prompt, if shown, replaces the plain
                // confirmation. Otherwise the sheet just closes.
                if (cardList != null && cardList.size() != 0) { //有会员卡
                    if (CommonUtil.isNotBlank(activity.memberCardId)) {//之前使用了会员卡
                        if (showCouponChangeTip(true)) return;
                        final PasswordInputDialog pwdDialog = new PasswordInputDialog(activity);
                        pwdDialog.show();
                        pwdDialog.setContent("您是否放弃使用会员卡").confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pwdDialog.dismiss();
                                activity.applyCalculateResult(activity.calculateResult, 0, selectedCard);
                                hideDialog();
                            }
                        });
                    } else {
                        hideDialog();
                        return;
                    }
                } else {
                    hideDialog();
                }

                Log.e("hide====", "444444444");
            } else if (cardStatus == 5) {//可用第三方支付的会员卡
                Log.e("hide====", "555555555555");
                if (showCouponChangeTip(false)) return;
                applySelectedCard();
            } else {
                Log.e("hide====", "" + cardStatus);
                hideDialog();
            }
        } else if (id == R.id.order_payment_card_recharge) {
            // Recharge does nothing when the session cannot use the card. If isSameExpiredCard
            // holds, balanceRefreshPending is set on the activity before the recharge screen opens
            // for selectedCard.
            if (calculate != null && calculate.show_can_use.equals("0")) {
                return;
            }
            if (activity.isSameExpiredCard(selectedCard)) {
                activity.balanceRefreshPending = true;
            }
            ActivityNavigator.openCardRecharge(activity, selectedCard, "TICKETORDERCARDRECHARGE");
        }
    }

    /**
     * Called from animateCardCollapse once per collapse. It sends the calculation for the selected
     * card, makes that card the default here and posts MEMBER_CARD_DEFAULT on the event bus; the
     * response arrives later in httpListener.
     */
    public void saveDefaultCard() {//切换卡之后计算
        payWithCard();
        if (selectedCard != null) {
            defaultCard = selectedCard;
        }
        AppContext.getInstance().getEventBus().post("MEMBER_CARD_DEFAULT", 0, null);
    }

    /**
     * Shows the sheet with its slide-in animation. With showCardList it clears the pile and hides
     * the coupon area, the add-card image and the single-card view, then rebuilds the pile from
     * cardList once the animation ends and forces mode 4. Forcing 4 covers the empty-list path,
     * where refreshMemberCardInfo may have picked another mode. Without showCardList the sheet
     * reappears as it was.
     */
    public void showDialog(boolean showCardList) {
        rootLayout.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_dialog_in_anim);
        if (showCardList) {
            selectCouponText.setText("选择会员卡");
            cardParentLayout.removeAllViews();
            cardScrollView.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
            addCardImage.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.GONE);
            // 弹出动画结束后重新加载卡列表
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setCardList(getCardList(PayCardDialog.this));
                    showCardStatus(PayCardDialog.this, 4);
                }
            });
        }
        cardAndCouponLayout.startAnimation(loadAnimation);
    }


    /**
     * Slides the sheet out and, when the animation ends, hides the root, the price row and the
     * recharge button. The pile is marked folded again unless the coupon layout is showing.
     */
    public void hideDialog() {
        Log.e("hide", "hide111111111111");
        if (couponLayout.getVisibility() != View.VISIBLE) {
            cardFolded = true;
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_dialog_out_anim);
        cardAndCouponLayout.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getRootLayout(PayCardDialog.this).setVisibility(View.GONE);
                getPriceLayout(PayCardDialog.this).setVisibility(View.GONE);
                getRechargeButton(PayCardDialog.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Static pass-through used by the hide animation's end listener, as are the two below.
     */
    public static RelativeLayout getRootLayout(PayCardDialog payCardDialog) {
        return payCardDialog.rootLayout;
    }

    public static LinearLayout getPriceLayout(PayCardDialog payCardDialog) {
        return payCardDialog.priceLayout;
    }

    public static TextView getRechargeButton(PayCardDialog payCardDialog) {
        return payCardDialog.rechargeButton;
    }

    /**
     * Static pass-through used by the listeners throughout this class.
     */
    public static OrderConfirmActivity getActivity(PayCardDialog payCardDialog) {
        return payCardDialog.activity;
    }

    /**
     * 网络请求回调
     */
    public ApiListener httpListener = new ApiListener() {

        // Handles the order calculation response for the request sent from payWithCard.
        @Override
        public void onHttpResult(String id, HttpResponse ret) {
            // The progress dialog from payWithCard is closed first, on success and failure alike.
            getActivity(PayCardDialog.this).dismissProgressDialog();
            DebugLog.logError("onHttpResult", "mHttpListenerGetDiscount  result = " + ret);
            if (ret.isSuccess()) {
                // The response data carries the calculation under "price" and the refund rules
                // under "protocolAndRule". Both replace the stored objects, and the rules are
                // attached to the calculation.
                String warning = GsonUtils.getJsonString(ret.data, "warning");
                String is_show_companion = GsonUtils.getJsonString(ret.data, "is_show_companion");
                String price = GsonUtils.getJsonString(ret.data, "price");
                String returned_protocol_data = GsonUtils.getJsonString(ret.data, "protocolAndRule");

                protocol = GsonUtils.jsonToBean(returned_protocol_data, ReturnProtocol.class);
                calculate = GsonUtils.jsonToBean(price, Calculate.class);
                calculate.protocolAndRuleCurrent = protocol;


                // An updated rules version clears the read marks before the current update_time is
                // saved as read.
                if (protocol != null && protocol.is_update.equals("1")) {
                    getActivity(PayCardDialog.this).clearReturnProtocolRead();
                }
                //保存已读退改规则条目
                if (protocol != null) {
                    getActivity(PayCardDialog.this).saveReturnProtocolRead(protocol.update_time);
                }
                // is_show_companion goes to the activity's payStatusCode before the activity
                // refreshes its refund tip.
                getActivity(PayCardDialog.this).payStatusCode = is_show_companion;
                getActivity(PayCardDialog.this).updateRefundTipVisibility();
                if (CommonUtil.isNotBlank(warning)) {
                    PayCardDialog.this.showErrorMessage(warning);
                }
                // Redraws the button mode from the new calculation, then the price row from
                // total_price, the ticket price with subsidy, the goods price and the handling
                // fee.
                refreshMemberCardInfo();
                updateBottomPrice(PayCardDialog.this, calculate.total_price, calculate.ticket_price_and_coupon_subsidy, calculate.goods_price, calculate.handle_fee, true);

                if (getActivity(PayCardDialog.this).myDialog != null && getActivity(PayCardDialog.this).myDialog.isShowing()) {
                    getActivity(PayCardDialog.this).myDialog.dismiss();
                }

                if (calculate != null && CommonUtil.isNotBlank(calculate.member_promo_warning)) {//会员卡提示信息
                    PayCardDialog.this.showErrorMessage(calculate.member_promo_warning);
                }
                // Runs after refreshMemberCardInfo, so an abnormal selected card ends in mode 6
                // whatever mode the flags chose.
                if (selectedCard != null && !selectedCard.card_status.equals("1")) {
                    // 非正常卡，直接展示卡状态
                    setCardState(6);
                }

                //展示过期提示
                if (selectedCard != null && CommonUtil.isNotBlank(selectedCard.expired_use_msg) && !selectedCard.is_show_expire_msg) {
                    selectedCard.is_show_expire_msg = true;//保证只显示一次
                    getActivity(PayCardDialog.this).showOneBtnCommonDialogWithTitle(selectedCard.expired_use_msg, "会员卡已过期", "我知道了");
                }
            } else {
                // Failure codes: 320 offers a retry, 700 shows the message, and 205 means an
                // expired login but prompts only when a token is stored. Any other code shows the
                // generic error dialog when a message exists and moves an abnormal card to mode 6.
                if (ret != null) {
                    switch (ret.code) {
                        case 320:
                            getActivity(PayCardDialog.this).showRetryDialog(ret.message, 2);
                            break;
                        case 700:
                            showErrorMessage(ret.message);
                            break;
                        case 205:
                            if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
                                showLoginExpireDialog();
                            }
                            break;
                        default:
                            if (ret != null && !TextUtils.isEmpty(ret.message)) {
                                getActivity(PayCardDialog.this).baseHttpNotOkDialog(3, id, ret, null);
                            }
                            if (selectedCard != null && !selectedCard.card_status.equals("1")) {
                                // 非正常卡，直接展示卡状态
                                setCardState(6);
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * Non-cancelable notice whose only action opens the login screen, posts the two logout events
     * and clears stored user data; the neutral and negative callbacks do nothing.
     */
    public void showLoginExpireDialog() {
        DialogHelper.showSimpleDialog(activity, 0, activity.getString(R.string.warm_tip),
                activity.getString(R.string.login_expire_tip), activity.getString(R.string.common_ok), 0,
                new DialogHelper.ButtonListener() {

                    @Override
                    public void onPositive(int id) {
                        // 跳转到登录页面
                        ActivityNavigator.openLoginDynamic(getActivity(PayCardDialog.this), false, "2");
                        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                        AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
                        // 清除用户信息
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
     * Static pass-throughs to instance members, used by the listeners in this class; the setters
     * return the value they store.
     */
    public static void applySelectedCard(PayCardDialog payCardDialog) {
        payCardDialog.applySelectedCard();
    }

    public static boolean isCardSelectPending(PayCardDialog payCardDialog) {
        return payCardDialog.cardSelectPending;
    }

    public static boolean setCardSelectPending(PayCardDialog payCardDialog, boolean pending) {
        payCardDialog.cardSelectPending = pending;
        return pending;
    }

    public static void changeCardLayout(PayCardDialog payCardDialog, int value) {
        payCardDialog.changeCardLayout(value);
    }

    public static ReturnProtocol getProtocol(PayCardDialog payCardDialog) {
        return payCardDialog.protocol;
    }

    public static ReturnProtocol setProtocol(PayCardDialog payCardDialog, ReturnProtocol returnProtocol) {
        payCardDialog.protocol = returnProtocol;
        return returnProtocol;
    }

    public static Calculate getCalculate(PayCardDialog payCardDialog) {
        return payCardDialog.calculate;
    }

    public static Calculate setCalculate(PayCardDialog payCardDialog, Calculate calculate) {
        payCardDialog.calculate = calculate;
        return calculate;
    }

    public static void refreshCardInfoOf(PayCardDialog payCardDialog) {
        payCardDialog.refreshMemberCardInfo();
    }

    public static void updateBottomPrice(PayCardDialog payCardDialog, String price, String ticketPrice, String moviefood, String fees, boolean isChoose) {
        payCardDialog.setBottomPriceText(price, ticketPrice, moviefood, fees, isChoose);
    }

    public static FrameLayout getDefaultLayout(PayCardDialog payCardDialog) {
        return payCardDialog.defaultLayout;
    }

    /**
     * Animates the pile away after a tap. Cards before index slide up until their top meets the
     * container's top, and cards from index on slide 1920 pixels down out of view. Example:
     * tapping card 1 gives index 2, so cards 0 and 1 rise, with card 1 on top because it was added
     * later, while cards 2 onward drop.
     */
    public void animateCardCollapse(int index) {
        final int childCount = cardParentLayout.getChildCount();
        Rect containerRect = new Rect();
        cardParentLayout.getGlobalVisibleRect(containerRect);
        DebugLog.logError("setCardAnim = ", " r = " + containerRect + " index =" + index);
        for (int i = 0; i < childCount; i++) {
            Rect itemRect = new Rect();
            cardParentLayout.getChildAt(i).getGlobalVisibleRect(itemRect);
            cardParentLayout.getChildAt(i).setTag(i);
            DebugLog.logError("setCardAnim = ", "i = " + i + " rChild = " + itemRect + " top = " + (itemRect.top - containerRect.top));
            TranslateAnimation translateAnimation;
            if (i >= index) {
                translateAnimation = new TranslateAnimation(0, 0, 0, 1920);
            } else {
                translateAnimation = new TranslateAnimation(0, 0, 0, containerRect.top - itemRect.top);
            }
            translateAnimation.setDuration(animDuration);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeCardLayout(PayCardDialog.this, 2);
                    for (int j = 0; j < childCount; j++) {
                        cardParentLayout.getChildAt(j).setVisibility(View.GONE);
                    }

                    PayCardDialog.getDefaultLayout(PayCardDialog.this).setVisibility(View.VISIBLE);
                    expandedCardView = MemberCardViewHolder.create(getActivity(PayCardDialog.this), null);
                    expandedCardView.expireMode = 1;
                    expandedCardView.bind(selectedCard);
                    expandedCardView.badgeLayout.setVisibility(View.GONE);
                    expandedCardView.rechargeLayout.setVisibility(View.GONE);
                    getDefaultLayout(PayCardDialog.this).removeAllViews();
                    getDefaultLayout(PayCardDialog.this).addView(expandedCardView.itemView);
                    if (!isCardSelectPending(PayCardDialog.this)) {
                        saveDefaultCard();
                        setCardSelectPending(PayCardDialog.this, true);
                    }


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            cardParentLayout.getChildAt(i).startAnimation(translateAnimation);
        }
    }
}

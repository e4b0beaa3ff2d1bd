/*
 * Drives a member-card picker panel laid over a shop order confirmation screen: it stacks the
 * user's cards, lets one be picked, asks the server for the price with that card, and then applies
 * the card to the order or withdraws it. Cards flow from setCardList into addCardViews, which
 * builds one tappable view per card; a tap runs animateCards, whose end calls saveDefaultCard and
 * refreshDiscount. The reply in cardDiscountListener fills calculate and calls
 * refreshMemberCardInfo to choose a button mode, kept in cardState, which decides what the confirm
 * button does in onClick. The panel shares order state with the activity by writing its cardId,
 * memberCard and calculation fields directly, and showCardPanel and hideCardPanel slide it in and
 * out.
 */
package app.util;

import android.graphics.Rect;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ReturnTicket;
import com.jalladex.custom.entity.ShopCalculate;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopPayCardDialog implements View.OnClickListener {

    private Order order;
    private String payType;
    private MemberCard defaultCard;
    private int screenWidth;
    RelativeLayout cardDialogView;
    ScrollView cardScrollView;
    private ImageView addCardButton;
    private ImageView addCardIcon;
    private ImageView remindIcon;
    private TextView ticketPrice;
    private LinearLayout priceLayout;
    private TextView originalPrice;
    private TextView ticketExtraFee;
    private TextView totalPrice;
    private LinearLayout cardContainer;
    private View boundCardLayout;
    private LinearLayout passwordLayout;
    private TextView confirmButton;
    private LinearLayout rechargeLayout;
    private LinearLayout rechargeDialogLayout;
    private EditText couponInput;
    private TextView couponAddButton;

    /**
     * Public flag left true after a card is applied in payWithOnlyCard and set false after the
     * user gives a card up in onClick.
     */
    public boolean isNeedRefresh = true;

    private boolean enabled = true;
    private String promoCode;
    private TextView rechargeButton;
    private ReturnTicket returnTicket;
    private ImageView dialogBg;
    private ShopOrderConfirmActivity mActivity;
    private RelativeLayout parentView;
    private String extraNote;
    private List<MemberCard> cardList = new ArrayList<>();
    /**
     * Button mode 1 to 6, set by setCardState and read by the confirm branch of onClick; it starts
     * at -1, which matches no branch there, so a confirm tap before any mode is set only hides the
     * panel.
     */
    private int cardState=-1;
    /**
     * Starts as an empty card so it is non-null before any real card is tapped; the tap handler in
     * addCardViews replaces it with an element of cardList.
     */
    private MemberCard selectedCard = new MemberCard(); // 当前选中会员卡实体
    /**
     * Guards saveDefaultCard so that, although every child's slide animation fires its own end
     * callback, the price request goes out once per tap.
     */
    private boolean cardsRendered = false; // 本次选卡后是否已刷新过优惠
    /**
     * True while the whole stack of cards is shown; the card tap handler toggles it and animates
     * only when it turns false, resetToDefault toggles it back, and hideCardPanel forces it to
     * true.
     */
    private boolean collapsed = true;
    private FrameLayout defaultCardLayout;
    /**
     * Overwritten in addCardViews with the card height times cardSpaceRatio, so the 180 here holds
     * only until cards are first laid out.
     */
    private int cardTopSpace = 180;
    /**
     * Upper bound on the vertical step between stacked cards as a fraction of the card height;
     * being below 1, consecutive cards overlap.
     */
    private float cardSpaceRatio = 0.337f;

    private int selectedIndex = 0;
    private RelativeLayout cardParent;
    private int animDuration = 200;
    private MemberCardViewHolder defaultCardView = null;
    private String flagOne = "0";
    private String flagTwo = "0";
    private String flagThree = "0";
    private String flagFour = "0";
    private String tipMessage;
    private ShopCalculate calculate;
    private String confirmMessage;

    /**
     * Every view field is bound in initViews here, so all other methods assume parentView holds
     * the layout ids looked up there.
     */
    public ShopPayCardDialog(ShopOrderConfirmActivity activity, RelativeLayout view) {
        parentView = view;
        mActivity = activity;
        order = new Order();
        initViews();
    }

    /**
     * Undoes animateCards after a tap on the single shown card: the stack and the add icon come
     * back, each card view is found again by the id equal to its list index that addCardViews gave
     * it, the price row hides and the confirm button turns into the give-up action; onClick then
     * sets cardState to 4 to match.
     */
    private void resetToDefault() {
        rechargeButton.setVisibility(View.GONE);
        collapsed = !collapsed;
        cardContainer.setVisibility(View.VISIBLE);
        defaultCardLayout.setVisibility(View.GONE);
        setAddCardVisible(1);

        for (int i = 0; i < cardList.size(); i++) {
            View cardLl = cardParent.findViewById(i);
            if (null!=cardLl){
                cardLl.setVisibility(View.VISIBLE);
            }

        }
        DebugLog.logDebug("onClick", "onClick  ll_default    0000000000000000000000000000");

        priceLayout.setVisibility(View.GONE);
        confirmButton.setText("放弃使用");
        ThemeHelper.setRoundedBackground(confirmButton, 12, false);
    }

    /**
     * When the activity already has an activity coupon chosen, the user must acknowledge in a
     * dialog that the discount choice changes before the card is applied; otherwise it is applied
     * at once.
     */
    private void confirmUseCard() {

        if (mActivity.hasSelectedActivityCoupon()) {
            final PasswordInputDialog dlg = new PasswordInputDialog(mActivity);
            dlg.show();
            dlg.setContent("优惠方式已发生改变，请重新选择优惠券")
                    .confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    payWithOnlyCard();
                }
            });
        } else {
            payWithOnlyCard();
        }
    }

    /**
     * 用户选择会员卡并且确认使用会员卡
     */
    private void payWithOnlyCard() {

        if(mActivity.defaultCalculate == null)
        {
            mActivity.defaultCalculate = new ShopCalculate();
        }

        // Copies the selection and its calculation into the activity; the 1 passed to changeCard
        // pairs with the 0 that the give-up path in onClick passes together with
        // nonMemberCalculate.
        mActivity.cardId = selectedCard.id;
        mActivity.defaultCalculate = calculate;
        mActivity.memberCard = selectedCard;
        // The usable flag from the latest price reply is stored on the card object itself before
        // the card goes to the activity.
        selectedCard.show_can_use = calculate.show_can_use;
        Log.e("onlyCardPay", "============show_can_use = " + selectedCard.show_can_use);
        mActivity.updateCardView(selectedCard);
        mActivity.changeCard(mActivity.defaultCalculate, 1, selectedCard);
        isNeedRefresh = true;
        hideCardPanel();

    }

    /**
     * Each mode sets the confirm label and rounded style: 1 and 2 show their own string resources,
     * 3 and 5 show the use-card string and reveal the price row, 4 shows the give-up text, 6 shows
     * the card's own status description; 1, 2 and 6 use style 7, the rest 12. The price row is
     * hidden first, so only 3 and 5 end with prices visible; other values are stored but change
     * only the two layouts.
     */
    private void setCardState(int cardStatus) {
        rechargeDialogLayout.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.GONE);

        cardState = cardStatus;

        if (cardStatus == 1) {
            confirmButton.setText(mActivity.getResources().getString(R.string.order_list_choose_card));
            ThemeHelper.setRoundedBackground(confirmButton, 7, false);
        }else if (cardStatus == 2) {
            confirmButton.setText(mActivity.getResources().getString(R.string.order_payment_card_not_support_shop));
            ThemeHelper.setRoundedBackground(confirmButton, 7, false);
        } else if (cardStatus == 3) {
            confirmButton.setText(mActivity.getResources().getString(R.string.order_list_user_card));
            ThemeHelper.setRoundedBackground(confirmButton, 12, false);
            priceLayout.setVisibility(View.VISIBLE);
        } else if (cardStatus == 4) {
            confirmButton.setText("放弃使用");
            ThemeHelper.setRoundedBackground(confirmButton, 12, false);
        } else if (cardStatus == 5) {
            confirmButton.setText(mActivity.getResources().getString(R.string.order_list_user_card));
            ThemeHelper.setRoundedBackground(confirmButton, 12, false);
            priceLayout.setVisibility(View.VISIBLE);
        } else if (cardStatus == 6) {
            confirmButton.setText(selectedCard.card_status_desc);
            ThemeHelper.setRoundedBackground(confirmButton, 7, false);
        }
    }

    /**
     * Returns with no change when there is no calculation or no price; otherwise hides the ticket
     * price, reminder icon and extra fee and shows only the total, prefixed with the yuan sign.
     */
    private void showPrice(ShopCalculate calculate) {
        if (calculate == null || CommonUtil.isEmpty(calculate.price)) return;
        remindIcon.setVisibility(View.GONE);
        ticketPrice.setVisibility(View.GONE);

        ticketExtraFee.setVisibility(View.GONE);

        totalPrice.setText("¥" + CommonUtil.trimTrailingZeros(calculate.price));

    }

    /**
     * Chooses the mode in this order: no defaultCard gives mode 4 with the add-card button;
     * show_can_use "0" gives mode 2; can_buy_with_online_pay "1" gives mode 5; "0" gives mode 3.
     * Any other flag value runs no branch and the previous mode stays. With defaultCard set,
     * calculate and its two flags must be non-null, since equals is called on them.
     */
    private void refreshMemberCardInfo() {
        boolean hasMemberCard = defaultCard != null;
        if (!hasMemberCard) {
            // 无会员卡信息
            setAddCardVisible(2);
            addCardButton.setVisibility(View.VISIBLE);
            boundCardLayout.setVisibility(View.GONE);
            setCardState(4);

        } else if (calculate.show_can_use.equals("0")){
            DebugLog.logDebug("setMemberCardInfo", "mShow_can_use  不支持本场次  0000000000000000000000000000");
            addCardButton.setVisibility(View.GONE);
            boundCardLayout.setVisibility(View.VISIBLE);
            setCardState(2);
        } else if (calculate.can_buy_with_online_pay.equals("1")){  // 会员卡 可以用第三方支付
            DebugLog.logDebug("setMemberCardInfo", "only_card_pay  非充值卡  可以用第三方支付  0000000000000000000000000000");
            addCardButton.setVisibility(View.GONE);
            boundCardLayout.setVisibility(View.VISIBLE);
            setCardState(5);
            showPayCardState();
            updateRechargeVisibility();
        } else if (calculate.can_buy_with_online_pay.equals("0")){ // 充值卡 不能用第三方支付
            DebugLog.logDebug("setMemberCardInfo", "only_card_pay  充值卡不能用第三方支付   1111111111111111111111111111");
            addCardButton.setVisibility(View.GONE);
            boundCardLayout.setVisibility(View.VISIBLE);
            setCardState(3);
            showCardPayOnly();
            updateRechargeVisibility();
        }

    }

    /**
     * Flag 1 reveals the small add icon beside the stack; any other value hides it and makes the
     * card container visible, as done once a single card is showing.
     */
    private void setAddCardVisible(int flag){

        if(flag==1){
            addCardIcon.setVisibility(View.VISIBLE);
        }else {
            cardContainer.setVisibility(View.VISIBLE);
            addCardIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Mode 3 path: the use-card label is set before updateBalanceState, so a shortfall leaves the
     * insufficient-balance label in place, and onClick checks that exact label to block
     * confirming.
     */
    private void showCardPayOnly() {
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setText(mActivity.getString(R.string.order_list_user_card));
        updateBalanceState();
    }

    /**
     * Mode 5 path: updateBalanceState runs first and its label and style are then overwritten with
     * the normal use-card look, so a shortfall does not block confirming here; only the recharge
     * visibility it chose remains.
     */
    private void showPayCardState() {
        updateBalanceState();
        confirmButton.setVisibility(View.VISIBLE);
        ThemeHelper.setNormalButtonStyle(confirmButton);
        confirmButton.setText(mActivity.getString(R.string.order_list_user_card));
    }

    /**
     * Subtracts the order price from the card balance, both parsed from strings; for balance 50
     * and price 62.5 the result is -12.5, so the confirm button greys out with the
     * insufficient-balance label. The last block then sets recharge visibility from the server's
     * recharge flag alone: "1" shows it, anything else hides it, even on a shortfall.
     */
    private void updateBalanceState() {
        float balance = CommonUtil.parseFloatSafe(selectedCard.balance);
        float payLeft =(balance - CommonUtil.parseFloatSafe(calculate.price));

        DebugLog.logDebug("setMemberCardInfo", "cardNeedRecharge   payLeft = "+payLeft+" selected card  balance = "+selectedCard.balance);

        confirmButton.setVisibility(View.VISIBLE);
        rechargeButton.setText(mActivity.getString(R.string.order_payment_goto_recharge));
        if(payLeft >= 0) {
            confirmButton.setText(mActivity.getString(R.string.order_list_user_card));
            rechargeButton.setVisibility(View.GONE);
            ThemeHelper.setNormalButtonStyle(confirmButton);
        }else {
            rechargeButton.setVisibility(View.VISIBLE);
            confirmButton.setText("余额不足");
            ThemeHelper.setGrayButtonStyle(confirmButton);
            ThemeHelper.setSelectedButtonStyle(rechargeButton);
        }
        if (CommonUtil.isNotBlank(calculate.recharge) && calculate.recharge.equals("1")) {
            rechargeButton.setVisibility(View.VISIBLE);
            ThemeHelper.setSelectedButtonStyle(rechargeButton);
        }else{
            rechargeButton.setVisibility(View.GONE);
        }
    }

    /**
     * For cards whose online-payment flag is blank or not "1", recharge shows exactly when the
     * recharge flag is "1"; for the rest the visibility chosen by updateBalanceState stands.
     */
    private void updateRechargeVisibility() {
        // 可用第三方支付的卡不改变充值按钮
        if (!CommonUtil.isNotBlank(calculate.can_buy_with_online_pay) || !calculate.can_buy_with_online_pay.equals("1")) {
            if("1".equals(calculate.recharge)) {
                rechargeButton.setVisibility(View.VISIBLE);
            }else{
                rechargeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lays out the cards as an overlapping stack inside cardParent, each offset downward by a step
     * derived from the card height.
     */
    private void addCardViews() {

        // With a card height of 300 px the step is 300 × 0.337, truncated to 101 px.
        cardTopSpace = (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.online_card_height)*cardSpaceRatio);
        int temp = mActivity.getResources().getDimensionPixelSize(R.dimen.online_card_height);

        int cardSpace = cardTopSpace;
        // With several cards the step spreads them over screenWidth minus one card height, then is
        // kept within 80 and height × ratio: for 1200 px width and 300 px cards, 4 cards give
        // 900/3 = 300, cut to 101; 20 cards give 900/19 = 47, raised to 80. A single card sits at
        // offset 0 whatever the step.
        if (cardList.size() > 1) {
            cardSpace = (screenWidth-mActivity.getResources().getDimensionPixelSize(R.dimen.online_card_height)) / (cardList.size()-1);
            DebugLog.logDebug("addVipCardView", " cardSpace = "+cardSpace);
            if (cardSpace > temp*cardSpaceRatio) {
                cardSpace = (int) (temp*cardSpaceRatio);
            } else if (cardSpace<80){
                cardSpace = 80;
            }
            DebugLog.logDebug("addVipCardView", " top space = "+temp*cardSpaceRatio);
        }
        // Every card's default flag is cleared; if several are marked default, the last one found
        // becomes defaultCard, and when none is marked defaultCard keeps its earlier value.
        int defaultCardIndex = -1;
        for (int i = 0; i < cardList.size(); i++) {

            MemberCard card = cardList.get(i);
            if (card.isDefault()) {
                defaultCard = card;
                DebugLog.logDebug("addVipCardView", " mDefaultCard =  "+defaultCard+" i = "+i);
                defaultCardIndex = i;
            }
            cardList.get(i).default_card = "0";
        }
        // 默认卡移到列表末尾
        if(defaultCardIndex >= 0) {
            // For example [A, B*, C] becomes [A, C, B*], so the default card is added last, lies
            // lowest in the stack and is drawn above the others. This reorders the caller's own
            // list object, since setCardList keeps the reference.
            try{
                MemberCard temList = cardList.remove(defaultCardIndex);
                defaultCard = temList;
                cardList.add(cardList.size(), temList);
                DebugLog.logDebug("addVipCardView", "index = "+defaultCardIndex+"  default_card = "+temList.default_card+" card_num = "+temList.card_num);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        DebugLog.logDebug("addVipCardView", " mList.size() =  "+cardList.size());

        for (int i = 0; i < cardList.size(); i++) {


            // Each card view is wrapped in a FrameLayout whose id is its list index; the tap
            // handler and resetToDefault look cards up by this id, so ids and list positions must
            // stay in step.
            MemberCardViewHolder vh = MemberCardViewHolder.create(mActivity, null);
            final MemberCard card = cardList.get(i);
            final FrameLayout cardLL = new FrameLayout(mActivity);


            if (card.canRecharge()) {
                vh.balanceLayout.setVisibility(View.VISIBLE);
            } else {
                vh.balanceLayout.setVisibility(View.GONE);
            }
            vh.expireMode = 2;
            vh.bind(card);
            vh.badgeLayout.setVisibility(View.GONE);
            vh.rechargeLayout.setVisibility(View.GONE);
            cardLL.addView(vh.itemView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,cardSpace * i,0,0);

            cardLL.setLayoutParams(params);
            cardLL.setId(i);
            cardLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap resets the refresh guard, moves the default flag to the tapped card
                    // and records its index; only when the toggle leaves collapsed false does it
                    // animate the stack with the tapped position plus one and log analytics chosen
                    // by the activity's shopType.
                    cardsRendered = false;
                    collapsed = !collapsed;
                    if (selectedCard != null) {
                        selectedCard.default_card = "0";
                    }
                    selectedCard = cardList.get(v.getId());

                    DebugLog.logDebug("mHttpListener", "ll_card_parent   setOnClickListener  id = "+v.getId()+" cardnum = "+selectedCard.card_num+" isExpand = "+ collapsed);

                    selectedCard.index = v.getId();
                    selectedCard.default_card = "1";

                    if (!collapsed) {
                        animateCards(v.getId() + 1);
                        cardParent.setVisibility(View.VISIBLE);
                        EventTracker.trackEvent(mActivity, EventTracker.memberCardSwitch);
                        if(mActivity.shopType.equals("1")) {
                            EventTracker.trackEvent(mActivity, EventTracker.commodityCard);
                        } else {
                            EventTracker.trackEvent(mActivity, EventTracker.foodCard);
                        }

                    }

                }

            });

            cardParent.addView(cardLL);

        }

        DebugLog.logDebug("mHttpListener", "ll_card_parent   child count = "+ cardParent.getChildCount());
    }

    /**
     * Keeps the given list itself, not a copy, and rebuilds the stack from it; the first card's
     * platform cinema number is saved to app settings before addCardViews reorders the list. An
     * empty list instead goes through refreshMemberCardInfo and clears the activity's card view.
     */
    public void setCardList(List<MemberCard> cardList) {
        this.cardList = cardList;
        DebugLog.logDebug("PayBottomDialog", "setCardList=================size = " + this.cardList.size()+" isNeedRefresh = ");

        rechargeButton.setVisibility(View.GONE);
        if (!this.cardList.isEmpty()) {

            AppContext.getInstance().settings.setCardPlatformCinemaNum(this.cardList.get(0).card_platform_cinema_num);

            addCardButton.setVisibility(View.GONE);
            boundCardLayout.setVisibility(View.VISIBLE);
            cardContainer.setVisibility(View.VISIBLE);
            setCardState(4);
            setAddCardVisible(1);

            cardParent.removeAllViews();
            DebugLog.logDebug("mHttpListener", "removeAllViews=================");
            addCardViews();
        } else {

            refreshMemberCardInfo();
            mActivity.updateCardView(null);
        }
    }

    /**
     * Starts the price request for the selected card, records that card as defaultCard and posts
     * MEMBER_CARD_DEFAULT on the app's event bus.
     */
    public void saveDefaultCard() {
        refreshDiscount();
        if (selectedCard != null) {
            defaultCard = selectedCard;
        }
        AppContext.getInstance().getEventBus().post("MEMBER_CARD_DEFAULT",0,null);
    }

    /**
     * 显示会员卡窗口
     */
    public void showCardPanel(boolean isShow) {
        // The slide-in animation always runs; only with isShow true are the old card views cleared
        // and, once the animation ends, the stack rebuilt from cardList in mode 4, so the rebuild
        // waits until the panel is in place.
        parentView.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.share_dialog_in_anim);
        if (isShow) {
            cardParent.removeAllViews();
            cardScrollView.setVisibility(View.VISIBLE);
            addCardIcon.setVisibility(View.GONE);
            defaultCardLayout.setVisibility(View.GONE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setCardList(cardList);
                    setCardState(4);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        cardDialogView.startAnimation(animation);
    }

    /**
     * index is the tapped position plus one: cards below index slide up to the parent's top edge,
     * measured from their on-screen rectangles, and the rest drop 1920 px out of view. For a tap
     * on position 1, cards 0 and 1 move up and cards 2 onward drop.
     */
    public void animateCards(final int index) {
        final int count = cardParent.getChildCount();
        selectedIndex = index;
        Rect r = new Rect();
        cardParent.getGlobalVisibleRect(r);

        DebugLog.logDebug("setCardAnim = ", " r = "+r+" index ="+index);

        for (int i = 0; i < count; i++) {
            Rect rChild = new Rect();
            cardParent.getChildAt(i).getGlobalVisibleRect(rChild);
            cardParent.getChildAt(i).setTag(i);
            DebugLog.logDebug("setCardAnim = ", "i = "+i+" rChild = "+rChild+ " top = "+(rChild.top - r.top));

            TranslateAnimation animation = null;

            if (i >= index) {
                animation = new TranslateAnimation(0f, 0f, 0f, 1920f);
            } else {
                animation = new TranslateAnimation(0f, 0f, 0f,
                        r.top - rChild.top);
            }

            animation.setDuration(animDuration);

            // Every child's animation gets this listener, so the body runs once per card; each run
            // hides all cards and rebuilds the single-card view for selectedCard, and
            // cardsRendered lets only the first run send the price request.
            animation.setAnimationListener(new Animation.AnimationListener() {//动画的监听功能

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {


                    setAddCardVisible(2);
                    for (int i = 0; i < count; i++) {
                        cardParent.getChildAt(i).setVisibility(View.GONE);
                    }
                    defaultCardLayout.setVisibility(View.VISIBLE);
                    defaultCardView = MemberCardViewHolder.create(mActivity, null);
                    defaultCardView.expireMode =2;
                    defaultCardView.bind(selectedCard);
                    defaultCardView.badgeLayout.setVisibility(View.GONE);
                    defaultCardView.rechargeLayout.setVisibility(View.GONE);
                    defaultCardLayout.removeAllViews();
                    defaultCardLayout.addView(defaultCardView.itemView);

                    if (!cardsRendered) {
                        saveDefaultCard();
                        cardsRendered = true;
                    }

                }
            });

            cardParent.getChildAt(i).startAnimation(animation);
        }

    }

    /**
     * Routes taps by view id; what the confirm button does depends on cardState as last set.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.iv_dialog_bg){
            hideCardPanel();
        }else if (i == R.id.nocard_add) {
            ActivityNavigator.openBindMemberCardWithType(mActivity, false, true, AppConfig.ExtraKey.orderConfirmAddCardGoods);
            EventTracker.trackEvent(mActivity, EventTracker.addMemberCard);
        }else if (i == R.id.iv_maddcard) {
            ActivityNavigator.openBindMemberCardWithType(mActivity, false, true, AppConfig.ExtraKey.orderConfirmAddCardGoods);
            EventTracker.trackEvent(mActivity, EventTracker.addMemberCard);
        }else if (i == R.id.ll_default) {

            DebugLog.logDebug("onClick", "ll_default-------------------------------------");

            resetToDefault();
            cardState = 4;
        }else if (R.id.order_payment_card_confirm == i) {
            DebugLog.logDebug("onClick", "cardStatus == " + cardState);
            // Modes 1, 2 and 6, and any unknown mode, just close the panel.
            if (cardState == 1) {
                Log.e("111111111111","11111111111");
                hideCardPanel();
            } else if (cardState == 2) {
                Log.e("222222222222222","222222222222");
                hideCardPanel();
            } else if (cardState == 3) {
                // Mode 3 refuses to confirm while the label reads the insufficient-balance text
                // set by updateBalanceState.
                String text = confirmButton.getText().toString();
                if (CommonUtil.isNotBlank(text) && text.equals("余额不足")) {
                    return;
                }
                confirmUseCard();
            } else if (cardState == 4) {
                // 点击放弃使用时取消使用会员卡 变成普通支付

                if (cardList == null || cardList.size() == 0) {
                    // With no cards, or with no card applied in the activity (blank cardId),
                    // giving up only closes the panel.
                    hideCardPanel();
                } else {
                    if (!CommonUtil.isNotBlank(mActivity.cardId)) { // 没有选中使用卡
                        hideCardPanel();
                        return;
                    }

                    // The dialog text switches when an activity coupon is selected; confirming
                    // clears the activity's card view, moves it to nonMemberCalculate with mode 0
                    // and closes the panel.
                    String text = "您是否放弃使用会员卡";
                    if (mActivity.hasSelectedActivityCoupon()) {
                        text = "优惠方式已发生改变，请重新选择优惠券";
                    }
                    final PasswordInputDialog dlg = new PasswordInputDialog(mActivity);
                    dlg.show();
                    dlg.setContent(text)
                            .confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                            mActivity.updateCardView(null);
                            mActivity.changeCard(mActivity.nonMemberCalculate, 0, selectedCard);
                            isNeedRefresh = false;
                            hideCardPanel();
                        }
                    });
                }
                Log.e("hide====","444444444");
            } else if (cardState == 5) {
                Log.e("hide====","555555555555");
                confirmUseCard();
            } else if (cardState == 6) {
                Log.e("hide====","66666 卡异常");
                hideCardPanel();
            }else{
                hideCardPanel();
            }
        }else if(R.id.order_payment_card_recharge == i) {
            // Recharge is ignored for a card the latest calculation marks unusable; if the
            // activity accepts the card, pendingCardRefresh is set before the recharge screen
            // opens. calculate must be non-null here.
            if (calculate.show_can_use.equals("0")) return;
            if(mActivity.canUseCard(selectedCard)){
                mActivity.pendingCardRefresh = true;
            }
            ActivityNavigator.openCardRecharge(mActivity, selectedCard, "SHOPORDERCARDRECHARGE");

        }
    }

    /**
     * Called from initViews only after the view fields are bound, since it styles them directly.
     */
    private void applyStyles() {
        ThemeHelper.setRoundedBackground(confirmButton, 12, false);
        ThemeHelper.setSelectedButtonStyle(rechargeButton);
        ThemeHelper.setNormalButtonStyle(couponAddButton);
        couponInput.setTextColor(ThemeHelper.getAccentColor());
        ThemeHelper.setDefaultDrawable(couponInput);
        ThemeHelper.setTextColorByIndex(ticketPrice, 14);
        ThemeHelper.setTextColorByIndex(originalPrice, 14);
        ThemeHelper.setTextColorByIndex(ticketExtraFee, 14);
        ThemeHelper.setTextColorByIndex(totalPrice, 11);
        ThemeHelper.setTextColorByIndex(confirmButton, 13);
        ThemeHelper.setTextColorByIndex(rechargeButton, 12);
    }
    private void initViews() {

        // The width used for card spacing is a fixed 400 dp converted to pixels, not the device's
        // measured width.
        screenWidth = CommonUtil.dipToPx(mActivity, 400f);

        dialogBg = (ImageView) parentView.findViewById(R.id.iv_dialog_bg);
        cardDialogView = (RelativeLayout) parentView.findViewById(R.id.rl_pay_card_and_quan);
        addCardButton = (ImageView) cardDialogView.findViewById(R.id.nocard_add);
        cardScrollView = (ScrollView) cardDialogView.findViewById(R.id.sv_card);
        // The coupon section of the shared layout is hidden in this panel.
        cardDialogView.findViewById(R.id.ll_coupon).setVisibility(View.GONE);
        addCardIcon = (ImageView) cardDialogView.findViewById(R.id.iv_maddcard);
        remindIcon = (ImageView) cardDialogView.findViewById(R.id.iv_dialog_remind);
        rechargeDialogLayout = (LinearLayout)cardDialogView.findViewById(R.id.rl_pay_recharge_dialog);
        priceLayout = (LinearLayout) cardDialogView.findViewById(R.id.ll_dialog_price);
        ticketPrice= (TextView) cardDialogView.findViewById(R.id.tv_ticket_price);
        originalPrice= (TextView) cardDialogView.findViewById(R.id.tv_ticket_yuanjia);
        ticketExtraFee= (TextView) cardDialogView.findViewById(R.id.tv_ticket_xiaochi);
        totalPrice= (TextView) cardDialogView.findViewById(R.id.tv_all_price);
        rechargeButton = (TextView) cardDialogView.findViewById(R.id.order_payment_card_recharge);
        confirmButton = (TextView) cardDialogView.findViewById(R.id.order_payment_card_confirm);
        boundCardLayout =  cardDialogView.findViewById(R.id.order_payment_card_has_bind_layout);
        cardContainer = (LinearLayout) cardDialogView.findViewById(R.id.ll_card);
        cardParent = (RelativeLayout) cardDialogView.findViewById(R.id.ll_card_parent);
        passwordLayout = (LinearLayout) cardDialogView.findViewById(R.id.layout_pwd);
        defaultCardLayout = (FrameLayout) cardDialogView.findViewById(R.id.ll_default);
        rechargeLayout = (LinearLayout) cardDialogView.findViewById(R.id.ll_pay_recharge);
        couponInput = (EditText) cardDialogView.findViewById(R.id.order_payment_coupon_input);
        couponAddButton = (TextView) cardDialogView.findViewById(R.id.order_payment_coupon_add_btn);

        // The default card holder, background, add buttons, confirm and recharge buttons all
        // report to this class's onClick.
        defaultCardLayout.setOnClickListener(this);
        dialogBg.setOnClickListener(this);

        addCardButton.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
        addCardIcon.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        couponAddButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        applyStyles();

    }

    /**
     * A card whose card_status is not "1" goes straight to mode 6 with no request; otherwise a
     * progress dialog shows and submitGoodsOrder is called with the card number and the activity's
     * goods lists, the reply arriving in cardDiscountListener. With no selected card the mode is
     * recomputed from current data.
     */
    private void refreshDiscount() {

        if(selectedCard != null) {

            if(!selectedCard.card_status.equals("1")){
                setCardState(6);
                return;
            }

            mActivity.showProgressDialog();
            MovieApi.submitGoodsOrder("0",
                    selectedCard.card_num,
                    mActivity.getGoodsInfo(),
                    mActivity.getAdditionalGoodsInfo(),
                    "",
                    "",
                    mActivity.getOptionGoodsInfo(),
                    "",
                    cardDiscountListener);
        } else  {
            refreshMemberCardInfo();
        }
    }

    /**
     * Receives the priced reply for the selected card and closes the progress dialog opened in
     * refreshDiscount.
     */
    ApiListener cardDiscountListener = new ApiListener() {
        @Override
        public void onHttpResult(String requestUrl, HttpResponse result) {

            mActivity.dismissProgressDialog();

            DebugLog.logDebug("onHttpResult", "mHttpListenerGetDiscount  result = "+result);

            // On success the price object becomes calculate and refundSettings are parsed onto it;
            // a blank price leaves the previous calculate in place. The mode is then recomputed
            // and the total shown.
            if (result.isSuccess()) {
                String price = GsonUtils.getJsonString(result.data, "price");
                String refundSettings = GsonUtils.getJsonString(result.data, "refundSettings");
                if (CommonUtil.isNotBlank(price)) {
                    calculate = GsonUtils.jsonToBean(price, ShopCalculate.class);
                    if (calculate != null) {
                        calculate.refundSettings = GsonUtils.jsonToBean(refundSettings, ReturnTicket.class);
                    }

                }
                refreshMemberCardInfo();
                showPrice(calculate);
                if (mActivity.myDialog != null && mActivity.myDialog.isShowing()) {
                    mActivity.myDialog.dismiss();
                }
                if (CommonUtil.isNotBlank(tipMessage)) {
                    showMessage(tipMessage);
                }
                // Mode 6 is applied after refreshMemberCardInfo so a card with a non-"1" status
                // ends in mode 6 whatever mode the reply produced.
                if (selectedCard != null) {
                    if(!selectedCard.card_status.equals("1")){
                        setCardState(6);
                    }
                }
                if (selectedCard != null) {
                    // The expiry notice shows once per card object, since is_show_expire_msg is
                    // set before the dialog opens.
                    if (CommonUtil.isNotBlank(selectedCard.expired_use_msg) && !selectedCard.is_show_expire_msg) {
                        selectedCard.is_show_expire_msg = true;
                        mActivity.showOneBtnCommonDialogWithTitle(selectedCard.expired_use_msg, "会员卡已过期", "我知道了");
                    }
                }

            } else if (result != null) {
                int statusCode = result.code;
                // Code 320 goes to the activity's onStateChanged with 2, 700 shows the message,
                // 205 reports an expired login only when a session id exists, and any other code
                // shows the activity's generic error dialog when a message is present.
                if (statusCode == 320) {
                    mActivity.onStateChanged(result.message, 2);
                } else if (statusCode == 700) {
                    showMessage(result.message);
                }else if (statusCode == 205) {
                    if (TextUtils.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
                        //在没登录的情况下，不检测是否过期登录。
                    } else {
                        showLoginExpired();
                    }
                } else {
                    if (result != null && !TextUtils.isEmpty(result.message)) {
                        mActivity.baseHttpNotOkDialog(3, requestUrl, result, null);
                    }
                    if (selectedCard != null) {
                        if (!selectedCard.card_status.equals("1")) {
                            setCardState(6);
                        }
                    }
                }
            }
        }
    };

    /**
     * The dialog cannot be cancelled; its OK opens login, posts the two logout events and then
     * clears stored user data.
     */
    public void showLoginExpired() {
        DialogHelper.showSimpleDialog(mActivity, 0, mActivity.getString(R.string.warm_tip), mActivity.getString(R.string.login_expire_tip), mActivity.getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {
            @Override
            public void onPositive(int which) {
                ActivityNavigator.openLoginDynamic(mActivity, false, "2");
                AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
                AppContext.getInstance().clearUserData();
            }

            @Override
            public void onNeutral(int which) {
            }

            @Override
            public void onNegative(int which) {
            }
        }).setCancelable(false);
    }

    /**
     * collapsed is reset at once, while hiding the panel, price row and recharge button waits for
     * the slide-out animation to end.
     */
    public void hideCardPanel() {
        Log.e("hide","hide111111111111");
        collapsed = true;
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.share_dialog_out_anim);
        cardDialogView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parentView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Does nothing once the activity is finishing; otherwise closes the activity's open dialog and
     * shows the message, falling back to a fixed text when it is empty.
     */
    public void showMessage(String message) {
        if (null == mActivity
                || mActivity.isFinishing()) {
            return;
        }

        if (mActivity.myDialog != null && mActivity.myDialog.isShowing()) {
            mActivity.myDialog.dismiss();
        }

        if (CommonUtil.isEmpty(message)) {
            message = "活动资格出问题啦！";
        }

        mActivity.showErrorMessage(message);
    }
}

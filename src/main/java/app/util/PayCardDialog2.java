/*
 * Runs a member-card chooser panel inside the given root layout. showDialog slides the panel in,
 * and with include_card set, the end of that animation calls setCardList. setCardList builds an
 * overlapping column of card views in cardParentLayout, with the default card placed last. A card
 * tap picks selectedCard and, when cardsCollapsed flips to false, animateCardsTo slides the column
 * away and shows the chosen card alone in defaultLayout, then refreshes the buttons. onClick
 * routes every wired tap, and the confirm button acts on cardStatus, which showCardStatus or the
 * default-card tap sets. Confirming sends a message to the handler, stores selectedCardId and
 * slides the panel out through hideDialog.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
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
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.ReturnProtocol;
import com.jalladex.custom.net.entity.MemberCard;

import app.adapter.MemberCardViewHolder;
import app.analytics.EventTracker;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The root layout passed in must contain every id looked up in initViews, because each found view
 * is used right away to register a listener or set a style.
 */
public class PayCardDialog2 implements View.OnClickListener {
	
	// 当前选中的会员卡编号
	public String selectedCardId = "";
	
	public Activity activity;
	public RelativeLayout rootLayout;
	// 用于通知 activity
	public Handler handler;
	
	/**
	 * setCardList replaces this list, and addVipCardViews reorders it in place. A card's position
	 * in the list is also the id of its frame, so memberCards.get(view id) maps a tap back to its
	 * card.
	 */
	public List<MemberCard> memberCards = new ArrayList<MemberCard>();
	
	/**
	 * Values for cardStatus. The confirm branch in onClick uses the card for SHOWDATA, offers to
	 * give up for NONESUPPORT, and only closes the panel for any other value.
	 */
	private static final int CARD_STATUS_UNKNOWN = -1;
	private static final int CARD_STATUS_NODATA = 1;
	private static final int CARD_STATUS_NOTSUPPORT = 2;
	private static final int CARD_STATUS_SHOWDATA = 3;
	private static final int CARD_STATUS_NONESUPPORT = 4;
	private static final int CARD_STATUS_INCOMPLETE = 5;
	/**
	 * With this status the confirm button shows the selected card's card_status_desc instead of a
	 * fixed string.
	 */
	private static final int CARD_EXCHANGE_NO_RIGHT = 6;
	
	// UI  上面模块
	public RelativeLayout cardAndCouponLayout;
	
	public ImageView ivDialogBg;
	public ImageView ivDialogRemind;
	public TextView tvAllPrice;
	public TextView rechargeButton;
	public TextView selectCouponText;
	public TextView confirmButton;
	public TextView ticketPriceText;
	public TextView ticketOriginalPriceText;
	public TextView ticketDiscountText;
	// 确认按钮对应的卡状态
	public int cardStatus = CARD_STATUS_UNKNOWN;
	
	// 支付金额与优惠券
	public String payAmount;
	public List<Coupon> coupons;
	public ReturnProtocol returnProtocol;
	
	// -----------------------------------------------------------------------------------------
	// 会员卡
	//
	public LinearLayout cardLayout;             // 点击切换卡
	public FrameLayout defaultLayout;           // 默认卡区域
	public MemberCard defaultCard;              // 默认卡
	/**
	 * Starts as an empty card so the null checks pass before any tap. A tap replaces it with a
	 * list element, sets its default_card to "1" and clears the flag on the previous selection.
	 */
	public MemberCard selectedCard = new MemberCard();        // 选中的会员卡
	public MemberCardViewHolder selectedCardItem = null;      // 选中卡的视图
	/**
	 * Set in initViews to 400dp in pixels. addVipCardViews divides it among the cards to space
	 * them.
	 */
	public int cardAreaHeight = 0;              // 会员卡列区域高度
	public RelativeLayout cardParentLayout;     // 列表包容
	public ScrollView cardScroll;               // 上面滚动区
	/**
	 * Cleared on each card tap and set at the end of the collapse animation. Every child's
	 * animation runs the same end listener, so this flag lets the status refresh run only once per
	 * tap.
	 */
	public boolean cardsLoaded = false;         // 动画结束后是否已刷新过卡信息
	/**
	 * The card tap and onDefaultCardClicked each flip it, and the tap animates only when the
	 * result is false. hideDialog sets it back to true.
	 */
	public boolean cardsCollapsed = true;       // 当前是否列表展开的
	/**
	 * addVipCardViews overwrites this with the card height times cardOverlapRatio, so 180 only
	 * holds until the first card list is built.
	 */
	public int cardOffset = 180;                // 卡在折叠状态下的偏移
	public float cardOverlapRatio = 0.337f;     // 折叠状态下卡片重叠比例
	public int animDuration = 200;              // 动画时间间隔
	public ImageView ivAddCard;         // 开通会员卡
	public ImageView ivNoCardAdd;
	public LinearLayout rechargeDialogLayout;
	public LinearLayout priceLayout;
	public LinearLayout pwdLayout;

	public LinearLayout rechargeLayout;
	public View hasBindLayout;

	// 优惠券
	public LinearLayout couponLayout;
	public ListView couponList;
	public EditText couponInput;
	public TextView couponAddButton;
	
	/**
	 * Stores the activity, root and handler before initViews, which needs the activity for
	 * dimensions and the root for every view lookup.
	 */
	public PayCardDialog2(Activity activity, RelativeLayout _dialog, Handler _handler){
		this.rootLayout = _dialog;
		this.activity = activity;
		this.handler = _handler;
		
		initViews();
	}

	/**
	 * When the selected card's can_buy_with_online_pay is "1", the recharge button keeps whatever
	 * visibility it had. Otherwise it shows only for a card whose canRecharge is true.
	 */
	private void updateRechargeButton(){
		// 可在线支付的卡不改变充值按钮
		if(selectedCard!=null && CommonUtil.isNotBlank(selectedCard.can_buy_with_online_pay) && selectedCard.can_buy_with_online_pay.equals("1")){

		} else {
			if (selectedCard != null && selectedCard.canRecharge()) {
				rechargeButton.setVisibility(View.VISIBLE);
			} else {
				rechargeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one frame per card and stacks them with overlap. The card height h from resources
	 * sets the largest gap: with h = 300px, w = 101.1 and cardOffset = 101.
	 */
	private void addVipCardViews() {
		int h = activity.getResources().getDimensionPixelSize(R.dimen.online_card_height);
		float w = h * cardOverlapRatio;

		cardOffset = (int) (w);
		int cardSpace = cardOffset;
		if (memberCards.size() > 1) {
			// Integer division gives the gap that lets the last card end at cardAreaHeight. For
			// example, a 1000px area, 300px cards and 4 cards give 700 / 3 = 233, which the next
			// check then caps.
			cardSpace = (int) ((cardAreaHeight - h) / (memberCards.size() - 1));
			DebugLog.logError("addVipCardView", " cardSpace = " + cardSpace);
			// The gap is capped at cardOverlapRatio * h and floored at 80px. With the numbers
			// above, 233 becomes 101, while 10 cards give 700 / 9 = 77, which rises to 80.
			if (cardSpace > w) {
				cardSpace = (int) (cardOverlapRatio * h);
			} else if (cardSpace < 80) {
				cardSpace = 80;
			}
			DebugLog.logError("addVipCardView", " top space = " + cardOverlapRatio * h);
		}
		// If several cards report isDefault, the last one wins. The loop also clears default_card
		// on every card, so afterwards no card in the list claims to be the default.
		int dIndex = -1;
		for (int i = 0; i < memberCards.size(); i++) {
			if (memberCards.get(i).isDefault()) {
				defaultCard = memberCards.get(i);
				DebugLog.logError("addVipCardView", " mDefaultCard =  " + defaultCard + " i = " + i);
				dIndex = i;
			}
			memberCards.get(i).default_card = "0";
		}
		// The default card is moved to the end, so its frame gets the largest top margin and is
		// added last, which draws it over the others.
		if(dIndex >= 0){
			try {
				// 默认卡移到列表末尾
				MemberCard defaultCard = memberCards.remove(dIndex);
				this.defaultCard = defaultCard;
				memberCards.add(memberCards.size(), defaultCard);
				DebugLog.logError("addVipCardView", "index = " + dIndex + "  default_card = " + defaultCard.default_card + " card_num = " + defaultCard.card_num);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		DebugLog.logError("addVipCardView", " mList.size() =  " + memberCards.size());
		// Each card sits in its own FrameLayout with a top margin of cardSpace * i. The balance
		// row shows only for rechargeable cards, and the badge and recharge rows are always
		// hidden.
		for (int i = 0; i < memberCards.size(); i++) {
			MemberCardViewHolder dui = MemberCardViewHolder.create(activity, null);
			final MemberCard item = memberCards.get(i);
			FrameLayout f = new FrameLayout(activity);
			
			// 余额充值
			if (item.canRecharge()) {
				dui.balanceLayout.setVisibility(View.VISIBLE);
			} else{
				dui.balanceLayout.setVisibility(View.GONE);
			}
			
			dui.expireMode = 1;// 固定
			dui.bind(item);
			dui.badgeLayout.setVisibility(View.GONE);
			dui.rechargeLayout.setVisibility(View.GONE);
			f.addView(dui.itemView);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, cardSpace * i, 0, 0);
			f.setLayoutParams(layoutParams);
			// The small ids 0 to n-1 are how the click handler reads the card's position and how
			// onDefaultCardClicked finds these frames again with findViewById(i).
			f.setId(i); // 标示下其位置
			// Moves the selection to the tapped card and stores its index. Only when the flip
			// leaves cardsCollapsed false does it start the collapse animation and log the two
			// tracking events.
			f.setOnClickListener(new View.OnClickListener() {
				@Override
				@SuppressLint("ResourceType")
				public void onClick(View dv) {
					cardsLoaded = false;
					cardsCollapsed = !cardsCollapsed;
					if (selectedCard != null) {
						selectedCard.default_card = "0";
					}
					selectedCard = memberCards.get(dv.getId());
					
					DebugLog.logError("mHttpListener", "ll_card_parent   setOnClickListener  id = " + dv.getId() + " cardnum = "
							+ selectedCard.card_num + " isExpand = " + cardsCollapsed);
					 selectedCard.index = dv.getId();
					 selectedCard.default_card = "1";
					if (!cardsCollapsed) {
						// Passing id + 1 slides the cards below the tapped one off downward, while
						// the tapped card and those above it move up to the container top.
						animateCardsTo(dv.getId() + 1);
						cardParentLayout.setVisibility(View.VISIBLE);
						EventTracker.trackEvent(activity, EventTracker.memberCardSwitch);
						EventTracker.trackEvent(activity, EventTracker.payTicketCard);
					}
				}
			});
			cardParentLayout.addView(f);
		}
		DebugLog.logError("mHttpListener", "ll_card_parent   child count = " + cardParentLayout.getChildCount());
	}

	/**
	 * payLeft is balance minus payAmount, both parsed with parseFloatSafe. For example, balance
	 * "50" and amount "38.5" give 11.5, so the button offers the card, while balance "30" gives
	 * -8.5, which greys the button and sets "余额不足".
	 */
	private void updateCardInfo(){
		float payLeft = CommonUtil.parseFloatSafe(selectedCard.balance) - CommonUtil.parseFloatSafe(payAmount);
		DebugLog.logError("setMemberCardInfo", "cardNeedRecharge   payLeft = " + payLeft + " selected card  balance = " + selectedCard.balance);
		confirmButton.setVisibility(View.VISIBLE);
		rechargeButton.setText(activity.getString(R.string.order_payment_goto_recharge));

		if (payLeft >= 0) {
			confirmButton.setText(activity.getString(R.string.order_list_user_card));
			rechargeButton.setVisibility(View.GONE);
			ThemeHelper.setNormalButtonStyle(confirmButton);
		} else {
			rechargeButton.setVisibility(View.VISIBLE);
			// onClick compares against this exact text to block using the card, so the two strings
			// must change together.
			confirmButton.setText("余额不足");
			ThemeHelper.setGrayButtonStyle(confirmButton);
			ThemeHelper.setSelectedButtonStyle(rechargeButton);
		}
		// The recharge button's visibility is decided here by canRecharge alone, overriding what
		// the balance branch set. The branch's text and styles stay in place.
		if (selectedCard != null && selectedCard.canRecharge()) {
			rechargeButton.setVisibility(View.VISIBLE);
			ThemeHelper.setSelectedButtonStyle(rechargeButton);
		} else {
			rechargeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the starting theme colors and backgrounds once at setup. showCardStatus and
	 * updateCardInfo restyle the confirm and recharge buttons again later.
	 */
	private void applyTextStyles(){
		// 确定按钮
		ThemeHelper.setBackgroundShapeDrawable(confirmButton, 12, false, 10);
		
		ThemeHelper.setSelectedButtonStyle(rechargeButton);
		
		// 优惠券
		ThemeHelper.setNormalButtonStyle(couponAddButton);
		couponInput.setTextColor(ThemeHelper.getAccentColor());
		ThemeHelper.setDefaultDrawable(couponInput);
		
		// 选座原来的金额
		ThemeHelper.setTextColorByIndex(ticketPriceText, 14);
		ThemeHelper.setTextColorByIndex(ticketOriginalPriceText, 14);
		ThemeHelper.setTextColorByIndex(ticketDiscountText, 14); 

		ThemeHelper.setTextColorByIndex(tvAllPrice, 11);

		ThemeHelper.setTextColorByIndex(confirmButton, 13);
		
		ThemeHelper.setTextColorByIndex(rechargeButton, 12);
	}
	
	/**
	 * The card area height is computed first because addVipCardViews reads it. Every other view is
	 * looked up under cardAndCouponLayout, except the dialog background, which is found directly
	 * on the root.
	 */
	private void initViews() {
		cardAreaHeight = CommonUtil.dipToPx(activity, 400.0F);

		ivDialogBg = (ImageView) rootLayout.findViewById(R.id.iv_dialog_bg);

		cardAndCouponLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_pay_card_and_quan);

		ivNoCardAdd = (ImageView) cardAndCouponLayout.findViewById(R.id.nocard_add);        // 未绑卡 区域
		cardScroll = (ScrollView) cardAndCouponLayout.findViewById(R.id.sv_card);       // 卡列表滚动区域
		ivAddCard = (ImageView) cardAndCouponLayout.findViewById(R.id.iv_maddcard);
		ivDialogRemind = (ImageView)cardAndCouponLayout.findViewById(R.id.iv_dialog_remind);
		rechargeDialogLayout = (LinearLayout)cardAndCouponLayout.findViewById(R.id.rl_pay_recharge_dialog);
		priceLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_dialog_price);
		ticketPriceText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_ticket_price);
		ticketOriginalPriceText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_ticket_yuanjia);
		ticketDiscountText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_ticket_xiaochi);
		tvAllPrice = (TextView) cardAndCouponLayout.findViewById(R.id.tv_all_price);

		rechargeButton = (TextView) cardAndCouponLayout.findViewById(R.id.order_payment_card_recharge);
		
		selectCouponText = (TextView) cardAndCouponLayout.findViewById(R.id.tv_select_card_coupon);
		confirmButton = (TextView) cardAndCouponLayout.findViewById(R.id.order_payment_card_confirm);
		hasBindLayout = cardAndCouponLayout.findViewById(R.id.order_payment_card_has_bind_layout);
		// 有卡模块------------------------------------------------
		cardLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_card);
		cardParentLayout = (RelativeLayout) cardAndCouponLayout.findViewById(R.id.ll_card_parent);
		pwdLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.layout_pwd);
		
		
		defaultLayout = (FrameLayout) cardAndCouponLayout.findViewById(R.id.ll_default); // 只显示支付的卡

		rechargeLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_pay_recharge);

		// 优惠券----------------------------------------------
		couponLayout = (LinearLayout) cardAndCouponLayout.findViewById(R.id.ll_coupon);
		couponList = (ListView) cardAndCouponLayout.findViewById(R.id.lv_coupon);
		couponInput = (EditText) cardAndCouponLayout.findViewById(R.id.order_payment_coupon_input);
		couponAddButton = (TextView) cardAndCouponLayout.findViewById(R.id.order_payment_coupon_add_btn);
		// 事件
		defaultLayout.setOnClickListener(this);
		ivDialogBg.setOnClickListener(this);
		ivNoCardAdd.setOnClickListener(this);
		cardLayout.setOnClickListener(this);        //选择卡（默认卡切换）
		ivAddCard.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		couponAddButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		// 初始化隐藏
		ticketPriceText.setVisibility(View.GONE);
		ticketOriginalPriceText.setVisibility(View.GONE);
		ticketDiscountText.setVisibility(View.GONE);
		ivDialogRemind.setVisibility(View.GONE);
		
		applyTextStyles();
	}

	
	// 真正选卡
	private void useSelectedCard(){
		// Sends empty message 100 to the handler given in the constructor. It then stores the
		// chosen card's id, which the give-up path in onClick later checks, and slides the panel
		// out.
		handler.sendEmptyMessage(100);
		selectedCardId = selectedCard.id;
		hideDialog(); // 直接返回了
	}
	
	/**
	 * Re-opens the card column: it shows the add-card button and makes each frame visible again by
	 * id, since the collapse animation hid them. It also hides the price row and puts the confirm
	 * button into the give-up look, and onClick then sets the matching NONESUPPORT status.
	 */
	private void onDefaultCardClicked(){
		rechargeButton.setVisibility(View.GONE);
		cardsCollapsed = !cardsCollapsed;
		cardLayout.setVisibility(View.VISIBLE);
		defaultLayout.setVisibility(View.GONE);
		setAddCardState(1);

		for (int i = 0; i < memberCards.size(); i++) {
			View v = cardParentLayout.findViewById(i);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		}
		
		DebugLog.logError("onClick", "onClick  ll_default    0000000000000000000000000000");
		priceLayout.setVisibility(View.GONE);
		confirmButton.setText("放弃使用");
		ThemeHelper.setTextColorByIndex(confirmButton, 12);
		ThemeHelper.setIndexedRoundedBackground(confirmButton, 12,  true, 12*10);
	}
	/**
	 * Stores the status and restyles the confirm button. The recharge dialog layout is always
	 * shown, and the price row is shown again only for SHOWDATA and INCOMPLETE. Any other value
	 * only changes visibility and text color.
	 */
	private void showCardStatus(int status){
		rechargeDialogLayout.setVisibility(View.VISIBLE);
		priceLayout.setVisibility(View.GONE);
		// ------------------------------------------------------------------
		cardStatus = status;
		ThemeHelper.setTextColorByIndex(confirmButton, 13);
		if(status==CARD_STATUS_NODATA){
			confirmButton.setText(activity.getResources().getString(R.string.order_list_choose_card));
			ThemeHelper.setRoundedBackground(confirmButton, 7, false);
		} else if(status == CARD_STATUS_NOTSUPPORT){
			confirmButton.setText(activity.getResources().getString(R.string.order_payment_card_not_support_short));
			ThemeHelper.setRoundedBackground(confirmButton, 7, false);
		} else if (status == CARD_STATUS_SHOWDATA) {
			confirmButton.setText(activity.getResources().getString(R.string.order_list_user_card));
			ThemeHelper.setRoundedBackground(confirmButton, 12, false);
			priceLayout.setVisibility(View.VISIBLE);
		} else if (status == CARD_STATUS_NONESUPPORT){
			confirmButton.setText("放弃使用");
			ThemeHelper.setTextColorByIndex(confirmButton, 12);
			ThemeHelper.setIndexedRoundedBackground(confirmButton, 12, true, 12*10);
		} else if (status == CARD_STATUS_INCOMPLETE){
			confirmButton.setText(activity.getResources().getString(R.string.order_list_user_card));
			ThemeHelper.setRoundedBackground(confirmButton, 12, false);
			priceLayout.setVisibility(View.VISIBLE);
		} else if (status == CARD_EXCHANGE_NO_RIGHT){
			// Uses the card's own description text, so the label comes from card data rather than
			// resources.
			confirmButton.setText(selectedCard.card_status_desc);
			ThemeHelper.setRoundedBackground(confirmButton, 7, false);
		}
	}


	/**
	 * An empty list with no defaultCard switches to the add-card image and the give-up state.
	 * Otherwise only a selected card with can_buy_with_online_pay "0" moves to the use-card state,
	 * and any other card changes nothing here.
	 */
	private void updateNoCardState() {
		if (defaultCard == null && memberCards.isEmpty()) {// 没有默认卡。
			setAddCardState(2);
			ivNoCardAdd.setVisibility(View.VISIBLE);
			hasBindLayout.setVisibility(View.GONE);
			showCardStatus(CARD_STATUS_NONESUPPORT);
		} else {
			// can_buy_with_online_pay may be absent here; only an explicit "0" takes this branch.
			if (selectedCard != null && "0".equals(selectedCard.can_buy_with_online_pay)) {
				DebugLog.logError("setMemberCardInfo", "only_card_pay  充值卡不能用第三方支付   1111111111111111111111111111");
				// 此卡不支持第三方支付
				ivNoCardAdd.setVisibility(View.GONE);
				hasBindLayout.setVisibility(View.VISIBLE);
				showCardStatus(CARD_STATUS_SHOWDATA);
				showUserCardState();
				updateRechargeButton();
			}
		}
	}
	// 1 显示添加卡按钮，其他值隐藏它并显示卡区域
	private void setAddCardState(int i) {
		if (i == 1) {
			ivAddCard.setVisibility(View.VISIBLE);
	
		} else {
			// Any value other than 1 also forces the card column visible, whereas 1 leaves
			// cardLayout as it was.
			cardLayout.setVisibility(View.VISIBLE);
			ivAddCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the use-card label first and then calls updateCardInfo, so a short balance can still
	 * replace it with "余额不足". It then writes payAmount into the total price text.
	 */
	private void showUserCardState() {
		// 根据余额，能否充值，给不同左右区域显示按钮
		confirmButton.setVisibility(View.VISIBLE);
		
		confirmButton.setText(activity.getString(R.string.order_list_user_card));
		ThemeHelper.setNormalButtonStyle(confirmButton);

		// 有可能刷新，余额发生变化
		updateCardInfo();
		tvAllPrice.setText(payAmount);
	}

	/**
	 * Runs updateCardInfo first and then resets the label and style, so unlike showUserCardState
	 * it overwrites a "余额不足" label. That also stops onClick from blocking the card.
	 */
	private void refreshCardInfo(){
		updateCardInfo();
		confirmButton.setVisibility(View.VISIBLE);
		ThemeHelper.setNormalButtonStyle(confirmButton);

		confirmButton.setText(activity.getString(R.string.order_list_user_card));
	}


	/**
	 * Gives every child frame its own TranslateAnimation and listener. Children before index move
	 * up by the container top minus their own top, for example 500 - 740 = -240px. setTag records
	 * each child's position.
	 */
	public void animateCardsTo(final int index) {
		final int childCount = cardParentLayout.getChildCount();
		Rect r = new Rect();
		cardParentLayout.getGlobalVisibleRect(r);
		DebugLog.logError("setCardAnim = ", " r = " + r + " index =" + index);
		for (int i = 0; i < childCount; i++) {
			Rect rChild = new Rect();
			cardParentLayout.getChildAt(i).getGlobalVisibleRect(rChild);

			cardParentLayout.getChildAt(i).setTag(i);
			DebugLog.logError("setCardAnim = ", "i = " + i + " rChild = " + rChild + " top = " + (rChild.top - r.top));
			TranslateAnimation ani = null;
			if (i >= index) {
				// A 1920px downward move carries these cards out of view.
				ani = new TranslateAnimation(0, 0, 0, 1920);
			} else {
				ani = new TranslateAnimation(0, 0, 0, (r.top - rChild.top));
			}
			ani.setDuration(animDuration);
			ani.setAnimationListener(new Animation.AnimationListener() {
				// Each child's listener repeats this end work. removeAllViews keeps defaultLayout
				// down to a single freshly bound view of selectedCard instead of one view per
				// child.
				public void onAnimationEnd(Animation animation) {
					setAddCardState(2);
					for (int i = 0; i < childCount; i++) {
						cardParentLayout.getChildAt(i).setVisibility(View.GONE);
					}
					defaultLayout.setVisibility(View.VISIBLE);
					selectedCardItem = MemberCardViewHolder.create(activity, null);
					selectedCardItem.expireMode = 1;
					selectedCardItem.bind(selectedCard);
					selectedCardItem.badgeLayout.setVisibility(View.GONE);
					selectedCardItem.rechargeLayout.setVisibility(View.GONE);

					defaultLayout.removeAllViews();
					defaultLayout.addView(selectedCardItem.itemView);

					if (!cardsLoaded) {
						cardsLoaded = true;
						updateNoCardState();
						// Runs after updateNoCardState, so a card_status other than "1" overrides
						// whatever status that call set.
						if(selectedCard!=null && !selectedCard.card_status.equals("1")){
							showCardStatus(CARD_EXCHANGE_NO_RIGHT);
						}
					}
				}
				
				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			cardParentLayout.getChildAt(i).startAnimation(ani);
		}
	}


	/**
	 * Shows a non-cancelable tip. Its OK button opens login, posts the two logout events and then
	 * clears the stored user data.
	 */
	public void showLoginExpired(){
		DialogHelper.showSimpleDialog(activity, 0, activity.getString(R.string.warm_tip), activity.getString(R.string.login_expire_tip), activity.getString( R.string.common_ok),
				0, new DialogHelper.ButtonListener() {
					@Override
					public void onPositive(int type) {
						ActivityNavigator.openLoginDynamic(activity, false, "2");
						AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null); /*退出登录*/
						AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);   // 清理支付信息
						AppContext.getInstance().clearUserData();

					}
					@Override
					public void onNeutral(int type) {
					}
					@Override
					public void onNegative(int type) {
					}
				}).setCancelable(false);
		
	}
	
	/**
	 * Resets cardsCollapsed, then plays the exit animation on the panel. The root, price row and
	 * recharge button are hidden only when that animation ends.
	 */
	public void hideDialog(){
		Log.e("hide", "hide111111111111");

		cardsCollapsed = true;
			Animation hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_dialog_out_anim);
			cardAndCouponLayout.startAnimation(hideAnimation);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rootLayout.setVisibility(View.GONE);
					priceLayout.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
				}
			});
	}

	/**
	 * Dispatches on the tapped view's id. Both add-card images open the same bind screen and log
	 * the same event.
	 */
	@Override
	public void onClick(View view) {
		int resId = view.getId();
		if (resId == R.id.iv_dialog_bg) {
			hideDialog();
			
		} else if (resId == R.id.nocard_add) {// 立刻开卡
			ActivityNavigator.openBindMemberCardWithType(activity, false, true, AppConfig.ExtraKey.orderConfirmAddCardGoods);
			EventTracker.trackEvent(activity, EventTracker.addMemberCard);
		} else if (resId == R.id.iv_maddcard) {// 新增卡
			ActivityNavigator.openBindMemberCardWithType(activity, false, true, AppConfig.ExtraKey.orderConfirmAddCardGoods);
			EventTracker.trackEvent(activity, EventTracker.addMemberCard);
		} else if (resId == R.id.ll_default) { 
			DebugLog.logError("onClick", "ll_default-------------------------------------");
			onDefaultCardClicked();
			cardStatus = CARD_STATUS_NONESUPPORT;

		} else if (R.id.order_payment_card_confirm == resId) {
			DebugLog.logError("onClick", "cardStatus == " + cardStatus);
			// The use-card status still does nothing while the button reads "余额不足". Otherwise it
			// commits the selection through useSelectedCard.
			if (cardStatus == CARD_STATUS_SHOWDATA) {// 使用会员卡
				String text = confirmButton.getText().toString();
				if (CommonUtil.isNotBlank(text) && text.equals("余额不足")) { // 余额不足时不处理
					return;
				}
				useSelectedCard();
			} else if (cardStatus == CARD_STATUS_NONESUPPORT) {// 放弃使用会员
				if(memberCards==null || memberCards.size()==0){
					hideDialog();
				} else {
					// 没有选中过
					if(!CommonUtil.isNotBlank(selectedCardId)){
						hideDialog();
						return;
					} else {

						final PasswordInputDialog dialog = new PasswordInputDialog(activity);
						dialog.show();
						dialog.setContent("您是否放弃使用会员卡").confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View id) {
								dialog.dismiss();
								hideDialog();
							}
						});
					}
				}
				Log.e("hide====", "444444444");
			} else {
				// Every other status, including the starting value, NOTSUPPORT and
				// EXCHANGE_NO_RIGHT, only closes the panel.
				Log.e("hide====", ""+ cardStatus);
				hideDialog();
			}
		} else if (R.id.order_payment_card_recharge == resId) {// 充值
			// Opens the recharge screen for the currently selected card.
			ActivityNavigator.openCardRecharge(activity, selectedCard, "TICKETORDERCARDRECHARGE");
		}
		
	}

	
	/**
	 * Keeps the given list itself rather than a copy. For a non-empty list it saves the first
	 * card's cinema number and resets to the give-up state. It clears old frames before
	 * addVipCardViews, so repeated calls rebuild the column without duplicates.
	 */
	public void setCardList(List<MemberCard> list){

		memberCards = list;
		DebugLog.logError("PayBottomDialog", "setCardList=================size = " + memberCards.size() + " isNeedRefresh = ");
		rechargeButton.setVisibility(View.GONE);
		if (!memberCards.isEmpty()) {
			
			AppContext.getInstance().settings.setCardPlatformCinemaNum(memberCards.get(0).card_platform_cinema_num);
			ivNoCardAdd.setVisibility(View.GONE);
			hasBindLayout.setVisibility(View.VISIBLE);
			cardLayout.setVisibility(View.VISIBLE);
			showCardStatus(CARD_STATUS_NONESUPPORT);
			setAddCardState(1);
			cardParentLayout.removeAllViews();
			DebugLog.logError("mHttpListener", "removeAllViews=================");
			addVipCardViews();
		} else {
			updateNoCardState();
		}
	}
	
	/**
	 * Makes the root visible and plays the enter animation. Without include_card the panel comes
	 * in with its current content; with it, the card area is reset and the list is rebuilt once
	 * the animation ends.
	 */
	public void showDialog(boolean include_card){
			rootLayout.setVisibility(View.VISIBLE);
			Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_dialog_in_anim);
			if (include_card) {// 会员卡点击
				selectCouponText.setText("选择会员卡");
				cardParentLayout.removeAllViews();
				cardScroll.setVisibility(View.VISIBLE);
				couponLayout.setVisibility(View.GONE);
				ivAddCard.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.GONE);
				showAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Rebuilds from the memberCards already held, so callers must call
						// setCardList first. showCardStatus then sets the give-up state again,
						// even after the empty-list path in updateNoCardState.
						setCardList(memberCards);
						showCardStatus(CARD_STATUS_NONESUPPORT);
					}
				});

			}
		
		cardAndCouponLayout.startAnimation(showAnimation);
		
	}
}

/*
 * Runs the confirm step of a ticket order. initData resets the shared goods state and shows the
 * order. For a new order it then loads the cinema's goods and the show's member cards and asks the
 * server to price the choice. An unfinished order only shows its saved total. Every change of
 * goods, card or coupons calls requestCalculate, whose listener keeps the price in
 * calculateResult, stores the return protocol and redraws the totals. submitOrder checks the
 * phone, the protocol and the contacts, asks for the card password when a card is applied, and the
 * submit answer opens either the success screen or OrderPaymentActivity. A background thread posts
 * message 1 each second to tick the seat-lock countdown.
 */
package com.jalladex.custom.ui.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.MaipinList;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ReturnProtocol;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Contact;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.MoreActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.MaipinAdapter2;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.context.AppPrefs;
import app.dialog.DialogHelper;
import app.order.OrderJsonBuilder;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util.PayCardDialog;
import app.util.ToastUtils;
import app.util2.DebugLog;
import ui.orderreturn.ReturnTicketView;

/**
 * Ticket order confirm, between the seat lock and payment. It shows the locked seats and their
 * price, the add-on goods, the member card, coupons, contacts and the return-ticket rules, asks the
 * server for the price of that choice, submits the order and opens payment.
 *
 * The goods state is static, because MoreActivity, MaipinAdapter2 and its listeners and the coupon
 * screens work on it: maipinList holds the goods shown and chosen here, allMaipinList every goods
 * loaded, goodsMapByGoodsId the chosen option variants per goods id, goodsCount and maipinPrice the
 * chosen units and their price, and defaultCouponType the next goods page to load.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for MoreActivity. onActivityResult also handles 16 for an option package, 101
     * for coupons, 17 for contacts and 100, after which the card list is reloaded.
     */
    public static final int REQUEST_MORE_GOODS = 18;

    public static ArrayList<MaipinInfo> maipinList = new ArrayList<MaipinInfo>();
    public static ArrayList<MaipinInfo> allMaipinList = new ArrayList<MaipinInfo>();
    public static HashMap<String, List<MaipinInfo>> goodsMapByGoodsId = new HashMap<String, List<MaipinInfo>>();
    public static int goodsCount = 0;
    public static double maipinPrice = 0.0;
    public static int defaultCouponType = 2;
    /** Ticket part of the order total, without and with the member card. */
    public static String ticketTotalPrice = "0";
    /**
     * memberTicketPrice is null until a card with a price is applied. Until then getAllPrice uses
     * ticketTotalPrice for members too.
     */
    public static String memberTicketPrice;

    public Order order;
    public LockSeatInfo lockSeatInfo;
    public ArrayList<Seat> selectedSeats;
    /** True for an unfinished order reopened from the order list: it only goes on to payment. */
    public boolean daizhifu;

    public TextView movieNameText, showTimeText, hallText, seatsText, ticketPriceText;
    public TextView goodsTitleText, moreGoodsText, cardText, couponText, contactsText;
    public TextView refundTipText, totalPriceText, priceDetailText, countdownText, submitButton;
    public View contactsLayout, cardLayout, couponLayout;
    public EditText phoneInput;
    public ListView goodsListView;
    public MaipinAdapter2 goodsAdapter;
    public PayCardDialog payCardDialog;
    public ReturnTicketView returnTicketView;

    /**
     * goodsName starts as a default title. The goods answer replaces it with the cinema's own
     * name, which also goes to MoreActivity.
     */
    public String goodsName = "观影小吃";
    /**
     * totalPageNum is the goods page count from the server, passed on to MoreActivity.
     */
    public String totalPageNum = "1";
    /** The price of the current choice, as the server last worked it out. */
    public Calculate calculateResult;
    /** The price with the applied member card, set by PayCardDialog. */
    public Calculate calculateInfo;
    /** The price without card or coupons, handed to the coupon picker. */
    public Calculate nonMemberCalculate;
    public ReturnProtocol returnProtocol;
    public MemberCard memberCard;
    public String memberCardId = "";
    /**
     * cardList is the show's cards from the last card_data answer and is never null.
     */
    public List<MemberCard> cardList = new ArrayList<MemberCard>();
    public boolean balanceRefreshPending;
    public ArrayList<MyActivityCoupon> activityCouponList = new ArrayList<MyActivityCoupon>();
    public ArrayList<Coupon> offlineCouponList = new ArrayList<Coupon>();
    /**
     * couponType is copied onto each new price answer and reset to 0 whenever the coupons are
     * dropped.
     */
    public int couponType = 0;
    /**
     * contacts is replaced, not merged, by each result from the contacts picker.
     */
    public ArrayList<Contact> contacts = new ArrayList<Contact>();
    /** is_show_companion of the last price: "1" when the show needs a contact per seat. */
    public String payStatusCode = "";
    /** update_time of the return protocol shown. */
    public String orderNote = "";
    /**
     * volatile because the countdown thread reads the flag while the UI thread clears it.
     */
    public volatile boolean countingDown;
    /**
     * deadline is the device-clock millisecond at which the seat lock runs out.
     */
    public long deadline;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                case 101:
                case 102:
                    // A goods count changed in the cart: the price is worked out again.
                    refreshGoodsTotal();
                    requestCalculate();
                    break;
                case 103:
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case 300:
                    MaipinInfo info = (MaipinInfo) msg.obj;
                    // msg.obj must be the MaipinInfo whose promo limit was reached. Its promo_num
                    // is shown as the limit.
                    baseDialogRemind("特惠商品限购" + info.promo_num + "份");
                    break;
                case 1:
                    updateCountdown();
                    break;
                default:
                    break;
            }
        }
    };

    /** Sum kept as printed decimals: 0.1 + 0.2 gives 0.3. */
    public static double addPrice(double price, double price2) {
        // Plain double addition of 0.1 and 0.2 gives 0.30000000000000004. Adding the printed
        // decimals as BigDecimal avoids that drift before converting back.
        return new BigDecimal(Double.toString(price)).add(new BigDecimal(Double.toString(price2))).doubleValue();
    }

    /** The float as its printed decimal, so 0.1f gives 0.1. */
    private static double floatToDouble(float value) {
        // Widening 0.1f directly to double would give 0.10000000149011612. Going through the
        // float's text keeps the short decimal.
        return Double.parseDouble(Float.toString(value));
    }

    public static double subtractMoney(double price, double price2) {
        // Uses the same decimal handling as addPrice, so 35.5 - 12.3 gives 23.2 without a binary
        // tail.
        return new BigDecimal(Double.toString(price)).subtract(new BigDecimal(Double.toString(price2))).doubleValue();
    }

    /** Ticket price for the member status plus the chosen goods, as text. */
    public static String getAllPrice(boolean isMember) {
        String ticket = isMember && CommonUtil.isNotBlank(memberTicketPrice) ? memberTicketPrice : ticketTotalPrice;
        // A ticket text for which parseFloatSafe yields 0 counts as 0; otherwise the text is
        // parsed again as a double. For example, ticket "70" with goods 25.5 gives 95.5.
        return CommonUtil.trimTrailingZeros(String.valueOf(addPrice(CommonUtil.parseFloatSafe(ticket) == 0 ? 0 : Double.parseDouble(ticket), maipinPrice)));
    }

    /** Copies of the goods, so counts set on them leave the originals alone. */
    public static List<MaipinInfo> copyGoods(List<MaipinInfo> goods) {
        List<MaipinInfo> copies = new ArrayList<MaipinInfo>();
        if (goods != null) {
            for (MaipinInfo info : goods) {
                // The round trip through JSON makes each copy a separate object, so changing its
                // count leaves the source list alone.
                copies.add(GsonUtils.jsonToBean(GsonUtils.toJson(info), MaipinInfo.class));
            }
        }
        return copies;
    }

    /** Gives each goods the count chosen for it in maipinList, 0 when it is not chosen. */
    public static List<MaipinInfo> applyGoodsCount(List<MaipinInfo> goods) {
        for (MaipinInfo info : goods) {
            int count = 0;
            // Counts of all cart rows with the same goods_id add up. Two option variants of one
            // goods with 1 and 2 units give 3.
            for (MaipinInfo chosen : maipinList) {
                if (chosen.goods_id != null && chosen.goods_id.equals(info.goods_id)) {
                    count += chosen.getMaipinShu();
                }
            }
            info.setMaipinShu(count);
        }
        return goods;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.mtj_order_confirm));
        // The nav bar's back arrow goes through onBackPressed, so it closes open panels and asks
        // before releasing the seats, just like the back key.
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        movieNameText = (TextView) findViewById(R.id.tv_order_movie_name);
        showTimeText = (TextView) findViewById(R.id.tv_order_show_time);
        hallText = (TextView) findViewById(R.id.tv_order_cinema_hall);
        seatsText = (TextView) findViewById(R.id.tv_order_seats);
        ticketPriceText = (TextView) findViewById(R.id.tv_order_ticket_price);
        goodsTitleText = (TextView) findViewById(R.id.tv_order_goods_title);
        moreGoodsText = (TextView) findViewById(R.id.tv_order_more_goods);
        goodsListView = (ListView) findViewById(R.id.lv_order_goods);
        cardLayout = findViewById(R.id.ll_order_card);
        cardText = (TextView) findViewById(R.id.tv_order_card);
        couponLayout = findViewById(R.id.ll_order_coupon);
        couponText = (TextView) findViewById(R.id.tv_order_coupon);
        contactsLayout = findViewById(R.id.ll_order_contacts);
        contactsText = (TextView) findViewById(R.id.tv_order_contacts);
        phoneInput = (EditText) findViewById(R.id.et_order_phone);
        refundTipText = (TextView) findViewById(R.id.tv_order_refund_tip);
        totalPriceText = (TextView) findViewById(R.id.tv_order_total_price);
        priceDetailText = (TextView) findViewById(R.id.tv_order_price_detail);
        countdownText = (TextView) findViewById(R.id.tv_order_countdown);
        submitButton = (TextView) findViewById(R.id.tv_order_submit);

        moreGoodsText.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        refundTipText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // PayCardDialog drives the rl_pay_card panel inside this layout and gets the handler to
        // post to.
        payCardDialog = new PayCardDialog(this, (RelativeLayout) findViewById(R.id.rl_pay_card), handler);
        returnTicketView = new ReturnTicketView(findViewById(R.id.rl_return_ticket), this, getSupportFragmentManager());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing ORDER extra is replaced by an empty Order just below, so later field reads do
        // not hit null.
        order = (Order) intent.getSerializableExtra("ORDER");
        lockSeatInfo = (LockSeatInfo) intent.getSerializableExtra("LOCKSEATINFO");
        daizhifu = intent.getBooleanExtra("daizhifu", false);
        selectedSeats = (ArrayList<Seat>) intent.getSerializableExtra("SELECT_SEAT");
        if (order == null) {
            order = new Order();
        }

        // The goods state is shared through static fields, so every new order starts it afresh.
        maipinList.clear();
        allMaipinList.clear();
        goodsMapByGoodsId.clear();
        goodsCount = 0;
        maipinPrice = 0.0;
        defaultCouponType = 2;
        memberTicketPrice = null;
        // ticketTotalPrice falls back to "0", so getAllPrice always has a number text to start
        // from.
        ticketTotalPrice = CommonUtil.isNotBlank(order.total_ticket_price) ? order.total_ticket_price : "0";

        movieNameText.setText(order.movie_name);
        showTimeText.setText((order.start_date == null ? "" : order.start_date) + " " + (order.start_time == null ? "" : order.start_time));
        hallText.setText((order.cinema_name == null ? "" : order.cinema_name) + " " + (order.hall_name == null ? "" : order.hall_name));
        seatsText.setText(getSeatNames());
        ticketPriceText.setText("¥" + CommonUtil.trimTrailingZeros(ticketTotalPrice));
        UserData userData = AppContext.getInstance().userSession.userData;
        if (userData != null && userData.mobile != null) {
            phoneInput.setText(userData.mobile);
        }

        // The adapter is built over the static maipinList and goodsMapByGoodsId, so changes to
        // them show after notifyDataSetChanged.
        goodsAdapter = new MaipinAdapter2(this, maipinList, 0, handler, goodsMapByGoodsId);
        goodsListView.setAdapter(goodsAdapter);

        if (daizhifu) {
            // The unfinished order keeps the goods, card and coupons it was made with.
            if (order.goods_data != null) {
                maipinList.addAll(order.goods_data);
            }
            moreGoodsText.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            goodsAdapter.notifyDataSetChanged();
            // The saved total_money is shown as it is. requestCalculate returns at once for such
            // an order, so the server is never asked to price it again.
            totalPriceText.setText("¥" + CommonUtil.trimTrailingZeros(order.total_money));
            submitButton.setText("去支付");
        } else {
            // The goods, the cards and the price are requested together. Each listener updates
            // only its own part, so the answers may arrive in any order.
            refreshGoodsTotal();
            MovieApi.getCinemaPageNum(order.cinema_id, "1", goodsListener);
            MovieApi.getShowDetail(order.show_id, cardListListener);
            requestCalculate();
        }

        // Remaining lock time in seconds. The lock's own lock_ttl comes first. Otherwise it is 900
        // minus the seconds between order creation and server time, and with neither it is 900.
        // For example, server_time 1000 and order_create_time 700 give 600.
        long remaining = 900;
        if (lockSeatInfo != null && CommonUtil.isNotBlank(lockSeatInfo.lock_ttl)) {
            remaining = CommonUtil.parseLongSafe(lockSeatInfo.lock_ttl);
        } else if (CommonUtil.isNotBlank(order.server_time) && CommonUtil.isNotBlank(order.order_create_time)) {
            remaining = 900 - (CommonUtil.parseLongSafe(order.server_time) - CommonUtil.parseLongSafe(order.order_create_time));
        }
        // From here on the deadline is measured on the device clock, so later ticks do not depend
        // on the server clock.
        deadline = System.currentTimeMillis() + 1000L * remaining;
        startCountdown();
        // The first value is drawn at once rather than after the thread's first one-second sleep.
        updateCountdown();
    }

    public String getSeatNames() {
        if (selectedSeats == null || selectedSeats.isEmpty()) {
            // Without seat objects, the order's saved seat_info text is used, or empty when that
            // is null too.
            return order.seat_info == null ? "" : order.seat_info;
        }
        StringBuilder names = new StringBuilder();
        for (Seat seat : selectedSeats) {
            if (names.length() > 0) {
                names.append(" ");
            }
            names.append(seat.getSitname());
        }
        return names.toString();
    }

    /** The locked seat ids, comma joined. */
    public String getSeatIds() {
        if (selectedSeats == null || selectedSeats.isEmpty()) {
            // Without seat objects, the order's saved seat_ids are sent, so a reopened order still
            // names its seats.
            return order.seat_ids == null ? "" : order.seat_ids;
        }
        StringBuilder ids = new StringBuilder();
        for (Seat seat : selectedSeats) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(seat.getSitid());
        }
        return ids.toString();
    }

    public int getSeatCount() {
        return selectedSeats == null ? 0 : selectedSeats.size();
    }

    /** "id-num" of each chosen goods that is not an option package, comma joined. */
    public String getGoodsInfo() {
        StringBuilder info = new StringBuilder();
        for (MaipinInfo goods : maipinList) {
            // Option packages (goods_type "3") are left out here, because getGoodsDescription
            // sends them. Rows with count 0 are skipped.
            if (goods.getMaipinShu() > 0 && !"3".equals(goods.goods_type)) {
                if (info.length() > 0) {
                    info.append(",");
                }
                info.append(goods.goods_id).append("-").append(goods.getMaipinShu());
            }
        }
        return info.toString();
    }

    /** The add-on purchases of the chosen goods, as "id-strategy-goods_id" items. */
    public String getAdditionalGoodsInfo() {
        OrderJsonBuilder builder = new OrderJsonBuilder();
        String info = "";
        for (MaipinInfo goods : maipinList) {
            if (goods.getMaipinShu() > 0) {
                // The pieces are joined as returned. At most one trailing comma is cut at the end.
                info += builder.buildAdditionalGoods(goods, false);
            }
        }
        return info.endsWith(",") ? info.substring(0, info.length() - 1) : info;
    }

    /** The chosen option packages as JSON. */
    public String getGoodsDescription() {
        return new OrderJsonBuilder().buildOrderGoodsJson(false, maipinList);
    }

    public boolean isMember() {
        // A card counts as applied only when both the object and a non-blank id are set.
        // applyCalculateResult sets and clears them together.
        return memberCard != null && CommonUtil.isNotBlank(memberCardId);
    }

    /** True when a chosen activity coupon is a goods coupon, which goods changes invalidate. */
    public boolean hasSelectedGoodsCoupon() {
        for (MyActivityCoupon coupon : activityCouponList) {
            if (!"1".equals(coupon.category)) { // as the coupon screen splits them: "1" ticket, others goods
                return true;
            }
        }
        return false;
    }

    public boolean isSameExpiredCard(MemberCard card) {
        // Cards are matched by id only. The result is false when either card or the card's id is
        // null.
        return card != null && memberCard != null && card.id != null && card.id.equals(memberCard.id);
    }

    private String getReadProtocolKey() {
        UserData userData = AppContext.getInstance().userSession.userData;
        CinemaData cinema = AppContext.getInstance().userSession.cinema;
        // The key joins the user's mobile with the current cinema id, so the read mark is kept per
        // user and cinema. A missing part counts as empty.
        return (userData == null ? "" : userData.mobile) + (cinema == null ? "" : cinema.id);
    }

    public boolean isReadReturnProtocol() {
        // Only the stored value "1" counts as read. clearReturnProtocolRead writes an empty value
        // under the same key.
        return "1".equals(AppContext.getInstance().settings.getValue("is_read_return_protocol" + getReadProtocolKey()));
    }

    public void clearReturnProtocolRead() {
        AppContext.getInstance().settings.putValue("is_read_return_protocol" + getReadProtocolKey(), "");
        if (returnTicketView != null) {
            // The panel's checkbox is unticked as well, so it matches the cleared mark.
            returnTicketView.checkBox.setSelected(false);
        }
    }

    public void saveReturnProtocolRead(String updateTime) {
        AppContext.getInstance().settings.putValue(AppPrefs.updateTime + getReadProtocolKey(), updateTime);
    }

    /**
     * Shown when the return-ticket panel switches between the member and non-member rules. As the
     * rule pages read it, an empty isSupport lists the refund rules; a text says refunds are not supported.
     */
    public void onTipMessage(String isSupport) {
        refundTipText.setText(CommonUtil.isEmpty(isSupport) ? "本场次支持退票，点击查看退票规则" : "本场次不支持退票，点击查看购票说明");
    }

    /** The contacts row shows when the show needs a contact per seat. */
    public void updateRefundTipVisibility() {
        contactsLayout.setVisibility("1".equals(payStatusCode) ? View.VISIBLE : View.GONE);
        if (returnProtocol != null && returnProtocol.nonmember != null) {
            // The tip follows the member rules only when a card is applied and the protocol has
            // member rules. Otherwise it uses the non-member rules.
            onTipMessage(isMember() && returnProtocol.member != null ? returnProtocol.member.isSupport : returnProtocol.nonmember.isSupport);
        }
    }

    /** Goods count and price changed: the shown totals follow. */
    public void refreshGoodsTotal() {
        // This local total is temporary. The next price answer overwrites it with the server's
        // total_price in showCalculate.
        totalPriceText.setText("¥" + getAllPrice(isMember()));
    }

    /** Asks the server for the price of the seats, goods, card and coupons chosen now. */
    public void requestCalculate() {
        if (daizhifu) {
            return;
        }
        showProgressDialog();
        // The activity coupons go as two id lists: first the ticket ones (false), then the goods
        // ones (true). The leading "1" and the empty string before the listener are passed as
        // given.
        MovieApi.submitFullOrder("1", order.show_id, getSeatIds(), memberCardId, getGoodsInfo(), getOfflineCouponCodes(),
                getActivityCouponIds(false), getActivityCouponIds(true), getAdditionalGoodsInfo(), getGoodsDescription(),
                "", calculateListener);
    }

    public String getOfflineCouponCodes() {
        StringBuilder codes = new StringBuilder();
        for (Coupon coupon : offlineCouponList) {
            // Only coupons marked isSelected are sent. onCouponResult already keeps only those, so
            // the check matters for lists filled any other way.
            if (coupon.isSelected) {
                if (codes.length() > 0) {
                    codes.append(",");
                }
                codes.append(coupon.coupon_num);
            }
        }
        return codes.toString();
    }

    /** Ids of the chosen activity coupons, the goods coupons or the others. */
    public String getActivityCouponIds(boolean goodsCoupons) {
        StringBuilder ids = new StringBuilder();
        for (MyActivityCoupon coupon : activityCouponList) {
            boolean isGoods = !"1".equals(coupon.category); // as the coupon screen splits them
            if (isGoods == goodsCoupons) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(coupon.id);
            }
        }
        return ids.toString();
    }

    public ApiListener calculateListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (!response.isSuccess()) {
                // Code 320 offers a dialog whose OK asks for the price again. Any other failure
                // shows the server error. Either way the old price stays on screen.
                if (response.code == 320) {
                    showRetryDialog(response.message, 1);
                } else {
                    baseHttpNotOk(DIALOG_ERROR, path, response);
                }
                return;
            }
            String warning = GsonUtils.getJsonString(response.data, "warning");
            // payStatusCode is overwritten by every answer, so the per-seat contact rule and the
            // contacts row follow the latest price.
            payStatusCode = GsonUtils.getJsonString(response.data, "is_show_companion");
            Calculate calculate = GsonUtils.jsonToBean(GsonUtils.getJsonString(response.data, "price"), Calculate.class);
            ReturnProtocol protocol = GsonUtils.jsonToBean(GsonUtils.getJsonString(response.data, "protocolAndRule"), ReturnProtocol.class);
            if (protocol != null) {
                // A protocol marked as updated clears the read mark, so the user must agree again
                // before submitOrder lets the order through.
                if ("1".equals(protocol.is_update)) {
                    clearReturnProtocolRead();
                }
                saveReturnProtocolRead(protocol.update_time);
                returnProtocol = protocol;
                returnTicketView.bindProtocol(protocol);
            }
            if (calculate != null) {
                // The answer is tagged with the protocol and the current couponType before it
                // becomes calculateResult, which the coupon picker and sendOrder read.
                calculate.protocolAndRuleCurrent = protocol;
                calculate.coupon_type = couponType;
                calculateResult = calculate;
                // Only a price for no card and no coupons is kept as the base price handed to the
                // coupon picker.
                if (!isMember() && activityCouponList.isEmpty() && offlineCouponList.isEmpty()) {
                    nonMemberCalculate = calculate;
                }
                showCalculate(calculate);
            }
            // This runs even when no price came back, so the contacts row and the refund tip still
            // follow payStatusCode and the protocol.
            updateRefundTipVisibility();
            if (CommonUtil.isNotBlank(warning)) {
                // The warning shows after the price is drawn and replaces any dialog that is
                // already open.
                showErrorDialog(warning);
            }
        }
    };

    public void showCalculate(Calculate calculate) {
        totalPriceText.setText("¥" + CommonUtil.trimTrailingZeros(calculate.total_price));
        StringBuilder detail = new StringBuilder();
        // saved is the subsidy text from CouponUtil. It feeds both the detail line and the coupon
        // row below.
        String saved = CouponUtil.getSubsidyTotal(calculate);
        // Goods and service fee appear only when set and not "0" after trimming. The parts are
        // space separated and the final text is trimmed.
        if (CommonUtil.isNotBlank(calculate.goods_price) && !"0".equals(CommonUtil.trimTrailingZeros(calculate.goods_price))) {
            detail.append("小吃¥").append(CommonUtil.trimTrailingZeros(calculate.goods_price)).append(" ");
        }
        if (!"0".equals(saved)) {
            detail.append("已优惠¥").append(saved).append(" ");
        }
        if (CommonUtil.isNotBlank(calculate.total_service_fee) && !"0".equals(CommonUtil.trimTrailingZeros(calculate.total_service_fee))) {
            detail.append("含服务费¥").append(CommonUtil.trimTrailingZeros(calculate.total_service_fee));
        }
        priceDetailText.setText(detail.toString().trim());
        if (activityCouponList.isEmpty() && offlineCouponList.isEmpty()) {
            couponText.setText("选择优惠券");
        } else {
            couponText.setText("已优惠¥" + saved);
        }
    }

    /**
     * Mode 1 applies the card PayCardDialog picked, with the price it got for it; mode 0 drops the
     * card. Either way the coupons chosen before no longer apply.
     */
    public void applyCalculateResult(Calculate calculate, int mode, MemberCard card) {
        activityCouponList.clear();
        offlineCouponList.clear();
        // couponType goes back to 0 with the coupons, so the next price request and answer carry
        // no coupon choice.
        couponType = 0;
        // Mode 1 without a card falls through to the else branch and drops any applied card.
        if (mode == 1 && card != null) {
            memberCard = card;
            memberCardId = card.id;
            cardText.setText(card.card_num);
            if (calculate != null) {
                calculateResult = calculate;
                // The member ticket price is the card total minus the goods. For example, total
                // "88.5" and goods "20" give 68.5, which getAllPrice then uses for members.
                memberTicketPrice = String.valueOf(subtractMoney(floatToDouble(CommonUtil.parseFloatSafe(calculate.total_price)),
                        floatToDouble(CommonUtil.parseFloatSafe(calculate.goods_price))));
                showCalculate(calculate);
            }
        } else {
            memberCard = null;
            memberCardId = "";
            memberTicketPrice = null;
            cardText.setText("选择会员卡");
        }
        // The adapter gets the new member status before the price is requested again.
        goodsAdapter.setMember(isMember());
        // The card price from PayCardDialog is shown first. Then the server prices the whole
        // choice again, now without coupons.
        requestCalculate();
    }

    public ApiListener cardListListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            if (!response.isSuccess()) {
                return;
            }
            List<MemberCard> cards = GsonUtils.jsonToType(GsonUtils.getJsonString(response.data, "card_data"),
                    new TypeToken<List<MemberCard>>() {
                    }.getType());
            // A missing or unparsable card_data leaves an empty list, so cardList is never null.
            cardList = cards == null ? new ArrayList<MemberCard>() : cards;
            payCardDialog.setCardList(cardList);
            // The label changes only while no card is applied, so a chosen card keeps showing its
            // number.
            if (!isMember()) {
                cardText.setText(cardList.isEmpty() ? "绑定会员卡" : "选择会员卡");
            }
            // When balanceRefreshPending is true, the reloaded card list is followed by exactly
            // one new price request, and the flag is cleared.
            if (balanceRefreshPending) {
                balanceRefreshPending = false;
                requestCalculate();
            }
        }
    };

    public ApiListener goodsListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            if (!response.isSuccess()) {
                return;
            }
            MaipinList list = GsonUtils.jsonToBean(response.data, MaipinList.class);
            if (list == null || list.goods_data == null) {
                return;
            }
            if (CommonUtil.isNotBlank(list.cinema_goods_name)) {
                goodsName = list.cinema_goods_name;
                goodsTitleText.setText(goodsName);
            }
            if (CommonUtil.isNotBlank(list.total_page_num)) {
                totalPageNum = list.total_page_num;
            }
            // The loaded goods replace allMaipinList, the pool from which MoreActivity's list and
            // the default cart row are built.
            allMaipinList.clear();
            allMaipinList.addAll(list.goods_data);
            showDefaultGoods();
        }
    };

    /** With nothing chosen, the cart shows the default goods at count 0. */
    public void showDefaultGoods() {
        if (maipinList.isEmpty() && !allMaipinList.isEmpty()) {
            // Here maipinList is empty, so applyGoodsCount gives every copy the count 0.
            List<MaipinInfo> copies = applyGoodsCount(copyGoods(allMaipinList));
            // The first goods stands in when none is marked is_default_goods "1".
            MaipinInfo shown = copies.get(0);
            for (MaipinInfo info : copies) {
                if ("1".equals(info.getIs_default_goods())) {
                    shown = info;
                    break;
                }
            }
            maipinList.add(shown);
        }
        // The adapter is refreshed even when the cart already had rows and nothing was added.
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_order_more_goods) {
            openMoreGoods();
        } else if (id == R.id.ll_order_card) {
            payCardDialog.showDialog(true);
        } else if (id == R.id.ll_order_coupon) {
            openCoupons();
        } else if (id == R.id.ll_order_contacts) {
            // getSeatCount is 0 when no seat objects were passed in with the intent.
            ActivityNavigator.openContactLists(this, true, getSeatCount(), contacts);
        } else if (id == R.id.tv_order_refund_tip) {
            if (returnProtocol != null) {
                // The rules panel opens only once a protocol has been loaded from a price answer.
                findViewById(R.id.rl_return_ticket).setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_order_submit) {
            submitOrder();
        }
    }

    public void openMoreGoods() {
        Intent intent = new Intent(this, MoreActivity.class);
        intent.putExtra("PAGENUM", totalPageNum);
        intent.putExtra("CINEMAID", order.cinema_id);
        intent.putExtra("GOODSNAME", goodsName);
        intent.putExtra("refund_message", priceDetailText.getText().toString());
        intent.putExtra("isMember", isMember());
        intent.putExtra("isSelectedGoodCoupon", hasSelectedGoodsCoupon());
        // MoreActivity gets copies of all goods carrying the cart's counts, so its edits do not
        // touch allMaipinList.
        intent.putExtra("MoreList", new ArrayList<MaipinInfo>(applyGoodsCount(copyGoods(allMaipinList))));
        // ORDERPRICE is the local total from getAllPrice, not the server's last price.
        intent.putExtra("ORDERPRICE", getAllPrice(isMember()));
        startActivityForResult(intent, REQUEST_MORE_GOODS);
    }

    public void openCoupons() {
        // Before the first price answer, an empty Calculate is passed. The base price falls back
        // to the current price when no card-free, coupon-free price was kept.
        Calculate current = calculateResult != null ? calculateResult : new Calculate();
        ActivityNavigator.openOrderCouponPay(this, current, order.show_id, getSeatIds(), getGoodsInfo(), getAdditionalGoodsInfo(),
                activityCouponList, offlineCouponList, memberCardId, String.valueOf(couponType),
                memberCard == null ? "" : String.valueOf(memberCard.type_id),
                nonMemberCalculate != null ? nonMemberCalculate : current, isMember(), daizhifu,
                order.goods_data == null ? null : new ArrayList<MaipinInfo>(order.goods_data), true, true);
    }

    public void submitOrder() {
        String phone = phoneInput.getText().toString().trim();
        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            ToastUtils.showToastMessage("请输入正确的手机号");
            return;
        }
        if (daizhifu) {
            // An unfinished order skips the protocol, contacts and password checks and goes
            // straight to payment under its own number.
            openPayment(order.order_num, null);
            return;
        }
        // With a protocol loaded but not agreed to, the rules panel opens instead of submitting.
        if (returnProtocol != null && !isReadReturnProtocol()) {
            ToastUtils.showToastMessage("请阅读并同意退票协议");
            findViewById(R.id.rl_return_ticket).setVisibility(View.VISIBLE);
            return;
        }
        // When companions are required, every seat needs a contact. For example, 3 seats with 2
        // contacts stop here.
        if ("1".equals(payStatusCode) && contacts.size() < getSeatCount()) {
            ToastUtils.showToastMessage("请为每个座位选择观影人");
            return;
        }
        if (isMember()) {
            // A card pays with its password; any amount the card cannot cover goes online.
            final EditText passwordInput = new EditText(this);
            passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // myDialog holds the password dialog, so a later warning or timeout dialog can dismiss
            // it. Only OK sends the order; cancel leaves everything unchanged.
            myDialog = new AlertDialog.Builder(this).setTitle("请输入会员卡密码").setView(passwordInput)
                    .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendOrder(passwordInput.getText().toString());
                        }
                    }).setNegativeButton("取消", null).show();
        } else {
            sendOrder("");
        }
    }

    public void sendOrder(String cardPassword) {
        // Each contact becomes one companion object. With no contacts, an empty string is sent
        // instead of "[]".
        JsonArray companions = new JsonArray();
        for (Contact contact : contacts) {
            JsonObject item = new JsonObject();
            item.addProperty("companion_id", contact.companion_id);
            item.addProperty("name", contact.name);
            item.addProperty("identity_type", contact.identity_type);
            item.addProperty("identity_value", contact.identity_value);
            companions.add(item);
        }
        // The server's last total is sent as the amount to pay. The local total is used only when
        // no price has arrived.
        String payMoney = calculateResult != null ? calculateResult.total_price : getAllPrice(isMember());
        showProgressDialog();
        MovieApi.submitCompanionOrder(order.promo_id, order.show_id, getSeatIds(), getSeatNames(), getGoodsInfo(),
                phoneInput.getText().toString().trim(), memberCardId, cardPassword, order.cinema_id, getOfflineCouponCodes(),
                payMoney, getActivityCouponIds(false), getActivityCouponIds(true), getAdditionalGoodsInfo(),
                getGoodsDescription(), "", companions.size() > 0 ? companions.toString() : "", submitListener);
    }

    public ApiListener submitListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (!response.isSuccess()) {
                baseHttpNotOk(DIALOG_ERROR, path, response);
                return;
            }
            // The server answers with the order as it keeps it, which the payment screen reads.
            Order placed = GsonUtils.jsonToBean(GsonUtils.getJsonString(response.data, "order"), Order.class);
            // The returned order replaces the local one only when it carries an order number.
            if (placed != null && CommonUtil.isNotBlank(placed.order_num)) {
                order = placed;
            }
            String orderNum = GsonUtils.getJsonString(response.data, "order_num");
            String orderStatus = GsonUtils.getJsonString(response.data, "order_status");
            String lockTtl = GsonUtils.getJsonString(response.data, "lock_ttl");
            // These fields are written after that swap, so the order handed on always has this
            // screen's seat text and ids.
            order.order_num = orderNum;
            order.seat_info = getSeatNames();
            order.seat_ids = getSeatIds();
            if (calculateResult != null) {
                order.total_price = calculateResult.total_price;
                order.total_money = calculateResult.total_price;
                order.goods_price = calculateResult.goods_price;
            } else {
                order.total_price = getAllPrice(isMember());
                order.total_money = order.total_price;
            }
            String leftToPay = GsonUtils.getJsonString(response.data, "pay_money");
            if (CommonUtil.isNotBlank(leftToPay)) {
                // pay_money, when present, overrides total_price as the amount still to pay, while
                // total_money keeps the full price.
                order.total_price = leftToPay;
            }
            // A finished order skips payment. The countdown is stopped first, so the timeout
            // dialog cannot fire while the screen closes.
            if (String.valueOf(Order.STATUS_SUCCEED).equals(orderStatus)) {
                // The card paid it all.
                countingDown = false;
                order.order_money = order.total_money;
                ActivityNavigator.openOrderPaySuccess(OrderConfirmActivity.this, order, "2");
                // This broadcast also reaches this screen's onReceive, which stops the countdown
                // and finishes.
                sendBroadcast("PAY_TIME_OUT_ACTIVITY", 0, null);
                finish();
                return;
            }
            openPayment(orderNum, lockTtl);
        }
    };

    public void openPayment(String orderNum, String lockTtl) {
        LockSeatInfo info = new LockSeatInfo();
        info.seat_id = getSeatIds();
        // Without a lock_ttl from the server, the seconds left on this countdown are passed on,
        // never negative. For example, 150500 ms left gives 150.
        long left = (deadline - System.currentTimeMillis()) / 1000;
        info.lock_ttl = CommonUtil.isNotBlank(lockTtl) ? lockTtl : String.valueOf(Math.max(left, 0));
        order.order_num = orderNum;
        // The order carries the same lock time as the LockSeatInfo, so the payment screen gets one
        // consistent value.
        order.lock_ttl = info.lock_ttl;
        // A ticket order is paid on OrderPaymentActivity: member card, online or coupons.
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("ORDER", order);
        intent.putExtra("LOCKSEATINFO", info);
        // This screen stays open under payment. It finishes when one of the broadcasts handled in
        // onReceive arrives.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled card bind, changes nothing here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_MORE_GOODS) {
            // A missing result or isSame true counts as unchanged goods. Changed goods drop all
            // activity coupons if any of them is a goods coupon.
            boolean isSame = data == null || data.getBooleanExtra("isSame", true);
            if (!isSame && hasSelectedGoodsCoupon()) {
                activityCouponList.clear();
            }
            // MoreActivity works on the static lists, so the cart is redrawn and priced again from
            // them.
            showDefaultGoods();
            refreshGoodsTotal();
            requestCalculate();
        } else if (requestCode == 16 && data != null) {
            addOptionGoods((MaipinInfo) data.getSerializableExtra("goodInfos"));
        } else if (requestCode == 101 && data != null) {
            onCouponResult(data);
        } else if (requestCode == 17 && data != null) {
            List<Contact> list = (List<Contact>) data.getSerializableExtra(AppConfig.ExtraKey.selectedContactsList);
            contacts.clear();
            if (list != null) {
                contacts.addAll(list);
            }
            StringBuilder names = new StringBuilder();
            for (Contact contact : contacts) {
                names.append(contact.name).append(" ");
            }
            // Names are joined with spaces. An empty choice shows the prompt text again.
            contactsText.setText(contacts.isEmpty() ? "请选择观影人" : names.toString().trim());
        } else if (requestCode == 100) {
            // After a bind, the show's cards are loaded again so the new card can be chosen.
            MovieApi.getShowDetail(order.show_id, cardListListener);
        }
    }

    /** An option package picked on OptionGoodsAcivity joins its group and the cart with one unit. */
    public void addOptionGoods(MaipinInfo goods) {
        if (goods == null) {
            return;
        }
        // Groups are keyed by the goods id as text, the same map the adapter was given.
        List<MaipinInfo> group = goodsMapByGoodsId.get("" + goods.goods_id);
        if (group == null) {
            group = new ArrayList<MaipinInfo>();
            goodsMapByGoodsId.put("" + goods.goods_id, group);
        }
        MaipinInfo same = null;
        for (MaipinInfo info : group) {
            // A variant with the same option text as one already chosen gains a unit instead of a
            // new row. With several matches, the last one is used.
            if (info.optionSelectedText != null && info.optionSelectedText.equals(goods.optionSelectedText)) {
                same = info;
            }
        }
        if (same != null) {
            same.setMaipinShu(same.getMaipinShu() + 1);
        } else {
            goods.setMaipinShu(1);
            group.add(goods);
            // The cart's count-0 row of this goods gives way to the chosen variant.
            for (int i = maipinList.size() - 1; i >= 0; i--) {
                MaipinInfo info = maipinList.get(i);
                // Every cart row must have a non-null goods_id here, or this comparison fails.
                if (info.goods_id.equals(goods.goods_id) && info.getMaipinShu() == 0) {
                    maipinList.remove(i);
                }
            }
            maipinList.add(goods);
        }
        // The unit price follows the member status. A goods with a promo_id and
        // promo_is_addition_type "0" uses the promo prices instead.
        String unitPrice = isMember() ? goods.member_price : goods.nonmember_price;
        if (CommonUtil.isNotBlank(goods.promo_id) && "0".equals(goods.promo_is_addition_type)) {
            unitPrice = isMember() ? goods.promo_member_price : goods.promo_nonmember_price;
        }
        // One unit's price plus optionGoodAddAllPrie is added. For example, 18 and 3.5 add 21.5 to
        // maipinPrice, and goodsCount grows by one unit.
        maipinPrice = addPrice(maipinPrice, addPrice(floatToDouble(CommonUtil.parseFloatSafe(unitPrice)),
                floatToDouble(CommonUtil.parseFloatSafe(goods.optionGoodAddAllPrie))));
        goodsCount++;
        goodsAdapter.notifyDataSetChanged();
        refreshGoodsTotal();
        requestCalculate();
    }

    /** The result of OrderCouponPayActivity: cancel keeps the choice, give-up drops it. */
    public void onCouponResult(Intent data) {
        // With cancel true, both coupon lists and the shown price stay as they were.
        if (data.getBooleanExtra("cancel", false)) {
            return;
        }
        activityCouponList.clear();
        offlineCouponList.clear();
        if (!data.getBooleanExtra("giveup", false)) {
            Serializable selected = data.getSerializableExtra("selectedcoupon");
            if (selected instanceof List) {
                for (Object item : (List) selected) {
                    if (item instanceof MyActivityCoupon) {
                        activityCouponList.add((MyActivityCoupon) item);
                    }
                }
            }
            Serializable offline = data.getSerializableExtra("selectedcouponoffline");
            if (offline instanceof List) {
                for (Object item : (List) offline) {
                    // Offline coupons not marked isSelected are dropped.
                    if (item instanceof Coupon && ((Coupon) item).isSelected) {
                        offlineCouponList.add((Coupon) item);
                    }
                }
            }
            // The picker's own price is shown as it is, without a new server request.
            Calculate calculate = (Calculate) data.getSerializableExtra("calculate");
            if (calculate != null) {
                couponType = calculate.coupon_type;
                calculateResult = calculate;
                showCalculate(calculate);
            }
        } else {
            // Give-up leaves both lists empty and prices the order again without coupons.
            couponType = 0;
            requestCalculate();
        }
    }

    public void showErrorDialog(String msg) {
        // Nothing is shown once the activity is finishing. An open dialog is dismissed and
        // replaced.
        if (isFinishing()) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip), msg,
                getString(R.string.common_i_know), 0, null);
    }

    /** A failed price request the server marks retryable: OK asks again. */
    public void showRetryDialog(String msg, int type) {
        if (isFinishing()) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = DialogHelper.showOkCancelDialog(this, type, getString(R.string.warm_tip), msg, 0,
                new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {
                        requestCalculate();
                    }

                    @Override
                    public void onNeutral(int which) {
                    }

                    @Override
                    public void onNegative(int which) {
                    }
                });
    }

    private void startCountdown() {
        // The flag is set before the thread starts, so its loop runs from the first check.
        countingDown = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    try {
                        // The thread posts a tick each second and stops at its first check after
                        // countingDown turns false. The handler draws the tick on the UI thread.
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void updateCountdown() {
        if (!countingDown) {
            return;
        }
        // Seconds left are rounded down. At or past the deadline the clock shows 00:00, the flag
        // stops further ticks and the timeout dialog shows once.
        int remaining = (int) ((deadline - System.currentTimeMillis()) / 1000);
        if (remaining <= 0) {
            remaining = 0;
            countingDown = false;
            showTimeOutDialog();
        }
        int minute = remaining / 60;
        int second = remaining % 60;
        // Both parts are padded to two digits, so 125 seconds gives 02:05.
        countdownText.setText((minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second);
    }

    public void showTimeOutDialog() {
        if (isFinishing()) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip),
                getString(R.string.order_confirm_over_time), getString(R.string.common_i_know), 0, new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {
                        // Confirming broadcasts the timeout, which this screen's onReceive also
                        // handles, then finishes.
                        sendBroadcast("PAY_TIME_OUT_ACTIVITY", 0, null);
                        finish();
                    }

                    @Override
                    public void onNeutral(int which) {
                    }

                    @Override
                    public void onNegative(int which) {
                    }
                });
    }

    /** Leaving asks first, then releases the locked seats. */
    @Override
    public void onBackPressed() {
        View returnPanel = findViewById(R.id.rl_return_ticket);
        // Back first closes the rules panel, then the card panel, and only then leaves.
        if (returnPanel.getVisibility() == View.VISIBLE) {
            returnPanel.setVisibility(View.GONE);
            return;
        }
        if (findViewById(R.id.rl_pay_card).getVisibility() == View.VISIBLE) {
            payCardDialog.hideDialog();
            return;
        }
        // An unfinished order leaves without asking and without releasing its seats.
        if (daizhifu) {
            finish();
            return;
        }
        myDialog = DialogHelper.showOkCancelDialog(this, 0, getString(R.string.warm_tip),
                getString(R.string.order_pay_cancel_warning), 0, new DialogHelper.ButtonListener() {
                    @Override
                    public void onPositive(int which) {
                        // The release request is sent without waiting for it. Its answer is only
                        // logged, and the screen closes right away.
                        MovieApi.setSeatLock(order.show_id, getSeatIds(), "0", new ApiListener() {
                            @Override
                            public void onHttpResult(String path, HttpResponse response) {
                                DebugLog.logError("OrderConfirmActivity", "seats released " + response);
                            }
                        });
                        sendBroadcast("PAY_BACK", 0, null);
                        finish();
                    }

                    @Override
                    public void onNeutral(int which) {
                    }

                    @Override
                    public void onNegative(int which) {
                    }
                });
    }

    @Override
    public void onReceive(String action, int id, Bundle data) {
        // These broadcasts stop the countdown thread and close the screen. Any other action goes
        // to BaseActivity.
        if (action.equals("PAY_TIME_OUT_ACTIVITY") || action.equals("RETURN_SEAT_ACTIVITY") || action.equals("ZHIFU_LOG_OUT")) {
            countingDown = false;
            finish();
            return;
        }
        super.onReceive(action, id, data);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown loop and drops the ticks already queued on the handler.
        countingDown = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

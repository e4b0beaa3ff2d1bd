/*
 * Shows and submits the confirm screen for one cart of the current cinema. initData copies the
 * ticked cart lines into goods, fills the list adapter, and starts two requests: one for the
 * member cards and one for the price. Each price request sends the cart as encoded by
 * getGoodsInfo, getAdditionalGoodsInfo and getOptionGoodsInfo, plus the current card and coupon
 * picks. Its listener stores defaultCalculate and the activity coupons. Card changes, coupon
 * results and pick-up results update this shared state and the shown price. submitOrder validates
 * the input, may ask for the card password, and then sendOrder posts the order; submitListener
 * opens either the order details or the payment screen.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ShopAddress;
import com.jalladex.custom.entity.ShopCalculate;
import com.jalladex.custom.entity.ShopCarCache;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter.FoodAdapter2;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util.ShopPayCardDialog;
import app.util.ToastUtils;

/**
 * Goods order confirm before paying. "cartype" picks the cart: "1" the mall goods, "2" the cinema
 * foods, which also need a pick-up place and time. The screen asks the server for the price of
 * the cart with the card and coupons chosen, submits the order and opens payment.
 *
 * The coupon lists are static, because ShopOrderConfirmCouponActivity works on the same lists:
 * activityCoupons holds every activity coupon of the cart, selectedActivityCoupons the chosen ones
 * and selectedCoupons the chosen offline coupons. todayLabel and tomorrowLabel name the pick-up
 * days on ShopTakeAddressActivity.
 */
public class ShopOrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult: the REQUEST_COUPON branch reads the coupon extras
     * and the REQUEST_TAKE_ADDRESS branch reads the pick-up extras.
     */
    public static final int REQUEST_COUPON = 102;
    public static final int REQUEST_TAKE_ADDRESS = 103;

    public static String todayLabel = "今天";
    public static String tomorrowLabel = "明天";
    /**
     * initData clears all three static lists, so each new screen starts with no picks; the price
     * listener replaces activityCoupons as a whole.
     */
    public static ArrayList<MyActivityCoupon> activityCoupons = new ArrayList<MyActivityCoupon>();
    public static ArrayList<MyActivityCoupon> selectedActivityCoupons = new ArrayList<MyActivityCoupon>();
    public static ArrayList<Coupon> selectedCoupons = new ArrayList<Coupon>();

    /** "1" mall goods, "2" foods. */
    public String shopType = "1";
    /**
     * Empty when the session has no cinema. It keys the cart cache lookup and is copied into the
     * submitted Order.
     */
    public String cinemaId = "";
    /**
     * Holds the cart's own FoodBean objects, not copies. Every encoder and the submit check read
     * this list.
     */
    public List<FoodBean> goods = new ArrayList<FoodBean>();
    /**
     * Filled with JSON copies of goods, so the display price and content set for option packages
     * never change the objects in goods.
     */
    public FoodAdapter2 goodsAdapter;
    public ShopPayCardDialog payCardDialog;
    /**
     * Replaced by each successful card-list response and handed to payCardDialog; it is empty when
     * the response carries no card list.
     */
    public List<MemberCard> cardList = new ArrayList<MemberCard>();
    /**
     * memberCard and cardId are set and cleared together in changeCard. The card's card_num and
     * cardId go to the server as separate arguments.
     */
    public MemberCard memberCard;
    public String cardId = "";
    /** The price of the current choice. */
    public ShopCalculate defaultCalculate;
    /** The price without card or coupons. */
    public ShopCalculate nonMemberCalculate;
    /**
     * When true, onResume fetches the card list again, and the card response clears the flag and
     * asks for the price once more.
     */
    public boolean pendingCardRefresh;
    /**
     * Stores the COUPON_TYPE extra of the last accepted coupon result.
     */
    public String couponType = "";
    /**
     * takeAddress, takeTime and takeType come from the pick-up result. A takeType of "5" or "6"
     * makes sendOrder send "1" in place of "0".
     */
    public ShopAddress takeAddress;
    public String takeTime = "";
    public String takeType = "";

    public ListView goodsListView;
    public View takeAddressLayout, cardLayout, couponLayout;
    public TextView takeAddressText, cardText, couponText, refundTipText, totalPriceText, priceDetailText, submitButton;
    public EditText phoneInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_confirm;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.mtj_shop_order_confirm));
    }

    @Override
    public void initView() {
        goodsListView = (ListView) findViewById(R.id.lv_shop_order_goods);
        takeAddressLayout = findViewById(R.id.ll_shop_take_address);
        takeAddressText = (TextView) findViewById(R.id.tv_shop_take_address);
        cardLayout = findViewById(R.id.ll_shop_card);
        cardText = (TextView) findViewById(R.id.tv_shop_card);
        couponLayout = findViewById(R.id.ll_shop_coupon);
        couponText = (TextView) findViewById(R.id.tv_shop_coupon);
        phoneInput = (EditText) findViewById(R.id.et_shop_phone);
        refundTipText = (TextView) findViewById(R.id.tv_shop_refund_tip);
        totalPriceText = (TextView) findViewById(R.id.tv_shop_total_price);
        priceDetailText = (TextView) findViewById(R.id.tv_shop_price_detail);
        submitButton = (TextView) findViewById(R.id.tv_shop_submit);
        takeAddressLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The dialog drives the rl_pay_card layout; onBackPressed checks that same view to close
        // the panel before leaving the screen.
        payCardDialog = new ShopPayCardDialog(this, (RelativeLayout) findViewById(R.id.rl_pay_card));
    }

    @Override
    public void initData() {
        // A missing or blank extra keeps the default "1".
        String cartType = getIntent().getStringExtra("cartype");
        if (CommonUtil.isNotBlank(cartType)) {
            shopType = cartType;
        }
        activityCoupons.clear();
        selectedActivityCoupons.clear();
        selectedCoupons.clear();

        CinemaData cinema = AppContext.getInstance().userSession.cinema;
        cinemaId = cinema == null ? "" : cinema.id;
        // With no cached cart for this cinema, goods stays empty. Any shopType other than "2"
        // reads the mall goods.
        ShopCarCache car = ShopCarCacheManager.getInstance().getCar(cinemaId);
        List<FoodBean> cart = car == null ? null : ("2".equals(shopType) ? car.foods : car.goods);
        if (cart != null) {
            for (FoodBean food : cart) {
                // A line must be both ticked and have a count above zero; a ticked line with count
                // 0 is left out.
                if (food.isSelected && food.getSelectCount() > 0) {
                    goods.add(food);
                }
            }
        }
        goodsAdapter = new FoodAdapter2(this, "");
        for (FoodBean food : goods) {
            // A line as the cart shows it: an option package's price with its options' surcharge, its options as content.
            FoodBean line = GsonUtils.jsonToBean(GsonUtils.toJson(food), FoodBean.class);
            if ("3".equals(food.goods_type)) {
                line.price = "" + CommonUtil.addDecimalStrings(food.price, food.optionGoodAddAllPrie);
                line.goods_content = food.optionSelectedText;
            }
            goodsAdapter.foods.add(line);
        }
        goodsAdapter.mergeAdditionalGoods();
        goodsListView.setAdapter(goodsAdapter);

        // The pick-up row appears only for foods, and submitOrder requires a pick-up place only
        // for that type.
        takeAddressLayout.setVisibility("2".equals(shopType) ? View.VISIBLE : View.GONE);
        UserData userData = AppContext.getInstance().userSession.userData;
        // The phone field is prefilled from the session only when the user data has a mobile
        // number.
        if (userData != null && userData.mobile != null) {
            phoneInput.setText(userData.mobile);
        }
        // The card request and the price request run at the same time. The card response only
        // redraws the card row, so either one may arrive first.
        MovieApi.getShowDetail(null, cardListListener);
        requestCalculate();
    }

    /** "id-count" of each cart goods but the option packages, comma joined. */
    public String getGoodsInfo() {
        // Example: lines with id 7 and count 2 and id 9 and count 1 give "7-2,9-1". Option
        // packages (type "3") go through getOptionGoodsInfo instead. An empty cart gives "".
        StringBuilder info = new StringBuilder();
        for (FoodBean food : goods) {
            if ("3".equals(food.goods_type)) {
                continue;
            }
            if (info.length() > 0) {
                info.append(",");
            }
            info.append(food.id).append("-").append(food.getSelectCount());
        }
        return info.toString();
    }

    /** The add-on purchases of the cart as "id-strategy-goods_id" items. */
    public String getAdditionalGoodsInfo() {
        // Example: food 5 with an add-on of id 11 and strategy 40 gives "11-40-5", so the owning
        // food id comes last. Items from all foods share one comma-joined string.
        StringBuilder info = new StringBuilder();
        for (FoodBean food : goods) {
            if (food.additional_goods != null) {
                for (ChangeBean change : food.additional_goods) {
                    if (info.length() > 0) {
                        info.append(",");
                    }
                    info.append(change.id).append("-").append(change.ng_strategy_goods_id).append("-").append(food.id);
                }
            }
        }
        return info.toString();
    }

    /** The option packages of the cart, with the chosen options' key, as JSON. */
    public String getOptionGoodsInfo() {
        // Packages with a blank option key are skipped, and the count is written as a string. With
        // no packages the result is "" rather than "[]".
        JsonArray packages = new JsonArray();
        for (FoodBean food : goods) {
            if ("3".equals(food.goods_type) && CommonUtil.isNotBlank(food.optionGoodsKey)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", food.id);
                item.addProperty("num", "" + food.getSelectCount());
                item.addProperty("option_key", food.optionGoodsKey);
                packages.add(item);
            }
        }
        return packages.size() > 0 ? packages.toString() : "";
    }

    public boolean hasSelectedActivityCoupon() {
        return !selectedActivityCoupons.isEmpty();
    }

    /** A card can pay here when the server says it may be used for this order. */
    public boolean canUseCard(MemberCard card) {
        // A null card is never usable. Any show_can_use other than "0", including null, counts as
        // usable.
        return card != null && !"0".equals(card.show_can_use);
    }

    public String getSelectedCouponIds() {
        return CouponUtil.joinSelectedIds(selectedActivityCoupons);
    }

    public String getOfflineCouponCodes() {
        // Only coupons whose isSelected is true are joined, comma-separated; the result is "" when
        // none are picked.
        StringBuilder codes = new StringBuilder();
        for (Coupon coupon : selectedCoupons) {
            if (coupon.isSelected) {
                if (codes.length() > 0) {
                    codes.append(",");
                }
                codes.append(coupon.coupon_num);
            }
        }
        return codes.toString();
    }

    public void requestCalculate() {
        // The progress dialog is dismissed in calculateListener. Every cart part and pick is read
        // again at each call, so the price follows the latest card and coupon state.
        showProgressDialog();
        MovieApi.submitGoodsOrder("1", memberCard == null ? "" : memberCard.card_num, getGoodsInfo(), getAdditionalGoodsInfo(),
                getSelectedCouponIds(), cardId, getOptionGoodsInfo(), getOfflineCouponCodes(), calculateListener);
    }

    public ApiListener calculateListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            // When isShopInvalidate returns true, the response is not handled further here.
            if (isShopInvalidate(response, shopType)) {
                return;
            }
            if (!response.isSuccess()) {
                // Code 320 opens a dialog whose OK sends the price request again. Any other
                // failure goes to the base error handling.
                if (response.code == 320) {
                    onStateChanged(response.message, 2);
                } else {
                    baseHttpNotOk(DIALOG_ERROR, path, response);
                }
                return;
            }
            // The price object sits under "price" in the response data.
            ShopCalculate calculate = GsonUtils.jsonToBean(GsonUtils.getJsonString(response.data, "price"), ShopCalculate.class);
            String coupons = GsonUtils.getJsonString(response.data, "coupons");
            // activityCoupons is replaced only when "coupons" is present and parses; otherwise the
            // earlier list stays.
            if (CommonUtil.isNotBlank(coupons)) {
                List<MyActivityCoupon> list = GsonUtils.jsonToType(coupons, new TypeToken<List<MyActivityCoupon>>() {
                }.getType());
                if (list != null) {
                    activityCoupons.clear();
                    activityCoupons.addAll(list);
                }
            }
            if (calculate != null) {
                defaultCalculate = calculate;
                // This baseline is captured only while no card and no coupon are picked, so it
                // keeps the price of the bare cart that the coupon screen receives as the
                // non-member price.
                if (memberCard == null && selectedActivityCoupons.isEmpty() && selectedCoupons.isEmpty()) {
                    nonMemberCalculate = calculate;
                }
                showCalculate(calculate);
                // A blank warning leaves the earlier refund tip text in place.
                if (CommonUtil.isNotBlank(calculate.warning)) {
                    refundTipText.setText(calculate.warning);
                }
            }
        }
    };

    public void showCalculate(ShopCalculate calculate) {
        totalPriceText.setText("¥" + CommonUtil.trimTrailingZeros(calculate.price));
        // The saving appears in both the detail text and the coupon row only when it is non-blank
        // and not "0" after trimming. Otherwise the coupon row prompts depending on whether any
        // activity coupons exist.
        if (CommonUtil.isNotBlank(calculate.goods_coupon_save_fee) && !"0".equals(CommonUtil.trimTrailingZeros(calculate.goods_coupon_save_fee))) {
            priceDetailText.setText("已优惠¥" + CommonUtil.trimTrailingZeros(calculate.goods_coupon_save_fee));
            couponText.setText("已优惠¥" + CommonUtil.trimTrailingZeros(calculate.goods_coupon_save_fee));
        } else {
            priceDetailText.setText("");
            couponText.setText(activityCoupons.isEmpty() ? "暂无可用优惠券" : "选择优惠券");
        }
    }

    /** The card row shows the card in use, or none. */
    public void updateCardView(MemberCard card) {
        // When no card is in use, the row shows one of two prompts depending on whether the user
        // has any cards at all.
        cardText.setText(card == null ? (cardList.isEmpty() ? "绑定会员卡" : "选择会员卡") : card.card_num);
    }

    /**
     * Mode 1 applies the card ShopPayCardDialog picked; mode 0 drops it and goes back to the price
     * without a card. The coupons chosen before no longer apply.
     */
    public void changeCard(ShopCalculate calculate, int mode, MemberCard card) {
        selectedActivityCoupons.clear();
        selectedCoupons.clear();
        if (mode == 1 && card != null) {
            memberCard = card;
            cardId = card.id;
        } else {
            memberCard = null;
            cardId = "";
        }
        // The price passed in is shown at once. requestCalculate then asks again with the new card
        // and no coupons, and its reply replaces defaultCalculate; after dropping the card, that
        // reply also becomes nonMemberCalculate.
        if (calculate != null) {
            defaultCalculate = calculate;
            showCalculate(calculate);
        }
        requestCalculate();
    }

    public ApiListener cardListListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            // A failed card request is ignored, and the card row keeps its earlier text.
            if (!response.isSuccess()) {
                return;
            }
            List<MemberCard> cards = GsonUtils.jsonToType(GsonUtils.getJsonString(response.data, "card_data"),
                    new TypeToken<List<MemberCard>>() {
                    }.getType());
            // A missing or unparsable list becomes empty, so updateCardView shows the bind prompt.
            cardList = cards == null ? new ArrayList<MemberCard>() : cards;
            payCardDialog.setCardList(cardList);
            updateCardView(memberCard);
            // The flag is cleared before the request, so each refresh triggers only one new price
            // request.
            if (pendingCardRefresh) {
                pendingCardRefresh = false;
                requestCalculate();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_shop_take_address) {
            ActivityNavigator.openShopTakeAddressForResult(this, takeType, takeAddress, null);
        } else if (id == R.id.ll_shop_card) {
            // The panel is closed again by the back key through onBackPressed.
            payCardDialog.showCardPanel(true);
        } else if (id == R.id.ll_shop_coupon) {
            // Before any price has arrived, an empty ShopCalculate is passed, and it also stands
            // in for the non-member price. The goods go in a new list, but the items themselves
            // are shared.
            ShopCalculate current = defaultCalculate != null ? defaultCalculate : new ShopCalculate();
            ActivityNavigator.openShopOrderConfirmCoupon(this, getGoodsInfo(), getAdditionalGoodsInfo(), cardId,
                    memberCard == null ? "" : memberCard.card_num, current,
                    nonMemberCalculate != null ? nonMemberCalculate : current, new ArrayList<FoodBean>(goods),
                    getOptionGoodsInfo(), CouponUtil.countUsableFoodCoupons(activityCoupons, goods),
                    activityCoupons.isEmpty(), false, shopType);
        } else if (id == R.id.tv_shop_submit) {
            submitOrder();
        }
    }

    public void submitOrder() {
        // The checks run in order and stop at the first failure: empty cart, phone length other
        // than 11 after trimming (only the length is checked), then a missing pick-up place for
        // foods.
        if (goods.isEmpty()) {
            ToastUtils.showToastMessage(getString(R.string.shopping_selected_goods));
            return;
        }
        if (phoneInput.getText().toString().trim().length() != 11) {
            ToastUtils.showToastMessage("请输入正确的手机号");
            return;
        }
        if ("2".equals(shopType) && takeAddress == null) {
            ToastUtils.showToastMessage("请选择取餐地点和时间");
            return;
        }
        // With a card, the order is sent only when OK is pressed in the password dialog, and
        // Cancel sends nothing. Without a card, the password is "".
        if (memberCard != null) {
            final EditText passwordInput = new EditText(this);
            // Numeric input, shown masked.
            passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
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

    public String getPayMoney() {
        // The price of the current choice, or "0" while no price has arrived.
        return defaultCalculate != null && defaultCalculate.price != null ? defaultCalculate.price : "0";
    }

    public void sendOrder(String cardPassword) {
        // The address is preferred and the name is used when the address is blank. Without a
        // pick-up place the location is "".
        String location = "";
        if (takeAddress != null) {
            location = CommonUtil.isNotBlank(takeAddress.address) ? takeAddress.address : takeAddress.name;
        }
        showProgressDialog();
        // takeType "5" or "6" sends "1" and any other value sends "0". The pay amount is the last
        // known price from getPayMoney.
        MovieApi.submitDeliveryOrder(memberCard == null ? "" : memberCard.card_num, cardPassword, location, takeTime,
                getGoodsInfo(), "5".equals(takeType) || "6".equals(takeType) ? "1" : "0", phoneInput.getText().toString().trim(),
                getPayMoney(), getAdditionalGoodsInfo(), getSelectedCouponIds(), getOptionGoodsInfo(), getOfflineCouponCodes(),
                submitListener);
    }

    public ApiListener submitListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (isShopInvalidate(response, shopType)) {
                return;
            }
            if (!response.isSuccess()) {
                baseHttpNotOk(DIALOG_ERROR, path, response);
                return;
            }
            // The order is built locally. total_price and total_money both start at the client
            // price; if the server returns pay_money, only total_price takes it. Example: price
            // "30" and pay_money "10" give total_money "30" and total_price "10".
            Order order = new Order();
            order.order_num = GsonUtils.getJsonString(response.data, "order_num");
            order.total_price = getPayMoney();
            order.total_money = getPayMoney();
            order.cinema_id = cinemaId;
            order.shop_type = shopType;
            order.pay_order_type = "2";
            String leftToPay = GsonUtils.getJsonString(response.data, "pay_money");
            if (CommonUtil.isNotBlank(leftToPay)) {
                order.total_price = leftToPay;
            }
            // A succeeded status clears the cached cart of this type and opens the order details.
            // Any other status opens payment with the server's lock_ttl. The screen finishes
            // either way.
            if (String.valueOf(Order.STATUS_SUCCEED).equals(GsonUtils.getJsonString(response.data, "order_status"))) {
                ShopCarCacheManager.getInstance().clears(shopType);
                ActivityNavigator.openShopOrderDetails(ShopOrderConfirmActivity.this, order, 2);
                finish();
                return;
            }
            LockSeatInfo lockInfo = new LockSeatInfo();
            lockInfo.lock_ttl = GsonUtils.getJsonString(response.data, "lock_ttl");
            ActivityNavigator.openOrderPayment(ShopOrderConfirmActivity.this, order, lockInfo, "2");
            finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COUPON) {
            // A cancelled result or one without a coupon pick keeps the earlier picks.
            if (data.getBooleanExtra("cancel", false) || !data.getBooleanExtra("selectedcoupon", false)) {
                return;
            }
            // Type "0" rebuilds the activity picks from the isSelected flags on activityCoupons
            // and drops the offline picks. Any other type drops the activity picks and keeps
            // selectedCoupons as it is.
            if ("0".equals(data.getStringExtra("COUPON_TYPE"))) {
                selectedActivityCoupons.clear();
                for (MyActivityCoupon coupon : activityCoupons) {
                    if (coupon.isSelected) {
                        selectedActivityCoupons.add(coupon);
                    }
                }
                selectedCoupons.clear();
            } else {
                selectedActivityCoupons.clear();
            }
            couponType = data.getStringExtra("COUPON_TYPE");
            // The price returned by the coupon screen is shown without a new request, and
            // nonMemberCalculate is left unchanged.
            ShopCalculate calculate = (ShopCalculate) data.getSerializableExtra("calculate");
            if (calculate != null) {
                defaultCalculate = calculate;
                showCalculate(calculate);
            }
        } else if (requestCode == REQUEST_TAKE_ADDRESS) {
            takeType = data.getStringExtra(AppConfig.ExtraKey.qucanType);
            takeAddress = (ShopAddress) data.getSerializableExtra(AppConfig.ExtraKey.qucanAddress);
            Serializable time = data.getSerializableExtra(AppConfig.ExtraKey.qucanTime);
            // The time extra may be any Serializable: its toString is used, and null becomes "".
            takeTime = time == null ? "" : time.toString();
            if (takeAddress != null) {
                String place = CommonUtil.isNotBlank(takeAddress.address) ? takeAddress.address : takeAddress.name;
                // The row shows the place and the time separated by a space. A null address leaves
                // the earlier row text.
                takeAddressText.setText((place == null ? "" : place) + " " + takeTime);
            }
        } else if (requestCode == 100) {
            // Request code 100 only reloads the card list.
            MovieApi.getShowDetail(null, cardListListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from recharging the card in use: its balance is read again.
        if (pendingCardRefresh) {
            MovieApi.getShowDetail(null, cardListListener);
        }
    }

    /** A failed price request the server marks retryable: OK asks again. */
    public void onStateChanged(String message, int type) {
        // No dialog is shown while the screen is finishing. Neutral and Cancel do nothing.
        if (isFinishing()) {
            return;
        }
        myDialog = DialogHelper.showOkCancelDialog(this, type, getString(R.string.warm_tip), message, 0,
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

    /**
     * Shows a one-button notice with the given message, skipped while the screen is finishing.
     */
    public void showErrorMessage(String message) {
        if (isFinishing()) {
            return;
        }
        myDialog = DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip), message,
                getString(R.string.common_i_know), 0, null);
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open card panel and only leaves the screen when the panel
        // is hidden.
        if (findViewById(R.id.rl_pay_card).getVisibility() == View.VISIBLE) {
            payCardDialog.hideCardPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onReceive(String action, int id, Bundle data) {
        // Either of these two actions closes the screen without reaching the base handler; all
        // other actions go to the base handler.
        if (action.equals("PAY_TIME_OUT_ACTIVITY") || action.equals("ZHIFU_LOG_OUT")) {
            finish();
            return;
        }
        super.onReceive(action, id, data);
    }
}

package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.shopping.ShopCategoryListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopFoodDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopFoodListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopListActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmActivity;

import com.google.gson.JsonObject;

import backend.CardApi;
import backend.CouponApi;
import backend.Store;

import android.app.AlertDialog;
import android.widget.EditText;

import com.jalladex.custom.ui.activity.shopping.BigCodeActivity;
import com.jalladex.custom.ui.activity.shopping.ShopOrderDetailsActivity;
import com.jalladex.custom.ui.activity.shopping.ShopTakeAddressActivity;
import com.jalladex.custom.ui.activity.shopping.ShoppingMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;

/**
 * A logged-in member with a stored-value card looks at a drink's page from the cinema's
 * food list, adds a combo and the drink to the cart, confirms the order with a pick-up time at the
 * counter, pays with the card and its password, and sees both lines and the pickup code in the
 * order details and as a big barcode. The offers tab's goods list opens a goods page.
 */
public class ShopJobTest extends AppTest {

    @Test
    public void buyFoodAndSeePickupCode() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000014");
        CardApi.bindCard(server.store, user, server.store.cards.get("88000001"));
        CouponApi.give(server.store, user, "SNACK5");
        home.findViewById(R.id.li_main).performClick();
        // Robolectric hosts no tab activities: the tab's activity starts here as the tab host would.
        ShopFoodListActivity foods = Robolectric.buildActivity(ShopFoodListActivity.class).setup().get();
        waitFor("food list", () -> foods.displayedFoods != null);
        assertEquals("中杯可乐", foods.foodName3.getText().toString());
        foods.findViewById(R.id.ll_food3).performClick();
        ShopFoodDetailsActivity food = next(foods, ShopFoodDetailsActivity.class);
        waitFor("food detail", () -> findText(food.getWindow().getDecorView(), "中杯可乐") != null);
        assertEquals("¥10", food.priceView.getText().toString());
        food.finish();
        foods.findViewById(R.id.iv_food1_add).performClick();
        foods.findViewById(R.id.iv_food3_add).performClick();
        assertEquals("¥38", foods.carView.priceText.getText().toString());
        tap(foods, "去结算");
        ShopOrderConfirmActivity confirm = next(foods, ShopOrderConfirmActivity.class);
        waitFor("price", () -> confirm.defaultCalculate != null);
        assertEquals("选择优惠券", confirm.couponText.getText().toString()); // the snack coupon is offered
        tap(confirm, "选择会员卡");
        waitFor("card panel", () -> confirm.findViewById(0) != null);
        confirm.findViewById(0).performClick();
        waitFor("card price", () -> findText(confirm.getWindow().getDecorView(), "使用会员卡支付") != null);
        tap(confirm, "使用会员卡支付");
        waitFor("card chosen", () -> confirm.memberCard != null && findText(confirm.getWindow().getDecorView(), "88000001") != null);
        tap(confirm, "请选择取餐地点和时间");
        ShopTakeAddressActivity take = next(confirm, ShopTakeAddressActivity.class);
        tap(take, "前台自取");
        tap(take, "取餐时间");
        waitFor("pickup time", () -> !take.mTvQiantaiTimeValue.getText().toString().equals("请选择"));
        tap(take, "确定");
        assertTrue(take.isFinishing());
        shadowOf(confirm).receiveResult(take.getIntent(), shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        tap(confirm, "提交订单");
        AlertDialog password = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("123456");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("order paid", () -> confirm.isFinishing());
        ShopOrderDetailsActivity details = next(confirm, ShopOrderDetailsActivity.class);
        waitFor("order details", () -> details.orderResult != null);
        String shown = visibleText(details.getWindow().getDecorView());
        assertTrue(shown, shown.matches("(?s).*\n取餐时间 ：\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d\n.*")); // the pickup time as a date
        JsonObject order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals("1", order.get("order_status").getAsString());
        assertEquals("262.00", server.store.cards.get("88000001").get("balance").getAsString());
        // Both lines show at their prices in the details.
        assertNotNull(findText(details.getWindow().getDecorView(), "单人套餐"));
        assertNotNull(findText(details.getWindow().getDecorView(), "¥28"));
        assertNotNull(findText(details.getWindow().getDecorView(), "¥10"));
        assertNotNull(findText(details.getWindow().getDecorView(), "取货码：" + order.get("serial_number_1").getAsString()));
        details.findViewById(R.id.iv_yiweima_code).performClick();
        BigCodeActivity big = next(details, BigCodeActivity.class);
        assertEquals(order.get("ticket_code").getAsString(), big.yiweimaText.getText().toString());
    }

    /** The offers tab shows the cinema's foods beside its goods. */
    @Test
    public void offersShowFoods() {
        startHome();
        ShoppingMainActivity offers = Robolectric.buildActivity(ShoppingMainActivity.class).setup().get();
        waitFor("offers", () -> offers.promotionAdapter != null);
        assertNotNull(visibleText(offers.getWindow().getDecorView()), findText(offers.getWindow().getDecorView(), "单人套餐"));
    }

    /** The offers tab's 更多 opens the mall's goods list; a goods there opens its page, a type its list. */
    @Test
    public void goodsListToGoodsPage() {
        startHome();
        ShoppingMainActivity offers = Robolectric.buildActivity(ShoppingMainActivity.class).setup().get();
        tap(offers, "更多");
        ShopListActivity list = next(offers, ShopListActivity.class);
        tap(list, "星河远航钥匙扣");
        ShopDetailsActivity goods = next(list, ShopDetailsActivity.class);
        waitFor("goods page", () -> findText(goods.getWindow().getDecorView(), "电影周边") != null);
        assertNotNull(findText(goods.getWindow().getDecorView(), "¥19.9"));
        tap(list, "周边");
        ShopCategoryListActivity category = next(list, ShopCategoryListActivity.class);
        waitFor("category goods", () -> findText(category.getWindow().getDecorView(), "星河远航钥匙扣") != null);
    }
}

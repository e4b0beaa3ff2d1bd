package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalladex.custom.net.entity.Contact;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.mine.ContactListsActivity;
import com.jalladex.custom.ui.activity.order.HallRoadActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderCouponPayActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.TicketElectronicListActivity;

import java.util.ArrayList;

import app.constant.AppConfig;
import app.util.ActivityNavigator;
import backend.CardApi;
import backend.CouponApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Two seats locked, a snack and a drink from the more-goods list and a ticket and a snack
 * coupon added on the order confirm screen, paid by member card, the ticket codes and electronic
 * tickets shown, and the way to the hall (HallRoadActivity); paying online leaves an order
 * unpaid; a show that asks for viewers' names takes one per seat.
 */
public class TicketOrderJobTest extends AppTest {

    @Test
    public void orderWithGoodsAndCouponPaidByCard() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000007");
        CardApi.bindCard(server.store, user, server.store.cards.get("88000001"));
        CouponApi.give(server.store, user, "TICKET10");
        CouponApi.give(server.store, user, "SNACK5");

        OrderConfirmActivity confirm = lockTwoSeats(home);
        waitFor("goods", () -> ((ListView) confirm.findViewById(R.id.lv_order_goods)).getChildCount() > 0);
        ((ListView) confirm.findViewById(R.id.lv_order_goods)).getChildAt(0).findViewById(R.id.morebtn_jia).performClick();
        waitFor("price with goods", () -> confirm.calculateResult != null && !"0.00".equals(confirm.calculateResult.goods_price));
        // A second snack from the more-goods list.
        tap(confirm, "更多选择");
        MoreActivity more = next(confirm, MoreActivity.class);
        ListView moreRows = more.listView.getRefreshableView();
        waitFor("more goods", () -> MoreActivity.moreList.size() == 4);
        moreRows.setSelection(moreRows.getHeaderViewsCount() + 2); // scrolls to the cola
        shadowOf(Looper.getMainLooper()).idle();
        View cola = findText(moreRows, "中杯可乐");
        while (cola.getParent() != moreRows) {
            cola = (View) cola.getParent();
        }
        cola.findViewById(R.id.morebtn_jia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥128", more.orderTotalView.getText().toString()); // 90 + 28 + 10
        tap(more, "确定");
        shadowOf(confirm).receiveResult(more.getIntent(), shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        waitFor("price with both goods", () -> "38.00".equals(confirm.calculateResult.goods_price));
        assertEquals("¥128", confirm.totalPriceText.getText().toString()); // as the seat and goods lists add up
        tap(confirm, "选择优惠券");
        OrderCouponPayActivity coupons = next(confirm, OrderCouponPayActivity.class);
        waitFor("coupons", () -> coupons.selfCouponFragment.coupons != null && coupons.selfCouponFragment.coupons.size() > 0);
        // The 线下券 tab says it has none (the user holds no offline coupons) on its error page.
        waitFor("no offline coupons", () -> findText(coupons.offlineCouponFragment.getView(), "暂无优惠券") != null);
        tap(coupons, "10元观影券");
        waitFor("ticket coupon price", () -> findText(coupons.getWindow().getDecorView(), "已优惠 ¥10") != null);
        // A snack coupon for the goods of the ticket order, too.
        ListView couponRows = coupons.selfCouponFragment.couponListView.getRefreshableView();
        couponRows.setSelection(couponRows.getHeaderViewsCount() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(coupons, "5元卖品券");
        waitFor("coupon price", () -> findText(coupons.getWindow().getDecorView(), "已优惠 ¥15") != null);
        tap(coupons, "确认选择");
        shadowOf(confirm).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("¥113", confirm.totalPriceText.getText().toString());
        assertEquals("已优惠¥15", confirm.couponText.getText().toString()); // both coupons, as the sheet said
        confirm.returnTicketView.checkBox.performClick();
        tap(confirm, "提交订单");
        waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderPaymentActivity payment = next(confirm, OrderPaymentActivity.class);
        // The confirm's amount, in its parts, with no fee put on top (the show's price holds it),
        // on the online tab (the card tab shows it once a card is chosen).
        openPayTab(payment, "在线支付");
        String toPay = visibleText(payment.getWindow().getDecorView());
        assertTrue(toPay, toPay.contains("电影票¥80.00+小吃¥33.00\n") && toPay.contains("\n113.00\n"));
        openPayTab(payment, "会员卡");
        waitFor("cards", () -> payment.cardFragment.cardParentLayout != null && payment.cardFragment.cardParentLayout.getChildCount() > 0);
        payment.cardFragment.cardParentLayout.getChildAt(0).performClick();
        waitFor("card pay info", () -> "1".equals(payment.cardFragment.showCanUse));
        assertEquals(payment.getString(R.string.common_no_fee), payment.priceHint.getText().toString());
        payment.cardFragment.passwordEdit.setText("123456");
        tap(payment, "确认支付");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), payment.getString(R.string.order_payment_confirm)).performClick();
        waitFor("paid", () -> shadowOf(payment).peekNextStartedActivity() != null);
        OrderPaySuccessActivity success = next(payment, OrderPaySuccessActivity.class);
        JsonObject order = server.store.order(payment.order.order_num);
        assertEquals("1", Store.str(order, "order_status"));
        waitFor("ticket codes", () -> findText(success.getWindow().getDecorView(), Store.str(order, "serial_number_1")) != null
                && findText(success.getWindow().getDecorView(), Store.str(order, "serial_number_2")) != null);
        // Member price 2 x 38 less 10, and the goods less 5; the goods by name, and where to get them.
        String shown = visibleText(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("单人套餐\n") && shown.contains("请凭取货码到卖品部领取：观影小吃") && shown.contains("总价\n¥99\n"));
        // The way to the hall.
        success.findViewById(R.id.iv_hall_road).performClick();
        HallRoadActivity road = next(success, HallRoadActivity.class);
        assertTrue(visibleText(road.getWindow().getDecorView()).contains("1号厅路线图"));
        tap(success, "查看电子票");
        TicketElectronicListActivity tickets = next(success, TicketElectronicListActivity.class);
        assertEquals(2, tickets.binding.electronicPager.getAdapter().getCount());
        assertNotNull(findText(tickets.getWindow().getDecorView(), Store.str(order, "seat_info").split(",")[0]));
    }

    /** Paying online hands the server's Alipay order to the Alipay stand-in, which does not pay. */
    @Test
    public void onlinePaymentLeavesTheOrderUnpaid() {
        HomePageActivity home = startHome();
        login("13900000017");
        OrderConfirmActivity confirm = lockTwoSeats(home);
        // The show's refund rules, as the server's refund() keeps them.
        waitFor("refund rules", () -> "本场次支持退票，点击查看退票规则".equals(confirm.refundTipText.getText().toString()));
        confirm.returnTicketView.checkBox.performClick();
        tap(confirm, "提交订单");
        waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderPaymentActivity payment = next(confirm, OrderPaymentActivity.class);
        // This user has bound no card: the card tab offers to add one.
        openPayTab(payment, "会员卡");
        waitFor("no-card panel", () -> payment.cardFragment.notBindLayout.isShown() && !payment.cardFragment.hasBindLayout.isShown());
        openPayTab(payment, "在线支付");
        tap(payment, "支付宝");
        tap(payment, "确认支付¥");
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payment.getString(R.string.order_payment_confirm)).performClick();
        waitFor("Alipay's answer", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Store.str(server.store.order(payment.order.order_num), "order_status"));
        assertNull(shadowOf(payment).peekNextStartedActivity());
    }

    /** Turning the device on the payment screen rebuilds it with its pay tabs. */
    @Test
    public void paymentScreenSurvivesRotation() {
        HomePageActivity home = startHome();
        login("13900000037");
        OrderConfirmActivity confirm = lockTwoSeats(home);
        confirm.returnTicketView.checkBox.performClick();
        tap(confirm, "提交订单");
        waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        next(confirm, OrderPaymentActivity.class);
        OrderPaymentActivity again = (OrderPaymentActivity) last.recreate().get();
        assertNotNull(findText(again.tabLayout, "在线支付"));
    }

    /** A show that asks for viewers' names takes one contact per seat, which the order keeps. */
    @Test
    public void showAskingViewersNamesTakesAContactPerSeat() {
        HomePageActivity home = startHome();
        login("13900000027");
        ActivityNavigator.openMainWithMovie(home, "m3");
        MainActivity main = next(home, MainActivity.class);
        tap(main, "明天");
        tap(main, "国语/3D");
        SeatActivity seat = next(main, SeatActivity.class);
        waitFor("seat map", () -> seat.seatMapParams.seatMapView != null);
        tap(seat, "2人");
        tap(seat, "确认选座");
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick(); // tomorrow's show
        waitFor("seat lock", () -> seat.seatLocked);
        OrderConfirmActivity confirm = next(seat, OrderConfirmActivity.class);
        waitFor("viewers asked", () -> confirm.contactsLayout.isShown());
        confirm.returnTicketView.checkBox.performClick();
        tap(confirm, "提交订单");
        assertEquals("请为每个座位选择观影人", ShadowToast.getTextOfLatestToast());
        tap(confirm, "请选择观影人");
        ContactListsActivity list = next(confirm, ContactListsActivity.class);
        ArrayList<Contact> viewers = new ArrayList<>();
        for (String name : new String[]{"张三", "李四"}) {
            Contact viewer = new Contact();
            viewer.name = name;
            viewer.identity_type = "0";
            viewer.identity_value = "11010119900101001" + viewers.size();
            viewers.add(viewer);
        }
        shadowOf(confirm).receiveResult(list.getIntent(), Activity.RESULT_OK, new Intent().putExtra(AppConfig.ExtraKey.selectedContactsList, viewers));
        assertEquals("张三 李四", confirm.contactsText.getText().toString());
        tap(confirm, "提交订单");
        waitFor("order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderPaymentActivity payment = next(confirm, OrderPaymentActivity.class);
        assertEquals("李四", payment.order.companion_info.get(1).name);
    }

    /** Taps the payment tab by its label (the pages say 在线支付 and 会员卡 too). */
    private static void openPayTab(OrderPaymentActivity payment, String label) {
        View tab = findText(payment.tabLayout, label);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    private static OrderConfirmActivity lockTwoSeats(HomePageActivity home) {
        SeatActivity seat = openSeats(home, "m1", "国语/2D");
        tap(seat, "2人");
        tap(seat, "确认选座");
        waitFor("seat lock", () -> seat.seatLocked);
        return next(seat, OrderConfirmActivity.class);
    }
}

/*
 * Checks the order list against orders made straight on the test back end: call hands a request's
 * parameters to a route handler, so each test sets up paid and unpaid orders for the logged-in
 * session without the seat screens. The tests then reach the list from the personal center and
 * assert on its rows, the screens a row opens, and the stored order records after refund and
 * delete.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Call;
import backend.SeatOrderApi;

import com.google.gson.JsonObject;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderProgressActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.constant.AppConfig;
import app.dialog2.ReturnTicketDialog;
import app.context.AppContext;

/**
 * A user's ticket orders, one paid and one with goods still to pay, put on the server's
 * store; the order list shows them in its paying and finished tabs, the unpaid one opens to be paid
 * again, the paid one is refunded from its page and deleted from the list, and its progress is shown.
 */
public class OrdersJobTest extends AppTest {

    @Test
    public void listRefundProgressAndDelete() throws Exception {
        HomePageActivity home = startHome();
        login("13600000001");
        String session = AppContext.getInstance().userSession.getSessionId();
        // The last show gets the paid order and the one before it the unpaid one, so the two
        // orders never share a show.
        List<JsonObject> shows = server.store.shows("1001", "");
        // Seat ids are row_column, here two seats of row 1; the returned order number finds the
        // order in the store and in the list.
        String paid = lock(session, shows.get(shows.size() - 1), "1_1,1_2");
        // One of goods g3 is priced into the order before it is paid; the finished row later shows
        // it as 中杯可乐x1.
        price(session, shows.get(shows.size() - 1), "g3-1");
        SeatOrderApi.paid(server.store, server.store.order(paid), "card");
        String unpaid = lock(session, shows.get(shows.size() - 2), "2_1");
        price(session, shows.get(shows.size() - 2), "g1-2");

        PersonalCenterActivity me = openTab(home, "我的", PersonalCenterActivity.class);
        me.findViewById(R.id.side_menu_order_layout).performClick();
        OrderListActivity orders = next(me, OrderListActivity.class);
        waitFor("orders", () -> orders.getAllOrders().size() == 1);
        ListView paying = orders.payingFragment.listView;
        assertEquals(unpaid, ((Order) paying.getAdapter().getItem(0)).order_num);
        // A row built with a null convert view gives its flag text without scrolling the list.
        View payingRow = paying.getAdapter().getView(0, null, paying);
        assertEquals("待支付", ((TextView) payingRow.findViewById(R.id.orderflag)).getText().toString());
        // Paid again from the list: the confirm screen shows the order's goods.
        paying.performItemClick(payingRow, 0, 0);
        // The confirm screen starts only after an asynchronous step, so the wait is on a started
        // activity and not on the click.
        waitFor("order checked", () -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = next(orders, OrderConfirmActivity.class);
        waitFor("order's goods", () -> findText(confirm.getWindow().getDecorView(), "单人套餐") != null);
        confirm.finish();

        tap(orders, "已完成");
        // getRefreshableView unwraps the pull-to-refresh list; its adapter counts the header
        // views, so position first is the first order row.
        ListView finished = orders.finishedFragment.listView.getRefreshableView();
        int first = finished.getHeaderViewsCount();
        String row = visibleText(finished.getAdapter().getView(first, null, finished));
        assertTrue(row, row.contains("中杯可乐x1") && row.contains("¥100\n") && !row.contains("null"));
        finished.performItemClick(finished.getAdapter().getView(first, null, finished), first, first);
        OrderPaySuccessActivity detail = next(orders, OrderPaySuccessActivity.class);
        waitFor("order shown", () -> detail.orderResult != null);
        String shown = visibleText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("中杯可乐\n") && shown.contains("卖品部领取：观影小吃") && !shown.contains("null"));
        View refund = detail.findViewById(R.id.tv_tuipiao);
        waitFor("refund offered", refund::isShown);
        refund.performClick();
        // Other dialogs may be showing, so the refund dialog is picked by its type before its OK
        // is pressed.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReturnTicketDialog).findFirst().get()
                .findViewById(R.id.tv_dialog_ok).performClick();
        // Status 7 in the store is the refunded state the screen then shows as 退款成功.
        waitFor("refunded", () -> server.store.order(paid).get("order_status").getAsString().equals("7"));
        waitFor("refund shown", () -> findText(detail.getWindow().getDecorView(), "订单状态 ：退款成功") != null);

        tap(detail, "订单进度");
        OrderProgressActivity progress = next(detail, OrderProgressActivity.class);
        waitFor("progress", () -> findText(progress.getWindow().getDecorView(), "退款金额：¥98") != null);
        assertTrue(visibleText(progress.getWindow().getDecorView()).contains("退款成功\n"));

        // Closing the detail brings the list back to reload; the wait ends once the refunded
        // status reaches the list's first order.
        detail.finish();
        waitFor("list refreshed", () -> "7".equals(orders.getAllOrders().get(0).order_status));
        // The long-click handler is called directly, with no view, at the header-offset row; the
        // OK of its confirm dialog sends the delete.
        finished.getOnItemLongClickListener().onItemLongClick(finished, null, first, first);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("deleted", () -> server.store.order(paid).has("deleted"));
        waitFor("gone from the list", () -> orders.finishedFragment.adapter.getCount() == 0);
    }

    @Test
    public void deleteFromSearchedFinishedList() throws Exception {
        HomePageActivity home = startHome();
        login("13600000002");
        String session = AppContext.getInstance().userSession.getSessionId();
        List<JsonObject> shows = server.store.shows("1001", "");
        JsonObject first = shows.get(shows.size() - 1);
        // The second show is of another movie, so searching by movie name leaves one order.
        JsonObject second = shows.stream().filter(s -> !s.get("movie_name").equals(first.get("movie_name"))).findFirst().get();
        for (JsonObject show : new JsonObject[]{first, second}) {
            // Both orders lock seat 2_2, which the two different shows allow, and each is paid at
            // once.
            SeatOrderApi.paid(server.store, server.store.order(lock(session, show, "2_2")), "card");
        }

        PersonalCenterActivity me = openTab(home, "我的", PersonalCenterActivity.class);
        me.findViewById(R.id.side_menu_order_layout).performClick();
        OrderListActivity orders = next(me, OrderListActivity.class);
        waitFor("orders", () -> orders.getAllOrders().size() == 2);
        tap(orders, "已完成");
        // The searched order is the list's second, so the filtered row's index is not its list index.
        Order target = orders.getAllOrders().get(1);
        String other = orders.getAllOrders().get(0).order_num;
        orders.finishedFragment.searchInput.setText(target.movie_name);
        waitFor("filtered", () -> orders.finishedFragment.adapter.getCount() == 1);
        ListView finished = orders.finishedFragment.listView.getRefreshableView();
        // The target is the list's second order yet the filtered list's first row, so a delete
        // that used the list index would remove the other order, which the asserts rule out.
        int row = finished.getHeaderViewsCount();
        finished.getOnItemLongClickListener().onItemLongClick(finished, null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("deleted", () -> server.store.order(target.order_num).has("deleted"));
        assertTrue(!server.store.order(other).has("deleted"));
        waitFor("gone from the list", () -> orders.finishedFragment.adapter.getCount() == 0);
    }

    /** Locks seats of the show into an unpaid order on the server, as the seat screen's request does. */
    static String lock(String session, JsonObject show, String seatIds) throws Exception {
        // The lock's response carries the new order's number, returned for later lookups.
        return call(AppConfig.UrlPath.mainPathJ, session, show, "seat_ids", seatIds).get("order_num").getAsString();
    }

    /** Prices the unpaid order with goods ("id-count"), as the order confirm's request does. */
    static void price(String session, JsonObject show, String goods) throws Exception {
        call(AppConfig.UrlPath.mainPathL, session, show, "goods_info", goods);
    }

    /**
     * Builds one request of session, show and a single extra field, runs the route's handler in
     * process and returns its JSON; getAsJsonObject throws if the answer is not an object.
     */
    static JsonObject call(String path, String session, JsonObject show, String key, String value) throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("session_id", session);
        params.put("show_id", show.get("show_id").getAsString());
        params.put(key, value);
        // This is the lock that holds back the back end's answers, so the handler never runs
        // alongside a request the app has in flight.
        synchronized (server.store) {
            return server.routes.get(BackendServer.pathOf(path)).handle(new Call(server, path, params)).getAsJsonObject();
        }
    }
}

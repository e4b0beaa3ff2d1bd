package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.widget.seatmap.SeatMapLayout;

import backend.Store;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the home page to a show's seat map; the best two seats are recommended, a seat that
 * leaves a single empty seat is refused on confirm, and the confirmed seats are locked on the
 * server and carried to the order confirm screen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where the seat map must leave room to tap seats
public class SeatJobTest extends AppTest {

    @Test
    public void recommendRefuseGapLockAndConfirm() {
        HomePageActivity home = startHome();
        login("13900000006");
        SeatActivity seat = openSeats(home, "m1", "国语/2D");

        tap(seat, "2人");
        String shown = visibleText(seat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("3排3座\n3排4座\n"));
        assertFalse(shown, shown.contains("请先选座"));

        tapSeat(seat, "3排1座");
        tap(seat, "确认选座");
        assertTrue(dialogText(), dialogText().contains("旁边座位不能留空"));
        ShadowDialog.getLatestDialog().dismiss();
        tapSeat(seat, "3排1座");

        tap(seat, "确认选座");
        if (dialogText().contains("请确认")) { // a show of another day
            findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        waitFor("seat lock", () -> seat.seatLocked);
        JsonObject order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals("3_3,3_4", Store.str(order, "seat_ids"));
        assertEquals("0", Store.str(order, "order_status"));
        OrderConfirmActivity confirm = next(seat, OrderConfirmActivity.class);
        waitFor("order price", () -> findText(confirm.getWindow().getDecorView(), "3排4座") != null);
        System.out.println(visibleText(confirm.getWindow().getDecorView()));
    }

    /** Taps the seat where a finger finds it on the screen (the first tap on a new map only zooms it). */
    private static void tapSeat(SeatActivity activity, String name) {
        SeatMapLayout map = activity.seatMapParams.seatMapView;
        if (map.isFirstZoom) {
            touch(map, 1, 1);
        }
        Seat[] seats = activity.seatMapParams.seats;
        for (int i = 0; i < seats.length; i++) {
            if (name.equals(seats[i].getSitname())) {
                int column = i % activity.seatMapParams.columnCount;
                int row = i / activity.seatMapParams.columnCount;
                touch(map, ((column + 0.5f) * map.seatItemWidth + map.offsetX) * map.scale,
                        ((row + 0.5f) * map.seatItemWidth + map.offsetY) * map.scale);
                return;
            }
        }
        throw new AssertionError("no seat " + name);
    }

    /** A tap at a point of the laid-out map, given to the window at the map's place on screen. */
    private static void touch(SeatMapLayout map, float x, float y) {
        assertTrue("(" + x + ", " + y + ") off the " + map.getWidth() + "x" + map.getHeight() + " seat map",
                x < map.getWidth() && y < map.getHeight());
        int[] at = new int[2];
        map.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        map.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return visibleText(dialog.getWindow().getDecorView());
    }
}

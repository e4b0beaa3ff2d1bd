/*
 * Sets up a hall on an 8-column grid, then drives SeatSelector through the map that owns it:
 * autoSelect recommends from the seats queued by priority, toggleSeat picks and unpicks,
 * isSeatLayoutValid checks gaps, and the listener's onSelectState values are collected to see why
 * a pick was refused. The static limits maxSeats and promoLimit are set per test, and promoLimit
 * is reset after each.
 */
package seat.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.ui.activity.SeatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The seat screen's picking rules on a small hall laid out as SeatActivity lays out the server's
 * seat map: row 1 holds six seats whose priorities are best in the middle, row 2 a couple seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeatSelectorTest {
    /**
     * Seat index is column + row * COLUMNS, so row 1 column 4 sits at index 12; row 0 and column 0
     * stay empty.
     */
    private static final int COLUMNS = 8;
    private SeatMapParams map;
    private SeatSelector selector;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void buildHall() {
        // Robolectric's get() gives the activity without running its lifecycle.
        map = new SeatMapParams(Robolectric.buildActivity(SeatActivity.class).get());
        map.listener = new SeatMapParams.SeatListener() {
            @Override
            public void onSeatClick(Seat seat) {
            }

            @Override
            public void onSelectState(int state) {
                states.add(state);
            }
        };
        selector = map.seatSelector;
        map.columnCount = COLUMNS;
        map.rowCount = 4;
        map.seats = new Seat[COLUMNS * 4];
        // Priorities of columns 1 to 6; the lowest is picked first, so column 4 (1), then 3 (2),
        // then 5 (3).
        int[] priorities = {6, 4, 2, 1, 3, 5};
        for (int column = 1; column <= 6; column++) {
            add(seat(1, column, "0", priorities[column - 1]));
        }
        // Both couple seats share relation L1, so picking one brings in the other.
        add(seat(2, 1, "3", 1)).setRelation_sit("L1");
        add(seat(2, 2, "3", 1)).setRelation_sit("L1");
        Seat empty = new Seat();
        empty.setStatus("-1");
        empty.setType("");
        empty.setRelation_sit("");
        for (int i = 0; i < map.seats.length; i++) {
            if (map.seats[i] == null) {
                map.seats[i] = empty;
            }
        }
        SeatMapParams.maxSeats = 4;
        SeatMapParams.promoLimit = -1;
    }

    /**
     * promoLimit is static, so it is reset here to keep one test's promotion out of the next.
     */
    @After
    public void noPromotion() {
        SeatMapParams.promoLimit = -1;
    }

    @Test
    public void recommendsTheBestFreeBlock() {
        selector.autoSelect(1);
        assertEquals("1排4座", names());
        selector.clearSelected();
        selector.autoSelect(2);
        assertEquals("1排3座 1排4座", names());
        selector.clearSelected();
        selector.autoSelect(3);
        assertEquals("1排3座 1排4座 1排5座", names());
        selector.clearSelected();
        // With seat 3 sold, the best free pair is seats 4 and 5.
        seatAt(1, 3).setStatus("1"); // sold
        selector.autoSelect(2);
        assertEquals("1排4座 1排5座", names());
    }

    @Test
    public void refusesASingleEmptySeatBesideTheChoice() {
        pick(1, 1);
        assertTrue(selector.isSeatLayoutValid());
        selector.clearSelected();
        // Picking seat 2 would leave seat 1 empty between the row's end and the choice.
        pick(1, 2);
        assertFalse("seat 1 left alone", selector.isSeatLayoutValid());
        selector.clearSelected();
        // Seats 3 and 4 leave the pairs 1–2 and 5–6, so no single seat is stranded.
        pick(1, 3);
        pick(1, 4);
        assertTrue(selector.isSeatLayoutValid());
        selector.clearSelected();
        pick(1, 1);
        pick(1, 3);
        assertFalse("seat 2 left alone between", selector.isSeatLayoutValid());
    }

    @Test
    public void countsCoupleSeatsAsTwoAndStopsAtTheLimits() {
        pick(2, 1);
        assertEquals("2排1座 2排2座", names());
        pick(1, 3);
        pick(1, 4);
        // A fifth seat is refused: it keeps status 0 and the last state is 2.
        pick(1, 5);
        assertEquals(4, map.selectedSeats.size());
        assertEquals("0", seatAt(1, 5).getStatus());
        assertEquals(2, (int) states.get(states.size() - 1)); // over maxSeats
        // Picking a selected seat again unselects it and restores status 0.
        pick(1, 4);
        assertEquals("2排1座 2排2座 1排3座", names());
        assertEquals("0", seatAt(1, 4).getStatus());

        selector.clearSelected();
        states.clear();
        SeatMapParams.promoLimit = 1;
        pick(1, 3);
        // Limit 1 allows one seat; the couple pair and seat 4 are both refused with state 3.
        pick(2, 1);
        pick(1, 4);
        assertEquals("1排3座", names());
        assertEquals("[0, 3, 3]", states.toString()); // over the promotion's limit
    }

    private Seat seat(int row, int column, String type, int priority) {
        Seat seat = new Seat();
        seat.setSitid(row + "_" + column);
        seat.setType(type);
        seat.setStatus("0");
        seat.setOrdinate_vertical("" + row);
        seat.setOrdinate_horizontal("" + column);
        seat.setSitname(row + "排" + column + "座");
        seat.setPriority(priority);
        seat.index = column + row * COLUMNS;
        return seat;
    }

    /** Puts the seat in the grid and, as SeatActivity does, queues ordinary seats for recommending. */
    private Seat add(Seat seat) {
        map.seats[seat.index] = seat;
        // Couple seats (type 3) are not queued, so autoSelect never recommends them.
        if (!seat.getType().equals("3")) {
            selector.addByPriority(seat);
        }
        return seat;
    }

    private Seat seatAt(int row, int column) {
        return map.seats[column + row * COLUMNS];
    }

    private void pick(int row, int column) {
        selector.toggleSeat(seatAt(row, column));
    }

    private String names() {
        StringBuilder out = new StringBuilder();
        for (Seat seat : map.selectedSeats) {
            out.append(out.length() > 0 ? " " : "").append(seat.getSitname());
        }
        return out.toString();
    }
}

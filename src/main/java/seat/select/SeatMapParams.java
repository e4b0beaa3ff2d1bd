package seat.select;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.widget.seatmap.SeatMapLayout;
import com.jalladex.custom.ui.widget.seatmap.ThumbnailImageView;

import java.util.ArrayList;

/**
 * The state of one seat map that the seat screen, its SeatMapLayout, the thumbnail and the
 * SeatSelector share: the grid of seats, the chosen seats, the views and the selection limits.
 */
public class SeatMapParams {

    /** Seats one order may hold (allow_buy_seat_num). */
    public static int maxSeats;
    /** Promotion tickets one person may buy; -1 when the show has no promotion. */
    public static int promoLimit = -1;

    /** Grid size in cells; seat i sits at column i % columnCount, row i / columnCount. */
    public int mapWidth;
    public int mapHeight;
    public int columnCount;
    public int rowCount;
    public Seat[] seats;
    public ArrayList<Seat> selectedSeats = new ArrayList<Seat>();
    public float density;
    /** Width of the screen in pixels; the map centres on it. */
    public int viewWidth;

    public SeatSelector seatSelector;
    public SeatMapLayout seatMapView;
    public ThumbnailImageView thumbnailView;
    /** The screen-name strip, scrolled sideways with the map. */
    public LinearLayout seatPlayLay;
    public TextView seatPlayLabel;
    public SeatListener listener;

    /**
     * Taps on seats and the selector's state changes; the states are the seat screen's actions
     * (0 changed, 2 over maxSeats, 3 over promoLimit).
     */
    public interface SeatListener {
        void onSeatClick(Seat seat);

        void onSelectState(int state);
    }

    public SeatMapParams(final SeatActivity activity) {
        viewWidth = activity.getResources().getDisplayMetrics().widthPixels;
        seatSelector = new SeatSelector(this);
        listener = new SeatListener() {
            @Override
            public void onSeatClick(Seat seat) {
                seatSelector.toggleSeat(seat);
            }

            @Override
            public void onSelectState(int state) {
                activity.onSeatAction(state);
            }
        };
    }
}

package time;

import android.content.Context;

import com.jalladex.custom.ui.activity.SeatActivity;

public class DateUtil {

    /**
     * A "yyyy-MM-dd" show date as the seat screen shows it: month and day, then today, tomorrow,
     * the day after or the weekday ("5月1日 明天"). A malformed date is returned unchanged.
     */
    public static String formatDate(Context context, String date) {
        try {
            String[] parts = date.split("-");
            return Integer.parseInt(parts[1]) + "月" + Integer.parseInt(parts[2]) + "日 "
                    + SeatActivity.getShowDateLabel(context, date);
        } catch (Exception e) {
            return date;
        }
    }
}

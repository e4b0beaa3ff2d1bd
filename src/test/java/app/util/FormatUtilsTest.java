/*
 * Calls the two FormatUtils formatters with edge values around each change of unit.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How route plans and the cinema map show a route's length and time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatUtilsTest {

    @Test
    public void distancesInMetresThenKilometresAndDurationsUpToDays() {
        assertEquals("999米", FormatUtils.formatDistance(999));
        // From 1000 metres on it switches to kilometres with one decimal, rounding: 9260 gives
        // 9.3.
        assertEquals("1.0公里", FormatUtils.formatDistance(1000));
        assertEquals("9.3公里", FormatUtils.formatDistance(9260));

        assertEquals("60秒", FormatUtils.formatDuration(60));
        // 1000 seconds is 16.7 minutes shown as 16, so minutes are cut, not rounded; zero parts
        // are left out, and days start only above 24 hours.
        assertEquals("16分钟", FormatUtils.formatDuration(1000));
        assertEquals("1小时", FormatUtils.formatDuration(3600));
        assertEquals("1小时2分钟", FormatUtils.formatDuration(3720));
        assertEquals("24小时", FormatUtils.formatDuration(86400));
        assertEquals("1天1小时", FormatUtils.formatDuration(90000));
        assertEquals("1天1小时1分钟", FormatUtils.formatDuration(90060));
    }
}

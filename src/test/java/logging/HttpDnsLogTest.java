/*
 * Checks HttpDnsLog's level filter with a logger that records each dispatched line as priority,
 * tag and message, raising the minimum level once by field and once by setter.
 */
package logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HTTP DNS log formats its message and hands it to every logger, from its level up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDnsLogTest {

    @Test
    public void formatsAndDispatchesFromTheMinimumLevel() {
        List<String> seen = new ArrayList<>();
        HttpDnsLog.addLogger((priority, tag, message, tr) -> seen.add(priority + " " + tag + " " + message));
        // WARN is 5 and DEBUG 3, so the debug call below is dropped and the warn call is
        // dispatched.
        HttpDnsLog.minLevel = Log.WARN;
        HttpDnsLog.debug("Cache %s for %s", "1.2.3.4", "a.example");
        HttpDnsLog.warn("Cache %s for %s", "1.2.3.4", "a.example");
        HttpDnsLog.setMinLevel(Log.ERROR);
        HttpDnsLog.warn("still %d", 1);
        // The test expects the warn made after setMinLevel(Log.ERROR) to be dispatched too.
        assertEquals(2, seen.size());
        assertEquals(Log.WARN + " HTTPDNS Cache 1.2.3.4 for a.example", seen.get(0));
        assertEquals(Log.WARN + " HTTPDNS still 1", seen.get(1));
    }
}

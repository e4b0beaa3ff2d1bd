package dns;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DnsNativeTest {

    @Test
    public void loadsWithoutTheNativeLibraryAndFallsBackWhenTheBridgeFails() {
        // No libhttpdns here, and the bridge has no Unity engine to send to.
        assertEquals(-4, DnsNative.sendToUnity("{\"host\":\"api.ticketing.example\"}"));
    }
}

/*
 * Checks that lookups persisted by one DnsCache are read back by another: the first writes a live
 * result and an old record, then closes its store; the instance from getInstance loads the
 * database, keeps only the live entry, and then removes hosts from memory and store together.
 */
package net.zalrorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.msdk.dns.core.LookupResult;

import dnsconfig.DnsConfigProvider;
import dnsstore.DnsCacheRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DnsCacheTest {

    @Test
    public void persistedLookupsSurviveARestartUntilTheyExpire() {
        // Both settings are static and set before any DnsCache is built.
        DnsConfigProvider.context = RuntimeEnvironment.getApplication();
        DnsConfigProvider.config.cachePersistEnabled = true;
        DnsCache before = new DnsCache();
        before.cacheResult("api.ticketing.example", new LookupResult(new String[]{"10.0.0.1"}, 600));
        // The test expects this record, timed one millisecond back, to be gone from the store
        // after loadFromDb.
        before.cacheStore.insert(new DnsCacheRecord("old.ticketing.example",
                new LookupResult(new String[]{"10.0.0.2"}, 60), System.currentTimeMillis() - 1));
        before.cacheStore.close();

        DnsCache cache = DnsCache.getInstance();
        cache.loadFromDb();
        assertArrayEquals(new String[]{"10.0.0.1"}, cache.getResult("api.ticketing.example").ipSet);
        List<DnsCacheRecord> stored = cache.cacheStore.getAll();
        assertEquals(1, stored.size());
        assertEquals("api.ticketing.example", stored.get(0).hostname);

        // Hosts go in as one comma-separated string.
        cache.removeHosts("api.ticketing.example,old.ticketing.example");
        assertNull(cache.getResult("api.ticketing.example"));
        assertTrue(cache.cacheStore.getAll().isEmpty());
    }
}

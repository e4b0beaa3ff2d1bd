package dnsconfig;

import android.content.Context;

/**
 * The HTTP DNS cache's settings and the context its store opens the database with. Whoever starts
 * the DNS layer sets context (and config) before DnsCache is first used.
 */
public final class DnsConfigProvider {

    public static class Config {
        /** When true, cached lookups are also written to the database and survive a restart. */
        public boolean cachePersistEnabled;
    }

    public static Context context;
    public static Config config = new Config();

    public static Context getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }
}

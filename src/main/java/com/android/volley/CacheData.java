package com.android.volley;

/**
 * The app's own cache entry type (not Volley's): one level of the cache policy, as the server
 * sends it in "cache_data" and AppConfig builds it. Times are seconds, as decimal strings: how
 * long a cached reply stays valid, and after how long it is refreshed in the background.
 */
public class CacheData {
    public String cache_valid_time;
    public String cache_refresh_time;
    public String cache_name;

    public CacheData(String validTime, String refreshTime, String name) {
        this.cache_valid_time = validTime;
        this.cache_refresh_time = refreshTime;
        this.cache_name = name;
    }
}

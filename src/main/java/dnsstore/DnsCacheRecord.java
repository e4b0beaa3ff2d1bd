package dnsstore;

import com.tencent.msdk.dns.core.LookupResult;

/**
 * One cached lookup: the host, its result and when the result stops being valid (its ttl counted
 * from the moment the record is made).
 */
public class DnsCacheRecord {
    public final String hostname;
    public final LookupResult lookupResult;
    public final long expireTime;

    public DnsCacheRecord(String hostname, LookupResult lookupResult) {
        this(hostname, lookupResult, System.currentTimeMillis() + lookupResult.ttl * 1000L);
    }

    public DnsCacheRecord(String hostname, LookupResult lookupResult, long expireTime) {
        this.hostname = hostname;
        this.lookupResult = lookupResult;
        this.expireTime = expireTime;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }
}

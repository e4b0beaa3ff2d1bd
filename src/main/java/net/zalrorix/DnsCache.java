/*
 * A process-wide DNS lookup cache held in a concurrent in-memory map. When the config's
 * cachePersistEnabled is set, the cache is also mirrored to a DnsCacheStore. Writes and evictions
 * go to both layers, but getResult reads only memory, so persisted records show up only after
 * loadFromDb copies them in. The flag is read on every call, so turning it off stops database
 * writes without clearing what is already stored.
 */
package net.zalrorix;

import android.text.TextUtils;

import com.tencent.msdk.dns.core.LookupResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dnsconfig.DnsConfigProvider;
import dnsstore.DnsCacheRecord;
import dnsstore.DnsCacheStore;
import logging.HttpDnsLog;

public final class DnsCache {
    public final Map<String, LookupResult> memoryCache = new ConcurrentHashMap<String, LookupResult>();
    public final DnsCacheStore cacheStore;

    private boolean isDbEnabled(){
        return DnsConfigProvider.getConfig().cachePersistEnabled;
    }

    /**
     * INSTANCE, and with it the store opened with the provider's context, is created when this
     * holder is first used. The provider must therefore have its context by then.
     */
    public static final class SingletonHolder {
        public static final DnsCache INSTANCE = new DnsCache();
    }

    public DnsCache() {
        this.cacheStore = new DnsCacheStore(DnsConfigProvider.getContext());
    }
    public static DnsCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void clearAll() {
        this.memoryCache.clear();
        if (this.isDbEnabled()) {
            this.cacheStore.clear();
        }
    }

    /**
     * Empty input clears everything; otherwise each comma-separated host is evicted from the
     * shared INSTANCE, not from this. A list like a,,b reaches evictHost with an empty part, which
     * throws. A trailing comma as in a, splits to one part, so the literal a, is evicted.
     */
    public void removeHosts(String hosts) {
        if (TextUtils.isEmpty(hosts)) {
            SingletonHolder.INSTANCE.clearAll();
        } else {
            String[] hostArray = hosts.split(",");
            if (hostArray.length > 1) {
                for (String host : hostArray) {
                    SingletonHolder.INSTANCE.evictHost(host);
                }
            } else {
                SingletonHolder.INSTANCE.evictHost(hosts);
            }
        }
    }

    public void cacheResult(String hostname, LookupResult result) {
        if (TextUtils.isEmpty(hostname)) {
            throw new IllegalArgumentException("hostname can not be empty");
        } else if (result == null) {
            throw new IllegalArgumentException("lookupResult can not be null");
        } else {
            HttpDnsLog.debug("Cache %s for %s", new Object[]{result, hostname});
            this.memoryCache.put(hostname, result);
            if (this.isDbEnabled()) {
                this.cacheStore.insert(new DnsCacheRecord(hostname, result));
            }

        }
    }

    public void evictHost(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            throw new IllegalArgumentException("hostname can not be empty");
        } else {
            this.memoryCache.remove(hostname);
            if (this.isDbEnabled()) {
                this.cacheStore.delete(hostname);
            }

        }
    }

    public LookupResult getResult(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            throw new IllegalArgumentException("hostname can not be empty");
        } else {
            return this.memoryCache.get(hostname);
        }
    }

    /**
     * Copies every stored record into memory, expired ones included, then deletes only the expired
     * ones from the database. Memory keeps those expired entries until they are overwritten or
     * evicted.
     */
    public void loadFromDb() {
        if (this.isDbEnabled()) {
            List<DnsCacheRecord> snapshot = this.cacheStore.getAll();
            List<String> outDatedList = new ArrayList<String>();

            for (DnsCacheRecord record : snapshot) {
                this.memoryCache.put(record.hostname, record.lookupResult);
                if (record.isExpired()) {
                    outDatedList.add(record.hostname);
                }
            }

            String[] outDatedHosts = (String[])outDatedList.toArray(new String[outDatedList.size()]);
            this.cacheStore.deleteHosts(outDatedHosts);
        }

    }
}

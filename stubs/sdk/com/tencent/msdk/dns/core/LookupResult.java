// Stand-in for the Tencent HTTP DNS SDK's LookupResult: the addresses a host name resolved to and
// how long (seconds) they may be cached.
package com.tencent.msdk.dns.core;

import java.util.Arrays;

public class LookupResult {
    public final String[] ipSet;
    public final int ttl;

    public LookupResult(String[] ipSet, int ttl) {
        this.ipSet = ipSet;
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "LookupResult{ipSet=" + Arrays.toString(ipSet) + ", ttl=" + ttl + "}";
    }
}

/*
 * Stand-in for the Tencent Cloud HTTPDNS resolver (MSDK DNS), an outside service that can't be
 * had here. It answers from a setting instead of the service: the Java system property
 * "httpdns.address" (e.g. "127.0.0.1:8080", an address and port on this machine) is the answer for
 * every host in the configured domain, as "ipv4;ipv6" with no IPv6 answer ("0"). Unset, or a host
 * outside the domain, gives "0;0": no answer.
 */
package app.dns;

import android.content.Context;

public class DnsResolver {
    public static final String ADDRESS_PROPERTY = "httpdns.address";
    public static final String NO_ANSWER = "0";

    private static final DnsResolver INSTANCE = new DnsResolver();

    public DnsConfig config;

    public static DnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsConfig config) {
        this.config = config;
    }

    public String getAddrByName(String host) {
        String address = System.getProperty(ADDRESS_PROPERTY, "").trim();
        if (address.isEmpty() || host == null || !inDomain(host)) {
            return NO_ANSWER + ";" + NO_ANSWER;
        }
        return address + ";" + NO_ANSWER;
    }

    public boolean inDomain(String host) {
        if (config == null || config.domain == null) {
            return false;
        }
        return host.equals(config.domain) || host.endsWith("." + config.domain);
    }
}

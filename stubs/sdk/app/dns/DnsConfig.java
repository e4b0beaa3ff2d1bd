/*
 * Stand-in for the configuration of Tencent Cloud HTTPDNS (MSDK DNS), which can't be had here:
 * only the builder calls that the app makes; the id, key and encryption flag are kept and unused.
 */
package app.dns;

public class DnsConfig {
    public final String dnsId;
    public final String dnsKey;
    public final String domain;
    public final boolean encryption;

    public DnsConfig(Builder builder) {
        dnsId = builder.dnsId;
        dnsKey = builder.dnsKey;
        domain = builder.domain;
        encryption = builder.encryption;
    }

    public static class Builder {
        public String dnsId;
        public String dnsKey;
        public String domain;
        public boolean encryption;

        public Builder dnsId(String dnsId) {
            this.dnsId = dnsId;
            return this;
        }

        public Builder dnsKey(String dnsKey) {
            this.dnsKey = dnsKey;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder enableEncryption() {
            this.encryption = true;
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(this);
        }
    }
}

// Stand-in for the Alipay mobile RPC client's factory type (com.alipay.android.phone.mrpc.core.w):
// makes a client for an RPC service interface.
package com.alipay.android.phone.mrpc.core;

public interface w_2 {
    /** A client of the service, for the app named by the rule set. */
    <T> T a(Class<T> service, aa ruleSet);
}

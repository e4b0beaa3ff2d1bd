// Stand-in for the Alipay mobile RPC client's rule set (com.alipay.android.phone.mrpc.core.aa):
// which app the RPC services are made for.
package com.alipay.android.phone.mrpc.core;

public class aa {
    String appId;

    /** Sets the app id. */
    public void a(String appId) {
        this.appId = appId;
    }
}

/*
 * Calls the native "httpdns" library through JNI. The library is loaded once, when the class
 * loads; a load failure is only logged. After that, each wrapper catches any Throwable and returns
 * a default value: 0 for the network stack and -4 for sendToUnity.
 */
package dns;

import com.tencent.msdk.dns.base.jni.Jni;

import logging.HttpDnsLog;

public final class DnsNative {

    static {
        try {
            System.loadLibrary("httpdns");
        } catch (Throwable e) {
            HttpDnsLog.warn("Load dns so failed");
        }
    }

    public static int getNetworkStack() {
        int networkStack = 0;
        try {
            networkStack = Jni.getNetworkStack();
        } catch (Throwable e) {
            HttpDnsLog.warn("Get cur network stack failed");
        }
        return networkStack;
    }

    public static int sendToUnity(String body) {
        int ret = -4;
        try {
            ret = Jni.sendToUnity(body);
        } catch (Throwable e) {
            HttpDnsLog.warn("sendToUnity failed");
        }
        return ret;
    }
}

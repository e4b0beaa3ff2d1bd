// Stand-in for the Tencent HTTP DNS SDK's native bridge (libhttpdns), written in Java: the network
// stack is read from this machine's interfaces; there is no Unity engine to send to.
package com.tencent.msdk.dns.base.jni;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Jni {
    /**
     * 1 when an interface that is up, other than loopback, has an IPv4 address, plus 2 when one
     * has a global IPv6 address; 0 for neither.
     */
    public static int getNetworkStack() {
        int stack = 0;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        stack |= 1;
                    } else if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        stack |= 2;
                    }
                }
            }
        } catch (SocketException e) {
            return 0;
        }
        return stack;
    }

    /** Unity games get DNS answers through this; an Android app has no Unity engine to take them. */
    public static int sendToUnity(String body) {
        throw new IllegalStateException("no Unity engine in this process");
    }
}

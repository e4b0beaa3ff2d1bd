// Stand-in for the Baidu mobile statistics SDK's StatService: an analytics service, so page,
// event and channel calls record nothing and send nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
    }
}

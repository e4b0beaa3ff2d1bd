// Stand-in for the Baidu map SDK's OpenClientUtil, which leads the user to install the Baidu Map
// app; no app can be fetched on this machine, so it does nothing.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {
    public static void getLatestBaiduMapApp(Context context) {
    }
}

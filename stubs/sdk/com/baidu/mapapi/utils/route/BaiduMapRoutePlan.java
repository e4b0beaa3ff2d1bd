// Stand-in for the Baidu map SDK's BaiduMapRoutePlan, which hands a route to the Baidu Map app (or
// its web page). Neither the app nor a web route page is on this machine, so every open throws
// and the caller offers to install the app.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
    private static boolean supportWebRoute;

    public static void setSupportWebRoute(boolean support) {
        supportWebRoute = support;
    }

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        open(option);
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        open(option);
    }

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        open(option);
    }

    /** Nothing was opened, so there is nothing to close. */
    public static void finish(Context context) {
    }

    private static void open(RouteParaOption option) {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            throw new IllegalArgumentException("route needs a start and an end point");
        }
        throw new IllegalStateException(supportWebRoute
                ? "no Baidu Map app and no web route page on this device"
                : "no Baidu Map app on this device");
    }
}

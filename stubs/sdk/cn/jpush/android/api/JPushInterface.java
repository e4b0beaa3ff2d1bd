// Stand-in for the JPush SDK's JPushInterface. No push server is reachable here, so init registers
// nothing and no broadcast comes from it; the action and extra names are those the app's receiver
// (MyReceiver) reads from push broadcasts.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Action and extra names are this class's name, a dot and the constant's name. */
    private static final String NAMES = "cn.jpush.android.api.JPushInterface.";

    public static final String ACTION_REGISTRATION_ID = NAMES + "ACTION_REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = NAMES + "ACTION_MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = NAMES + "ACTION_NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = NAMES + "ACTION_NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = NAMES + "ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = NAMES + "ACTION_CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = NAMES + "EXTRA_REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = NAMES + "EXTRA_MESSAGE";
    public static final String EXTRA_TITLE = NAMES + "EXTRA_TITLE";
    public static final String EXTRA_EXTRA = NAMES + "EXTRA_EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = NAMES + "EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = NAMES + "EXTRA_CONNECTION_CHANGE";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}

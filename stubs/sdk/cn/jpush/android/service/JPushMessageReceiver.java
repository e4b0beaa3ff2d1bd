// Stand-in for the JPush SDK's JPushMessageReceiver, the base of the app's PushMessageReceiver. No
// push server is reachable here and the app overrides no callback, so there is nothing to hand a
// broadcast on to.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

/*
 * Debounces network-change broadcasts. Each broadcast cancels any pending refresh and schedules a
 * new one a second later on a shared static Handler, so a burst of changes ends in a single
 * AppContext.onNetworkChanged call. isNetworkConnected is a separate static check.
 */
package com.jalladex.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import app.context.AppContext;

public class NetworkReceiver extends BroadcastReceiver {

    public final static String TAG = NetworkReceiver.class.getSimpleName();

    private static Handler handler;

    //网络变化广播
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (handler == null) {
            // The Handler is created lazily on the thread that delivers the first broadcast and is
            // reused by every receiver instance.
            handler = new Handler();
        }
        // Removing before posting restarts the timer: broadcasts at 0 ms and 400 ms give one
        // refresh at about 1400 ms.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }

    public static Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            AppContext.getInstance().onNetworkChanged();
        }
    };

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when none does, or
     * when the manager or its list is null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

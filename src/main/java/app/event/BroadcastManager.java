package app.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's event bus, over a LocalBroadcastManager: an event (an action with an id and a bundle)
 * posted here reaches, on the main thread, every receiver registered for its action.
 */
public class BroadcastManager {

    public interface BroadcastHelper {
        void onReceive(String action, int id, Bundle bundle);
    }

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_BUNDLE = "bundle";

    public final LocalBroadcastManager localBroadcastManager;

    public BroadcastManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /** A receiver that hands each event on to the helper. */
    public BroadcastReceiver createReceiver(final BroadcastHelper helper) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                helper.onReceive(intent.getAction(), intent.getIntExtra(EXTRA_ID, 0), intent.getBundleExtra(EXTRA_BUNDLE));
            }
        };
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public void post(String action, int id, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ID, id);
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        localBroadcastManager.sendBroadcast(intent);
    }
}

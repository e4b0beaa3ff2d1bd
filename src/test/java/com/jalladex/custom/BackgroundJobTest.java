package com.jalladex.custom;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 16: background parts: a network change reaches the app. */
public class BackgroundJobTest extends AppTest {

    @Test
    public void networkChangeReachesTheApp() {
        startHome();
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        AppContext.getInstance().eventBus.registerReceiver(AppContext.getInstance().eventBus.createReceiver(
                (action, id, bundle) -> events.add(action)), new IntentFilter("NETWORK_CHANGED"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the change to reach the app", () -> events.contains("NETWORK_CHANGED"));
        assertFalse(AppContext.getInstance().networkConnected);
    }
}

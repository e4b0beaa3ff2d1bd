/*
 * Checks three ways input reaches the app from outside a screen: connectivity broadcasts, push
 * message broadcasts, and the new-version notice the server sends. Each test starts the home page,
 * sends or arranges its input, then idles the main looper, directly or through waitFor, until the
 * app reacts. The outcome is then read from Robolectric shadows: the event bus, the latest dialog,
 * the notification manager, or the next started activity or service. The update test sets a flag
 * on the server's store, which the class's tests share, and clears it again in finally.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import app.util.ActivityNavigator;
import app.util.UpdateDialog;

import cn.jpush.android.api.JPushInterface;

import com.jalladex.custom.entity.PushBean;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.service.UpdateAPKService;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Background parts: a network change reaches the app, a push message opens its page, the app updates itself. */
public class BackgroundJobTest extends AppTest {

    @Test
    public void networkChangeReachesTheApp() {
        startHome();
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // Records every action the app's event bus delivers for NETWORK_CHANGED, so the wait can
        // see when the app forwards the change.
        AppContext.getInstance().eventBus.registerReceiver(AppContext.getInstance().eventBus.createReceiver(
                (action, id, bundle) -> events.add(action)), new IntentFilter("NETWORK_CHANGED"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and none listed, so any connectivity check the app makes finds
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the change to reach the app", () -> events.contains("NETWORK_CHANGED"));
        assertFalse(AppContext.getInstance().networkConnected);
    }

    @Test
    public void pushMessageOpensItsPage() {
        HomePageActivity home = startHome();
        // MainActivity is put in front: the push dialog shows over it, and the promotion page is
        // started from it.
        ActivityNavigator.openMainWithMovie(home, "m1");
        MainActivity main = next(home, MainActivity.class);
        String url = server.store.host + "/page/promotion";
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_TITLE, "周末特惠");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "周末观影立减10元");
        // The "extras" value is itself a JSON string, escaped inside the outer JSON, carrying type
        // 2 and the page's url.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\": \"{\\\"type\\\":\\\"2\\\",\\\"url\\\":\\\"" + url + "\\\"}\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitFor("the push dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "周末观影立减10元") != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so that the start the click asked for is recorded before next() reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        PromotionDetailActivity page = next(main, PromotionDetailActivity.class);
        assertEquals(url, ((PromotionData) page.getIntent().getSerializableExtra("PROMOTION_DETAIL")).promotion_url);
    }

    @Test
    public void pushInTheBackgroundPostsItsNotice() {
        HomePageActivity home = startHome();
        // Keeps the home page's controller, since the next() call below replaces last.
        ActivityController<? extends Activity> homePage = last;
        ActivityNavigator.openMainWithMovie(home, "m1");
        next(home, MainActivity.class);
        // Both activities are stopped, so the pushes below arrive while the app is in the
        // background.
        last.pause().stop();
        homePage.pause().stop();
        push("1", "\\\"cinema_include\\\":[\\\"1001\\\"]");
        push("5", "\\\"movie_id\\\":[\\\"m2\\\"]");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification is looked up by its push type's number, 1 and 5, and its pending
        // intent gives back the intent it was saved with.
        Intent cinemaPage = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("1", ((PushBean) cinemaPage.getSerializableExtra("pushbean")).type);
        Intent movie = shadowOf(shadowOf(manager).getNotification(5).contentIntent).getSavedIntent();
        // A type 5 push opens the movie detail for the first id in movie_id, here m2.
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("m2", movie.getStringExtra("MOVIE_ID"));
    }

    /**
     * The extra is a fragment of JSON members, already escaped, placed after the type; the looper
     * is idled so the notice is posted before the method returns.
     */
    private static void push(String type, String extra) {
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_TITLE, "新片上映");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "光影之间今日上映");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\": \"{\\\"type\\\":\\\"" + type + "\\\"," + extra + "}\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateToTheAnnouncedVersion() throws Exception {
        // Set before the app starts, so the server answers the version check with V2.0.
        server.store.announceNewVersion = true;
        try {
            HomePageActivity home = startHome();
            ActivityNavigator.openMainWithMovie(home, "m1");
            MainActivity main = next(home, MainActivity.class);
            UpdateDialog dialog = main.updateDialog;
            assertTrue(dialog != null && dialog.isShowing());
            String shown = visibleText(dialog.getWindow().getDecorView());
            assertTrue(shown, shown.contains("升级版本：V2.0") && shown.contains("选座更流畅") && shown.contains("下次再说"));
            // Marks external storage as mounted, where the download is written.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            dialog.okButton.performClick();
            assertFalse(dialog.isShowing());
            Intent start = shadowOf(main).getNextStartedService();
            assertEquals(UpdateAPKService.class.getName(), start.getComponent().getClassName());
            // Robolectric records the service start but does not run it, so it is built and
            // started here from that intent.
            UpdateAPKService service = Robolectric.buildService(UpdateAPKService.class, start).create().startCommand(0, 1).get();
            assertEquals(server.store.host + "/apk/app-2.0.apk", service.downloadUrl);
            waitFor("the package to download and open", () -> shadowOf(service).peekNextStartedActivity() != null);
            // The file downloaded from the server is 4096 bytes.
            assertEquals(4096, service.apkFile.length());
            // Opening a file of this MIME type starts the package installer.
            assertEquals("application/vnd.android.package-archive", shadowOf(service).getNextStartedActivity().getType());
        } finally {
            // Cleared even if an assertion fails, so the class's later tests see no new version.
            server.store.announceNewVersion = false;
        }
    }
}

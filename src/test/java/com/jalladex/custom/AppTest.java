package com.jalladex.custom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.context.AppContext;
import app.context.AppPrefs;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.GsonUtils;
import backend.BackendServer;
import backend.Store;

import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.SeatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric against the back end's stand-in, started once on this machine;
 * the HTTP DNS stand-in points the app's API host at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static BackendServer server;
    /** The controller of the activity that next() started last, to move it through its lifecycle. */
    public static ActivityController<? extends Activity> last;

    @BeforeClass
    public static void startServer() throws Exception {
        // Spinners (MainActivity's cover flows) report a selection only when it changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = BackendServer.start(0);
    }

    /** Each test class gets a fresh back end, so no class sees another's orders, seats or cards. */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Robolectric gives each test a new application but keeps static singletons: the local
     * broadcast manager (with the last test's receivers) and the app's activity stack are dropped,
     * as a new process would start without them.
     */
    @After
    public void dropStaticState() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityStack.activities.clear();
    }

    /**
     * Starts the app from its launcher as a returning user who agreed, saw the guide and chose a
     * city and cinema before (saved the way those screens save them), and returns the home page.
     */
    public static HomePageActivity startHome(String cityId, String cityName, String cinemaId, String cinemaName) {
        AppPrefs settings = AppContext.getInstance().settings;
        settings.putValue(AppPrefs.agreementPrivacy, "1");
        settings.putValue(AppPrefs.agreementPrivacyForceShow, new LauncherActivity().agreementVersion);
        settings.putValue(AppPrefs.permissionCheck, "1");
        settings.setGuide();
        City city = new City();
        city.id = cityId;
        city.name = cityName;
        settings.setCity(city);
        CinemaData cinema = new CinemaData();
        cinema.id = cinemaId;
        cinema.name = cinemaName;
        settings.setCinema(cinema);
        // The session reads the saved choice when the app starts, which was before it was saved here.
        AppContext.getInstance().userSession.city = city;
        AppContext.getInstance().userSession.cinema = cinema;
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        waitFor("launcher to move on", () -> launcher.isFinishing());
        HomePageActivity home = next(launcher, HomePageActivity.class);
        controller.pause().stop().destroy();
        return home;
    }

    /** The home page in Beijing at the first cinema of the stand-in's catalogue. */
    public static HomePageActivity startHome() {
        return startHome("110100", "北京", "1001", "星光影城（东城店）");
    }

    /**
     * Registers the mobile on the server and hands its session to the app the way LoginFragment
     * does after a successful login: updateUserWithListener, then the user data it answers.
     * The app must have started (requests reach the server once the launcher ran).
     */
    public static Store.User login(String mobile) {
        Store.User user = new Store.User();
        String session;
        synchronized (server.store) {
            user.userId = server.store.newId();
            user.mobile = mobile;
            user.nickname = "用户" + mobile.substring(7);
            server.store.users.put(mobile, user);
            session = server.store.openSession(user).id;
        }
        AppContext.getInstance().updateUserWithListener(mobile, session, (path, response) -> {
            assertTrue(response.message, response.isSuccess());
            UserData userData = GsonUtils.jsonToBean(GsonUtils.getJsonString(response.data, "user_data"), UserData.class);
            userData.nickname = java.net.URLDecoder.decode(userData.nickname);
            AppContext.getInstance().settings.setUserData(userData);
            AppContext.getInstance().userSession.userData = userData;
        });
        waitFor("user data", () -> AppContext.getInstance().userSession.userData != null
                && mobile.equals(AppContext.getInstance().userSession.userData.mobile));
        return user;
    }

    /**
     * Taps a home tab by its label and starts that tab's activity from the tab's own intent, as the
     * tab host would (Robolectric's TabHost keeps each tab's intent but hosts none).
     */
    public static <T extends Activity> T openTab(HomePageActivity home, String label, Class<T> tabActivity) {
        tap(home, label);
        return tabActivity.cast(currentTab(home));
    }

    /** Starts the home's current tab activity from the tab's own intent, as the tab host would show it. */
    public static Activity currentTab(HomePageActivity home) {
        TabHost tabs = home.getTabHost();
        Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a show's seat screen from the cinema home, as the movie's buy button does, with its seat map loaded. */
    public static SeatActivity openSeats(HomePageActivity home, String movieId, String show) {
        ActivityNavigator.openMainWithMovie(home, movieId);
        MainActivity main = next(home, MainActivity.class);
        // The first movie's shows come first; the cover flow then selects this movie, and its shows follow.
        waitFor("the movie's shows", () -> {
            View row = findText(main.scheduleLayout, show);
            while (row != null && !(row.getTag() instanceof ShowInfo)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            return row != null && movieId.equals(((ShowInfo) row.getTag()).movie_id);
        });
        tap(main, show);
        SeatActivity seat = next(main, SeatActivity.class);
        waitFor("seat map", () -> seat.seatMapParams.seatMapView != null);
        return seat;
    }

    /** Lets time pass on the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from + " started nothing", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail(from.getClass().getSimpleName() + " started " + intent.getComponent().getClassName());
        }
        last = Robolectric.buildActivity(expected, intent).setup();
        return (T) last.get();
    }


    /** The first shown text view whose text contains the given text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest clickable view holding it, as a finger would. */
    public static void tap(Activity activity, String text) {
        waitFor("text " + text, () -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text of a view tree, one line per text view. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

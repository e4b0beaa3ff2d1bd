/*
 * Drives the app from the movies tab into one cinema's detail screen, and from there to its photo
 * preview, its map, its route plan and one route's steps, checking each screen against the test
 * server's data. Each screen is opened by a click in the previous one, and next() then takes the
 * activity that click started. waitFor holds the test until asynchronous loads fill public fields
 * such as cinemaData or routeAdapter. The position comes from the stub.location system property,
 * which one test sets and the @After hook clears.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.activity.cinema.CinemaMapActivity;
import com.jalladex.custom.ui.activity.cinema.NavigationRouteActivity;
import com.jalladex.custom.ui.activity.cinema.RoutePlanActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import org.junit.After;
import org.junit.Test;

/**
 * From the movies tab, the chosen cinema's details and photos from the server, its map with
 * the distance from the user's position (the location stand-in), route plans to it and one
 * route's steps.
 */
public class CinemaJobTest extends AppTest {

    /**
     * Runs after every test, failed ones included, so a position set by one test never reaches a
     * later one that sets none.
     */
    @After
    public void noLocation() {
        System.clearProperty("stub.location");
    }

    @Test
    public void cinemaDetailMapAndRoutes() {
        // One comma-separated property carries latitude, longitude and two place strings; the
        // 1.1km distance asserted below depends on this latitude and longitude.
        System.setProperty("stub.location", "39.9087,116.3975,北京市,北京市东城区天安门");
        HomePageActivity home = startHome();
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        tap(movies, "影院信息");
        CinemaDetailActivity_hyc detail = next(movies, CinemaDetailActivity_hyc.class);
        // The detail arrives from the server asynchronously, so its views are read only once
        // cinemaData is filled.
        waitFor("cinema detail", () -> detail.cinemaData != null);
        show(detail);
        assertEquals("东城区示例路1号", detail.addressView.getText().toString());
        assertEquals("116.41", detail.cinemaData.lng);

        // Photos are laid out after the detail, so the test waits for both of the server's two
        // pictures before clicking the second one.
        waitFor("cinema photos", () -> detail.picsRecycler.getChildCount() == 2);
        detail.picsRecycler.getChildAt(1).performClick();
        StagePreviewActivity photos = next(detail, StagePreviewActivity.class);
        assertEquals("影城图片", photos.titleText.getText().toString());
        // Child 1 is the second of two photos, so the preview's one-based counter reads 2/2.
        assertEquals("2/2", photos.positionText.getText().toString());

        detail.addressLayout.performClick();
        CinemaMapActivity map = next(detail, CinemaMapActivity.class);
        // The distance text stays empty until it is computed, so any text at all means it is
        // ready.
        waitFor("distance", () -> map.distanceView.getText().length() > 0);
        show(map);
        assertEquals("距离1.1km", map.distanceView.getText().toString());

        map.gotoThereView.performClick();
        RoutePlanActivity plan = next(map, RoutePlanActivity.class);
        waitFor("transit routes", () -> plan.routeAdapter != null);
        show(plan);
        // routeAdapter is set only once the first plans have come back, so row 0 exists when it is
        // clicked.
        plan.routeListView.performItemClick(plan.routeListView.getChildAt(0), 0, 0);
        NavigationRouteActivity route = next(plan, NavigationRouteActivity.class);
        show(route);
        assertNotNull(findText(route.getWindow().getDecorView(), "步行145米，朝北方向"));

        // Switching to driving reloads the plan; routeType becoming 2 shows the new result is
        // bound.
        tap(plan, "驾车");
        waitFor("driving route", () -> plan.routeAdapter.routeType == 2);
        assertNotNull(findText(plan.getWindow().getDecorView(), "线路1"));
    }

    /** A cinema whose coordinate has no latitude ("116.41,") still gets its address and photos bound. */
    @Test
    public void cinemaDetailWithoutLatitude() {
        // The cinema record is changed in place in the shared server store, so the finally block
        // puts its latitude back even if a wait fails.
        com.google.gson.JsonObject cinema = server.store.find("cinemas", "id", "1001");
        String lat = cinema.get("lat").getAsString();
        cinema.addProperty("lat", "");
        try {
            HomePageActivity home = startHome();
            MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
            tap(movies, "影院信息");
            CinemaDetailActivity_hyc detail = next(movies, CinemaDetailActivity_hyc.class);
            waitFor("cinema detail", () -> detail.cinemaData != null);
            assertEquals("东城区示例路1号", detail.addressView.getText().toString());
            waitFor("cinema photos", () -> detail.picsRecycler.getChildCount() == 2);
        } finally {
            cinema.addProperty("lat", lat);
        }
    }

    /** With no location fix (the stand-in has no position), the route plan opens and plans nothing. */
    @Test
    public void routePlanWithoutLocation() {
        // No stub.location is set here, and the @After hook cleared any earlier one, so the app
        // has no position throughout.
        HomePageActivity home = startHome();
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        tap(movies, "影院信息");
        CinemaDetailActivity_hyc detail = next(movies, CinemaDetailActivity_hyc.class);
        waitFor("cinema detail", () -> detail.cinemaData != null);
        detail.addressLayout.performClick();
        CinemaMapActivity map = next(detail, CinemaMapActivity.class);
        map.gotoThereView.performClick();
        RoutePlanActivity plan = next(map, RoutePlanActivity.class);
        // Asking for driving routes without a position must plan nothing, keep the screen open and
        // leave no progress dialog showing; the three asserts check exactly these.
        tap(plan, "驾车");
        assertNull(plan.routeAdapter);
        assertFalse(plan.isFinishing());
        // The null check comes first because the dialog may never have been created.
        assertFalse(plan.mProgressDialog != null && plan.mProgressDialog.isShowing());
    }

    /**
     * Prints the screen's class name and its visible texts to standard output as a record of each
     * step; it asserts nothing.
     */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + visibleText(activity.getWindow().getDecorView()));
    }
}

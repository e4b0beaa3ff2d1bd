package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import app.context.AppContext;
import app.context.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * On the first start the city list shows the server's cities; the letter index scrolls to
 * 上海, whose cinemas the server lists; the chosen cinema opens the home page, and the choice is
 * saved, so the next start goes straight home. From the movies tab's title a returning user
 * changes the cinema (type 11): the choice is saved and the title shows it.
 */
public class CityCinemaJobTest extends AppTest {

    @Test
    public void firstStartPicksCityAndCinema() {
        AppPrefs settings = AppContext.getInstance().settings;
        settings.putValue(AppPrefs.agreementPrivacy, "1");
        settings.putValue(AppPrefs.agreementPrivacyForceShow, new LauncherActivity().agreementVersion);
        settings.putValue(AppPrefs.permissionCheck, "1");
        settings.setGuide();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor("launcher to move on", () -> launcher.isFinishing());
        SelectCityActivity cities = next(launcher, SelectCityActivity.class);
        waitFor("the server's cities", () -> findText(cities.getWindow().getDecorView(), "北京") != null);
        assertEquals(2, cities.quickLetterView.letterCount);

        // A finger on the lower half of the letter bar picks S, which scrolls the list to 上海.
        int y = cities.quickLetterView.getHeight() * 3 / 4;
        long now = SystemClock.uptimeMillis();
        cities.quickLetterView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        cities.quickLetterView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        tap(cities, "上海");

        SelectCinemaActivity cinemas = next(cities, SelectCinemaActivity.class);
        waitFor("the cinemas of 上海", () -> findText(cinemas.cinemaListView, "浦东店") != null);
        String shown = visibleText(cinemas.getWindow().getDecorView());
        assertTrue(shown, shown.contains("选择影院") && !shown.contains("东城店"));
        ListView list = cinemas.cinemaListView;
        list.performItemClick(list.getChildAt(0), 0, 0);
        next(cinemas, HomePageActivity.class);

        AppPrefs saved = new AppPrefs(cinemas);
        assertEquals("310100", saved.getCity().id);
        assertEquals("2001", saved.getCinema().id);
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor("launcher to move on", () -> again.isFinishing());
        next(again, HomePageActivity.class);
    }

    @Test
    public void changeCinemaFromMoviesTab() {
        HomePageActivity home = startHome();
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        assertEquals("星光影城（东城店）", movies.navTitle.getText().toString());
        movies.navTitle.performClick();
        SelectCinemaActivity cinemas = next(movies, SelectCinemaActivity.class);
        waitFor("the cinemas of 北京", () -> findText(cinemas.cinemaListView, "海淀店") != null);
        TextView row = findText(cinemas.cinemaListView, "海淀店");
        int position = cinemas.cinemaListView.getPositionForView(row);
        cinemas.cinemaListView.performItemClick(row, position, position);
        assertTrue(cinemas.isFinishing());
        assertEquals("1002", new AppPrefs(cinemas).getCinema().id);
        waitFor("the new cinema in the title", () -> movies.navTitle.getText().toString().equals("星光影城（海淀店）"));
    }
}

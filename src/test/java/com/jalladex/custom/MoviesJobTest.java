/*
 * Drives the movies screens against the test back end, reaching each screen through the app's own
 * taps or navigator calls. Screen data arrives asynchronously, so waitFor polls until a field the
 * response fills is set before anything is read. The tests walk now showing, detail, stills,
 * trailer and the coming list's search; catch the detail screen before its data by holding the
 * store; and open the tab with no cinema chosen.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.jalladex.custom.ui.activity.ComingMovieListActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.MovieSmallImageActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import app.context.AppContext;
import app.util.ActivityNavigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * From the home page's movies tab, now showing and coming movies from the server, a
 * movie's detail, its stills and a still full size, and its trailer full screen.
 */
public class MoviesJobTest extends AppTest {

    @Test
    public void browseMoviesStillsAndTrailer() {
        HomePageActivity home = startHome();
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        waitFor("now showing", () -> movies.hotMovieFragment.adapter != null);
        show(movies);

        // The title opens the detail of m1, the id the trailer URL below ends with.
        tap(movies, "星河远航");
        MovieDetailActivity detail = next(movies, MovieDetailActivity.class);
        waitFor("movie detail", () -> detail.movieData != null);
        show(detail);
        assertEquals("张导", detail.directorText.getText().toString());
        assertEquals(View.VISIBLE, detail.buyButton.getVisibility());

        detail.posterListLayout.performClick();
        MovieSmallImageActivity stills = next(detail, MovieSmallImageActivity.class);
        show(stills);
        assertNotNull(findText(stills.getWindow().getDecorView(), "剧照(3)"));
        // Position 1 is the second still, so the preview's one-based title reads 2/3 of the three
        // that the stills title counts.
        stills.gridView.performItemClick(stills.gridView.getChildAt(1), 1, 1);
        StagePreviewActivity preview = next(stills, StagePreviewActivity.class);
        show(preview);
        assertEquals("2/3", preview.titleText.getText().toString());

        // The detail screen stays alive under the stills and preview, so its full-screen button is
        // pressed without going back.
        detail.fullScreenButton.performClick();
        VideoFullScreenPlayActivity video = next(detail, VideoFullScreenPlayActivity.class);
        assertEquals(server.store.host + "/video/m1.mp4", video.movieVideoUrl);
        show(video);

        tap(movies, "即将上映");
        waitFor("coming movies", () -> movies.comingMovieFragment.adapter != null);
        tap(movies, "深海来信");
        MovieDetailActivity coming = next(movies, MovieDetailActivity.class);
        waitFor("coming detail", () -> coming.movieData != null);
        assertEquals("深海来信", coming.nameText.getText().toString());
        // Unlike the now-showing 星河远航, the coming movie's detail hides its buy button.
        assertEquals(View.GONE, coming.buyButton.getVisibility());

        ActivityNavigator.openComingMovieList(movies);
        ComingMovieListActivity list = next(movies, ComingMovieListActivity.class);
        waitFor("coming list", () -> list.adapter.getItemCount() > 0);
        show(list);
        list.searchInput.setText("星河");
        // 星河 belongs to a now-showing title, so the coming list filters down to nothing and shows
        // its empty-search text.
        waitFor("search", () -> list.adapter.getItemCount() == 0);
        assertNotNull(findText(list.getWindow().getDecorView(), list.getString(R.string.coming_movie_search_empty)));
    }

    /** Play tapped before the movie's detail has arrived: the screen says there is no trailer. */
    @Test
    public void playBeforeTheDetailArrives() {
        HomePageActivity home = startHome();
        // Holding the lock stalls the detail request, so the play tap lands while movieData is
        // still unset; the toast is checked after the lock is released.
        synchronized (server.store) {
            // The back end answers nothing while the store is held.
            ActivityNavigator.openMovieDetail(home, "m1", "星河远航", true);
            MovieDetailActivity detail = next(home, MovieDetailActivity.class);
            detail.playImage.performClick();
        }
        assertEquals("这部影片很神秘，暂时还没预告片", ShadowToast.getTextOfLatestToast());
    }

    /** With no cinema chosen, as a new city leaves it, the movies tab lists the city's movies. */
    @Test
    public void moviesWithNoCinemaChosen() {
        HomePageActivity home = startHome();
        // Cleared before the tab opens, so the tab's first load runs with no cinema.
        AppContext.getInstance().settings.setCinema(null);
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        waitFor("now showing", () -> movies.hotMovieFragment.adapter != null);
        assertNotNull(findText(movies.getWindow().getDecorView(), "星河远航"));
    }

    /**
     * Prints a screen's visible text to the test output for reading a run; it asserts nothing.
     */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + visibleText(activity.getWindow().getDecorView()));
    }
}

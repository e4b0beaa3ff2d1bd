package com.jalladex.custom;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import org.junit.Test;

public class MoviesJobTest extends AppTest {

    @Test
    public void browseMovies() {
        HomePageActivity home = startHome();
        MoviesListActivity movies = tab(home, "movies", MoviesListActivity.class);
        waitFor("now showing", () -> movies.hotMovieFragment.adapter != null);
        System.out.println("== movies\n" + visibleText(movies.getWindow().getDecorView()));
    }
}

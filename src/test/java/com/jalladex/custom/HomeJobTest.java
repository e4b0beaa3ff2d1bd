package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MainActivity;

import app.util.ActivityNavigator;

import org.junit.Test;

/**
 * Job 3: the home page's four tabs switch, and the cinema home (MainActivity) shows the server's
 * movies in its cover flow on the movie asked for, its date tabs and that day's shows, and the
 * cinema's adverts.
 */
public class HomeJobTest extends AppTest {

    @Test
    public void homeTabsAndCinemaHome() {
        HomePageActivity home = startHome();
        tap(home, "Goods");
        assertEquals("goodsList", home.getTabHost().getCurrentTabTag());
        tap(home, "Offers");
        assertEquals("PromotionList", home.getTabHost().getCurrentTabTag());
        tap(home, "Movies");
        assertEquals("movies", home.getTabHost().getCurrentTabTag());

        // The movies tab's buy button (the tab's activity does not run under Robolectric's TabHost).
        ActivityNavigator.openMainWithMovie(home, "m1");
        MainActivity main = next(home, MainActivity.class);
        // 23:50 is a show of 星河远航 only, today in the IMAX hall.
        waitFor("today's shows of 星河远航", () -> findText(main.getWindow().getDecorView(), "23:50") != null);
        String shown = visibleText(main.getWindow().getDecorView());
        System.out.println("== MainActivity\n" + shown);
        assertEquals(3, main.adapterView.getCount());
        assertEquals("m1", main.playInfos.get(main.adapterView.getSelectedItemPosition()).movie_id);
        assertTrue(shown, shown.contains("星河远航\n128分钟") && shown.contains("今天") && shown.contains("2号IMAX厅"));
        assertEquals(View.VISIBLE, main.adViewPager.getVisibility());
        assertEquals(2, main.adverts.size());
    }
}

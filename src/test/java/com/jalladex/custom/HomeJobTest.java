package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import org.junit.Test;

/**
 * The home page's four tabs switch; the movies tab shows the cinema's banners and notice
 * and the pop image, which opens its page; its buy button opens the cinema home (MainActivity) on
 * that movie in its cover flow, with its date tabs, that day's shows and prices, and the cinema's
 * adverts.
 */
public class HomeJobTest extends AppTest {

    @Test
    public void homeTabsAndCinemaHome() {
        HomePageActivity home = startHome();
        tap(home, "商品");
        assertEquals("goodsList", home.getTabHost().getCurrentTabTag());
        tap(home, "活动");
        assertEquals("PromotionList", home.getTabHost().getCurrentTabTag());
        tap(home, "电影");
        assertEquals("movies", home.getTabHost().getCurrentTabTag());
        // The movies tab: the cinema's banners and notice, and the start-up config's pop image, which opens its page.
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        waitFor("banners", () -> movies.headAdvertView != null);
        assertEquals(2, movies.headAdvertView.adverts.size());
        waitFor("notice", () -> movies.noticeLayout.getVisibility() == View.VISIBLE);
        assertEquals("请提前15分钟取票", movies.noticeContent.getText().toString());
        waitFor("pop image", () -> movies.popFullScreenLayout.getVisibility() == View.VISIBLE);
        movies.popFullScreenLayout.performClick();
        PromotionDetailActivity pop = next(movies, PromotionDetailActivity.class);
        assertEquals(server.store.host + "/page/pop", ((PromotionData) pop.getIntent().getSerializableExtra("PROMOTION_DETAIL")).promotion_url);
        assertEquals(View.GONE, movies.popFullScreenLayout.getVisibility());

        tap(movies, "购票");
        MainActivity main = next(movies, MainActivity.class);
        // 23:50 is a show of 星河远航 only, today in the IMAX hall.
        waitFor("today's shows of 星河远航", () -> findText(main.getWindow().getDecorView(), "23:50") != null);
        String shown = visibleText(main.getWindow().getDecorView());
        assertEquals(3, main.adapterView.getCount());
        assertEquals("m1", main.playInfos.get(main.adapterView.getSelectedItemPosition()).movie_id);
        assertTrue(shown, shown.contains("星河远航\n128分钟") && shown.contains("今天") && shown.contains("2号IMAX厅"));
        // A show row: the price the user pays, the member price under its label, no layout texts.
        assertTrue(shown, shown.contains("45\n元\n含服务费¥2\n会员价\n38元\n"));
        assertFalse(shown, shown.contains("null") || shown.matches("(?s).*[a-z]{3}.*"));
        assertEquals(View.VISIBLE, main.adViewPager.getVisibility());
        assertEquals(2, main.adverts.size());
    }
}

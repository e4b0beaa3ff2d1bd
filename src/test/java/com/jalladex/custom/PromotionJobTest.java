package com.jalladex.custom;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.shopping.ShoppingMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.adapter.ShoppingMainAdapter;
import app.context.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The offers tab lists the cinema's promotions from the server; a promotion opens its
 * detail page, which loads the promotion's page; the page can switch the cinema.
 */
public class PromotionJobTest extends AppTest {

    @Test
    public void promotionListToDetail() {
        HomePageActivity home = startHome();
        home.findViewById(R.id.li_discound).performClick();
        // Robolectric hosts no tab activities: the tab's activity starts here as the tab host would.
        ShoppingMainActivity offers = Robolectric.buildActivity(ShoppingMainActivity.class).setup().get();
        waitFor("promotions", () -> offers.promotionAdapter != null);
        System.out.println("== offers\n" + visibleText(offers.getWindow().getDecorView()));
        // The promotion rows follow the goods row: the list is tapped at the first one.
        ListView list = offers.promotionListView.getRefreshableView();
        int first = offers.promotionAdapter.getCount() - offers.promotions.size();
        View row = offers.promotionAdapter.getView(first, null, list);
        assertEquals("周二半价", ((ShoppingMainAdapter.PromotionViewHolder) row.getTag()).promotion.promotion_name);
        list.performItemClick(row, list.getHeaderViewsCount() + first, first);
        PromotionDetailActivity detail = next(offers, PromotionDetailActivity.class);
        System.out.println("== detail\n" + visibleText(detail.getWindow().getDecorView()) + shadowOf(detail.webView).getLastLoadedUrl());
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().startsWith(server.store.host + "/page/promo/pr1"));

        // The page picks another cinema, sending no movie: the app switches to it and goes home.
        ((PromotionDetailActivity.JSNotify) shadowOf(detail.webView).getJavascriptInterface("promo")).action(
                "{\"city_id\":\"110100\",\"city_name\":\"%E5%8C%97%E4%BA%AC\",\"cinema_id\":\"1002\",\"cinema_name\":\"%E6%98%9F%E5%85%89%E5%BD%B1%E5%9F%8E%EF%BC%88%E6%B5%B7%E6%B7%80%E5%BA%97%EF%BC%89\"}");
        shadowOf(Looper.getMainLooper()).idle();
        next(detail, HomePageActivity.class);
        assertEquals("星光影城（海淀店）", AppContext.getInstance().settings.getCinema().name);
    }
}

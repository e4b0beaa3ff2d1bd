package com.jalladex.custom;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.shopping.ShoppingMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import app.adapter.ShoppingMainAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The offers tab lists the cinema's promotions from the server; a promotion opens its
 * detail page, which loads the promotion's page.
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
    }
}

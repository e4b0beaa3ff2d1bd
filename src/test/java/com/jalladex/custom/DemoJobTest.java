/*
 * Opens the demo screen, goes on to its data binding demo, and checks that the binding has filled
 * the texts and both lists and that a click is handled.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalladex.custom.ui.activity.DemoActivity;
import com.jalladex.custom.ui.activity.DemoDataBindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The demos the app ships; the data binding demo binds its texts and its lists. */
public class DemoJobTest extends AppTest {

    @Test
    public void demoOpensTheDataBindingListWithBoundValues() {
        startHome();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.phoneLayout.performClick();
        demo.findViewById(R.id.btn_db).performClick();
        DemoDataBindActivity bound = next(demo, DemoDataBindActivity.class);
        // Data binding applies changes on a later frame, so the texts are read only once no
        // bindings are pending.
        waitFor("bindings", () -> !bound.binding.hasPendingBindings());
        assertEquals("小明", bound.binding.footerText.getText().toString());
        assertEquals("18", bound.binding.titleText.getText().toString());
        assertTrue(bound.binding.listView.getAdapter().getCount() > 0);
        assertTrue(bound.binding.recyclerView.getAdapter().getItemCount() > 0);
        // The click changes the subtitle's own text, which shows that its click handler is bound.
        bound.binding.subtitleText.performClick();
        assertEquals("被点击了。。。", bound.binding.subtitleText.getText().toString());
        // Prints the screen's visible texts as a record; nothing is asserted from them.
        System.out.println("== DemoDataBindActivity\n" + visibleText(bound.getWindow().getDecorView()));
    }
}

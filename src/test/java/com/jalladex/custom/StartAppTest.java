package com.jalladex.custom;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the app starts from its launcher through the agreement,
 * the permission request and the guide to the city choice; a returning user goes straight home.
 * Prints each screen and its visible text.
 */
public class StartAppTest extends AppTest {

    @Test
    public void firstStartGoesThroughAgreementAndGuide() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor("agreement panel", () -> launcher.permissionLayout.getVisibility() == View.VISIBLE);
        show(launcher);
        launcher.okButton.performClick();
        launcher.onRequestPermissionsResult(1, launcher.requiredPermissions, new int[]{0, 0});
        GuideActivity guide = next(launcher, GuideActivity.class);
        guide.viewPager.setCurrentItem(2);
        waitFor("last guide page", () -> enterButton(guide) != null);
        show(guide);
        enterButton(guide).performClick();
        SelectCityActivity cities = next(guide, SelectCityActivity.class);
        show(cities);
    }

    @Test
    public void returningUserGoesHome() {
        HomePageActivity home = startHome();
        show(home);
        assertTrue(home.getWindow().getDecorView().isShown());
        // What the user sees first: the home's current tab, the cinema's movies.
        Activity movies = currentTab(home);
        waitFor("the cinema's movies", () -> findText(movies.getWindow().getDecorView(), "购票") != null);
        show(movies);
    }

    private static View enterButton(GuideActivity guide) {
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            View b = f.getView() == null ? null : f.getView().findViewById(R.id.guide_btn);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                return b;
            }
        }
        return null;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + visibleText(activity.getWindow().getDecorView()));
    }
}

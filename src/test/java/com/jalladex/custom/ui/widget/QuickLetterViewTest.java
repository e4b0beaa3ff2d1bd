/*
 * Lays a QuickLetterView out at 40 by 520 pixels with the letters A to Z and drags a touch from
 * near the top to the bottom. It checks which letters the listener reported and that lifting the
 * finger clears the selection.
 */
package com.jalladex.custom.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalladex.custom.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLetterViewTest {

    @Test
    public void touchPicksTheLetterUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Cinema", activity.getString(R.string.app_name));
        QuickLetterView view = new QuickLetterView(activity);
        List<String> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) letters.add(String.valueOf(c));
        // 26 letters over 520 pixels give each letter a 20-pixel band.
        view.setLetters(activity, letters);
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 520);
        List<String> picked = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(picked::add);
        long now = SystemClock.uptimeMillis();
        // y = 100 is the start of band 5, which is F.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // y = 105 stays in F's band, and F is reported only once, so a move within a letter
        // reports nothing.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 105, 0));
        // 519 / 20 = 25, which is Z, the last band.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 519, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 519, 0));
        assertEquals(Arrays.asList("F", "Z"), picked);
        assertEquals(-1, view.selectedIndex);
    }
}

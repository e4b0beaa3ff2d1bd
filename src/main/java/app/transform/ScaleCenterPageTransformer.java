/*
 * Scales each page by 0.5 + |1 − |position||/2. That gives 1 at the centre, 0.5 one page away,
 * and, e.g., 0.75 at position 0.5.
 */
package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleCenterPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float xPosition = Math.abs(Math.abs(position) - 1);
        float scale = 0.5f + xPosition / 2;

        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

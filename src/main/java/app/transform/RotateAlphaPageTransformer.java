/*
 * Holds each page in place against the slide and turns it 180 degrees about Y per page of offset.
 * Only pages within half a page of centre are visible, giving a flip effect.
 */
package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateAlphaPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -1 * position);

        if (position >= -0.5 && position <= 0.5) {
            view.setAlpha(1);
        } else {
            view.setAlpha(0);
        }

        view.setRotationY(position * 180);
    }
}

/*
 * Holds pages in place against the slide and narrows them by 1 − |position| toward their outer
 * edge. Left pages pivot at x 0 and right pages at their right edge.
 */
package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -1 * position);
        if(position < 0){
            view.setPivotX(0);
        } else if (position > 0){
            view.setPivotX(view.getWidth());
        }
        view.setScaleX(1 - Math.abs(position));
    }
}

package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    /*
        position >  -1 && position <= 0 =====> 左边页面执行 / 右边页面不执行
        position >  0 && position <= 1 =====> 左边页面不执行 / 右边页面执行
     */
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // pageWidth是每个显示View的width
        // position是滑动偏移量
        int pageWidth = view.getWidth();

        // Off-screen pages are only hidden; translation and scale keep whatever the last in-range
        // call set.
        if (position < -1) { // [-infinity,-1)视图在屏幕左边
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when
            // moving to the left page
            view.setAlpha(1);
            // All three values are reset because this view may have been shrunk while it sat on
            // the right.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);
            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);
            // Scale the page down (between MIN_SCALE and 1)
            // 图开始完全覆盖第一张，从小变大，逐渐被拉开
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Example: position 0.5 gives 0.75 + 0.25 × 0.5 = 0.875; position 1 gives MIN_SCALE.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }

}

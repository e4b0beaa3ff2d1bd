package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class OverlapPageTransformer implements ViewPager.PageTransformer {
    /**
     * Pages never shrink below this, and it is the low end of the alpha mapping.
     */
    public static final float MIN_SCALE = 0.85f;
    /**
     * Alpha at MIN_SCALE; full size gives 2 × ALPHA_OFFSET = 1.
     */
    public static final float ALPHA_OFFSET = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Once |position| reaches 0.15, scaleFactor is pinned at MIN_SCALE, so rate tops out
            // at 0.15.
            float rate = 1 - scaleFactor;
            float vGap = pageHeight * rate / 2;
            float hGap = pageWidth * rate / 2;
            // 向中心方向平移，使相邻页面部分重叠
            if (position < 0) {
                // Example at MIN_SCALE on a 1080×1920 page: hGap 81, vGap 144, so a left page
                // moves 81 - 72 = 9 px right.
                view.setTranslationX(hGap - vGap / 2);
            } else {
                view.setTranslationX(-hGap + vGap / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(ALPHA_OFFSET + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * ALPHA_OFFSET));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}

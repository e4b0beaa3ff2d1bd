/*
 * Tilts each page about its Y axis by 30 degrees per page of offset, opposite in sign to position.
 */
package app.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面绕Y轴翻转的效果
 */
public class RotateYPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setRotationY(position * -30);
    }
}

// Stand-in for the Baidu map SDK's MapView: a plain, empty ViewGroup holding a BaiduMap in memory;
// it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    /** Length in pixels of the scale bar that getMapLevel measures. */
    private static final int SCALE_BAR_PIXELS = 100;

    private final BaiduMap map = new BaiduMap(this);
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * The metres that the scale bar stands for at the current zoom and centre, rounded down to 1,
     * 2 or 5 times a power of ten.
     */
    public int getMapLevel() {
        double metres = map.getMapStatus().metresPerPixel() * SCALE_BAR_PIXELS;
        double power = Math.pow(10, Math.floor(Math.log10(metres)));
        double leading = metres / power;
        double step = leading < 2 ? 1 : leading < 5 ? 2 : 5;
        return Math.max(1, (int) Math.round(step * power));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onLoaded();
    }

    /** Nothing to pause, resume or release: no map surface is drawn. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}

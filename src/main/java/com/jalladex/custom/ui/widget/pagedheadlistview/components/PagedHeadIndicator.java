/*
 * Draws a bar whose width is the screen width divided by the number of added pages, and slides it
 * along a fixed-height strip as a ViewPager scrolls. Every constructor calls initView, which sizes
 * the strip as a list child (AbsListView params, full width, indicator_height) and adds the moving
 * child view. Each addPage then narrows that child, and onPageScrolled moves it by changing its
 * left margin. The bar width comes from the screen width, but the margin comes from the child's
 * laid-out width.
 */
package com.jalladex.custom.ui.widget.pagedheadlistview.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.jalladex.custom.R;

import com.jalladex.custom.ui.widget.pagedheadlistview.utils.ScreenUtils;

public class PagedHeadIndicator extends AbstractPagedHeadIndicator {

	/**
	 * Kept so that the moving child created in createIndicatorView uses the same context.
	 */
	public Context context;

    public int position = 0;
    /**
     * this view's total width
     */
    public int totalWidth;
    /**
     * view that moves
     */
    public View indicatorView;
    /**
     * current scrolling position
     */
    public int currentPos = 0;
    /**
     * selected page index
     */
    public int selectedPage;

    public PagedHeadIndicator(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PagedHeadIndicator(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PagedHeadIndicator(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * create indicator view
     */
    private void createIndicatorView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The bar starts at width 0, so nothing shows until the first addPage gives it a width.
        indicatorView = new View(context);
        addView(indicatorView, params);
    }

    /**
     * update indicator view width
     */
    private void updateIndicatorWidth() {
        // addPage increments pageCount before calling this, so the division never sees zero from
        // there; for example, 1080 px over 3 pages gives 360 px per page.
        int itemWidth = totalWidth / pageCount;
        LayoutParams params = (LayoutParams) indicatorView
                .getLayoutParams();
        params.width = itemWidth;
        indicatorView.setLayoutParams(params);
    }

    @Override
    public void addPage() {
        // The width is recomputed after each increment, so adding pages one at a time keeps
        // narrowing the same bar: 1080, then 540, then 360.
        pageCount++;
        updateIndicatorWidth();
    }

    @Override
    public void initView() {
        // Uses the screen width rather than the measured width, so the bar width does not change
        // if the strip is laid out narrower than the screen.
        totalWidth = ScreenUtils.getScreenWidth(context);

        int height = getResources().getDimensionPixelSize(R.dimen.indicator_height);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);

        // Each call adds a new child and repoints indicatorView at it; calling initView a second
        // time would leave the earlier bar in the layout.
        createIndicatorView();
    }

    public int getCurrentPos() {
        return currentPos;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // currentPos is read back through getCurrentPos.
        currentPos = position;
        // Stays 0 while no page has been added, which keeps the bar at the left edge.
        int marginleft = 0;
        /**
         * 绘制指示器位置
         */
        if (pageCount != 0) {
            // Uses the laid-out width, which is 0 before the first layout. Example: width 360,
            // position 1, offset 0.5 gives 360*0.5 + 360*1 = 540, so the indicator follows the
            // drag.
            marginleft = (int) (indicatorView.getWidth()
                    * positionOffset)
                    + indicatorView.getWidth() * position;
        }
        LayoutParams params = (LayoutParams) indicatorView
                .getLayoutParams();
        params.leftMargin = marginleft;
        indicatorView.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Only stored here; the bar's position is set by onPageScrolled alone.
        selectedPage = position;
    }

    @Override
    public void setColor(int color) {
        // Colors the moving bar, while setBgColor colors the strip behind it.
        indicatorView.setBackgroundColor(color);
    }

    @Override
    public void setBgColor(int bgResourceColor) {
        this.setBackgroundColor(bgResourceColor);
    }
}

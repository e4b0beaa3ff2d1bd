package com.jalladex.custom.ui.widget.pagedheadlistview.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that follows a ViewPager through its page-change callbacks; pageCount counts the
 * pages registered through addPage.
 */
public abstract class AbstractPagedHeadIndicator extends FrameLayout
        implements ViewPager.OnPageChangeListener{

    /**
     * Starts at 0; a zero count has to be allowed for wherever it is used as a divisor.
     */
    public int pageCount = 0;

    public AbstractPagedHeadIndicator(Context context) {
        super(context);
    }

    public AbstractPagedHeadIndicator(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbstractPagedHeadIndicator(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * called when a page is added to indicator view
     */
    public abstract void addPage();

    public abstract void initView();

    public abstract void setColor(final int color);

    /**
     * set background color of this view
     * @param color the background color of this view
     */
    public abstract void setBgColor(int color);
}

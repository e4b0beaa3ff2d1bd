/*
 * A ViewPager whose swiping can be turned off: while scanScrollEnabled is false, neither touch
 * method consumes events, so they pass on untouched.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class ViewPagerNoScroll extends ViewPager {

    /**
     * Starts false, so swiping stays disabled until setScanScroll(true) is called.
     */
    public boolean scanScrollEnabled = false;

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scanScrollEnabled) {
            // Returning false here also keeps the pager from taking gestures away from its
            // children.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scanScrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置是否允许滑动
     *  @param scanScrollEnabled 为false时禁止ViewPager滑动
     */
    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }
}

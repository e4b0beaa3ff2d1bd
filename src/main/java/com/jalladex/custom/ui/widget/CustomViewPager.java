/*
 * ViewPager whose touch paging can be switched off through setScanScroll. While disabled, it
 * neither intercepts nor handles touches, so swiping does not change pages.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }
    public boolean scanEnabled = true;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanEnabled) {
            return false;
        }
        // Any exception from the parent's interception is caught and treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scanEnabled) {
            // Returning false reports the event as unhandled.
            return false;
        }
        return super.onTouchEvent(ev);
    }
    public void setScanScroll(boolean isScroll) {
        scanEnabled = isScroll;
    }
}

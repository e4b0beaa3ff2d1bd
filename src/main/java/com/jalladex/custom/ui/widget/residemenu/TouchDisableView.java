/*
 * Holds one content view that fills the whole group, and can swallow touches meant for it.
 * setContentView swaps that single child. onMeasure sizes the group from its own specs and hands
 * the same size down, and onLayout places the child across the full bounds. While touchDisabled is
 * true, onInterceptTouchEvent claims every touch gesture, so the child receives none.
 */
package com.jalladex.custom.ui.widget.residemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TouchDisableView extends ViewGroup {

    public boolean touchDisabled = false;
    public View contentView;
    public View getContentView() {
        return contentView;
    }

    public boolean isTouchDisabled() {
        return touchDisabled;
    }

    /**
     * Replaces any earlier child, so the group holds at most one view; this must be called before
     * the first measure or layout pass, since both dereference contentView.
     */
    public void setContentView(View view) {
        if(contentView != null){
            this.removeView(contentView);
        }
        contentView = view;
        this.addView(contentView);
    }

    public void setTouchDisabled(boolean disabled) {
        touchDisabled = disabled;
    }

    public TouchDisableView(Context context) {
        this(context, null);
    }
    public TouchDisableView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchDisabled;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentView.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, width);
        int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0, height);
        contentView.measure(contentWidth, contentHeight);
    }
}

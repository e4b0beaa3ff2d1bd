/*
 * A ScrollView that leaves mainly horizontal drags to its children and reports scroll position and
 * edge arrival. onInterceptTouchEvent adds up the absolute movement since ACTION_DOWN and stops
 * intercepting once horizontal travel exceeds vertical travel. onScrollChanged passes the new top
 * offset to the scroll listener and then calls checkBorder. checkBorder compares the content
 * view's height with the visible bottom. contentView is only filled in by setOnBorderListener,
 * from the first child at that moment.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.util2.DebugLog;

public class MyScrollView extends ScrollView {


    public OnScrollListener scrollListener;


    public OnBorderListener borderListener;


    public View contentView;
    public float xDistance, yDistance, lastX, lastY;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart with each new gesture.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are summed rather than net displacement, so moving +5 then -5
                // horizontally counts as 10.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                DebugLog.logError("myScrollview","xDistance="+xDistance+"yDistance="+yDistance+" x>y ="+(xDistance>yDistance));
                // Returning false leaves the move to the child; otherwise ScrollView's own rules
                // decide.
                if (xDistance > yDistance) {
                    return false;
                }


        }


        return super.onInterceptTouchEvent(ev);
    }




    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrollY(t);
        }
        checkBorder();
    }

    private void checkBorder() {
        if (contentView != null) {
            // Bottom means the content height is at most scrollY plus the view height; for
            // example, 2000 px of content in an 800 px view reaches it at scrollY 1200. It fires
            // on every scroll change while there, and it is checked before top, so content shorter
            // than the view only ever reports bottom.
            if (contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
                if (borderListener != null) {
                    borderListener.onBottomReached();
                }
            } else if (getScrollY() == 0) {
                if (borderListener != null) {
                    borderListener.onTopReached();
                }
            }
        } else {
            // Without a content view, only the top edge can be detected.
            if (getScrollY() == 0) {
                if (borderListener != null) {
                    borderListener.onTopReached();
                }
            }
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnBorderListener(OnBorderListener listener) {
        this.borderListener = listener;
        if (listener == null) {
            return;
        }
        // An existing contentView is kept; if no child has been added yet, getChildAt returns null
        // and only top detection works.
        if (contentView == null) {
            contentView = getChildAt(0);
        }
    }





    public interface OnScrollListener {
        public void onScrollY(int y);
    }

    public interface OnBorderListener {

        public void onTopReached();

        public void onBottomReached();
    }


}

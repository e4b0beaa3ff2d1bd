/*
 * Decides per gesture whether this vertical scroll container takes the touch stream from its
 * children. It sums the absolute x and y distance moved since the down event and stops
 * intercepting once horizontal travel leads.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView2 extends ScrollView{

	public float lastX=0;
	public float lastY=0;
	
	public float totalDx=0;
	public float totalDy=0;
	
	
    public MyScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView2(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
    	// A new gesture clears the running totals, so earlier gestures never bias the decision.
    	case MotionEvent.ACTION_DOWN:
    		totalDx = 0;
    		totalDy = 0;
    		lastX = ev.getX();
    		lastY = ev.getY();
    		break;
    	case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Example: moves of (4, 1) and then (3, 2) give totals 7 and 3, so the move is left to
			// the children.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// mostly horizontal movement: leave the gesture to the children
			if (totalDx > totalDy) {
				return false;
			}
			break;
		}
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Draws a press ripple over the children. onTouchEvent records where and when a press begins.
 * dispatchDraw runs after the children are drawn, grows a circle from that point for DURATION
 * milliseconds, and keeps requesting frames until it finishes. rippleStart below zero means no
 * ripple is running.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that spreads a translucent circle from the touch point when pressed; clicks go to its
 * OnClickListener as usual.
 */
public class RippleView extends RelativeLayout {

    /**
     * Length of the ripple in milliseconds.
     */
    public static final int DURATION = 300;
    public final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float rippleX, rippleY;
    public long rippleStart = -1;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ripplePaint.setColor(0x33000000);
        setWillNotDraw(false);
        // Being clickable lets the layout consume ACTION_DOWN, so it keeps receiving the rest of
        // the touch.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rippleX = event.getX();
            rippleY = event.getY();
            rippleStart = SystemClock.uptimeMillis();
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleStart < 0) {
            return;
        }
        // Fraction of the animation that has passed, so 150 ms after the press gives 0.5.
        float progress = (SystemClock.uptimeMillis() - rippleStart) / (float) DURATION;
        if (progress >= 1F) {
            rippleStart = -1;
            return;
        }
        // Uses the distance to the furthest corner, so the circle covers the view as progress
        // nears 1. A touch at (10, 20) in a 100 x 60 view gives hypot(90, 40), about 98.5.
        float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX), Math.max(rippleY, getHeight() - rippleY));
        canvas.drawCircle(rippleX, rippleY, maxRadius * progress, ripplePaint);
        // Requests the next frame. The loop ends once progress reaches 1 and rippleStart is reset.
        postInvalidateOnAnimation();
    }
}

/*
 * Starts scroll polling for the home screen: each move or release on the scroll view sends a
 * message 5 ms later to the ScrollHandler it owns, which keeps polling until the position settles.
 */
package com.jalladex.custom.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class ScrollTouchListener implements View.OnTouchListener {
    public int lastY;
    public int touchEventId;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new ScrollHandler(this);
    public final MainActivity activity;

    public ScrollTouchListener(MainActivity activity) {
        this.activity = activity;
        lastY = 0;

        // Message id shared with ScrollHandler, which handles only messages carrying this what
        // value.
        touchEventId = -9983761;
    }

    public static int getScrollMessageId(ScrollTouchListener listener) {
        return listener.touchEventId;
    }

    public static int getLastScrollY(ScrollTouchListener listener) {
        return listener.lastY;
    }

    public static int setLastScrollY(ScrollTouchListener listener, int lastY) {
        listener.lastY = lastY;
        return lastY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // start polling the scroll position; the handler keeps going until it settles
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(touchEventId, v), 5);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(touchEventId, v), 5);
        }
        // Returning false leaves the touch for the scroll view to consume.
        return false;
    }
}

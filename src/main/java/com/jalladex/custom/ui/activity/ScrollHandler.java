/*
 * Polls the home scroll view's position after touches and updates the header while the page moves.
 * Each matching message compares the current scrollY with the last recorded value. While they
 * differ it reschedules itself 5 ms later, fades the floating title in with the scroll distance,
 * and pins or unpins the date strip depending on where the movie header sits on screen. Polling
 * stops once two polls see the same position, and all activity state is reached through
 * MainActivity's static getters.
 */
package com.jalladex.custom.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.math.BigDecimal;

import app.util2.DebugLog;
import app.util2.NumberUtils;

public class ScrollHandler extends Handler {
    public final ScrollTouchListener listener;

    public ScrollHandler(ScrollTouchListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == ScrollTouchListener.getScrollMessageId(listener)) {
            DebugLog.logDebug("handler",
                    " lastY = " + ScrollTouchListener.getLastScrollY(listener) + " getScrollY:" + MainActivity.getScrollView(listener.activity).getScrollY() + " touchEventId = " + ScrollTouchListener.getScrollMessageId(listener));
            // while the scroll view is still moving, poll again and move the date list between its two holders
            if (ScrollTouchListener.getLastScrollY(listener) != MainActivity.getScrollView(listener.activity).getScrollY()) {
                // The next poll is queued before the views are updated, so polling continues
                // through a fling after the finger lifts.
                listener.mHandler.sendMessageDelayed(listener.mHandler.obtainMessage(ScrollTouchListener.getScrollMessageId(listener), MainActivity.getScrollTouchListener(listener.activity)), 5);
                ScrollTouchListener.setLastScrollY(listener, MainActivity.getScrollView(listener.activity).getScrollY());
                MainActivity.getMovieDetailLayout(listener.activity).getLocationOnScreen(MainActivity.getMovieDetailLocation(listener.activity));
                // alpha is scrollY divided by floatTitleHeight, rounded half-up to two places and
                // capped at 1: 75 / 150 gives 0.50, while 300 / 150 gives 2.00, which is clamped
                // to 1.
                float alpha = NumberUtils.divide(ScrollTouchListener.getLastScrollY(listener) + "",
                        MainActivity.getFloatTitleHeight(listener.activity) + "", 2, BigDecimal.ROUND_HALF_UP);
                if (alpha > 1) {
                    alpha = 1;
                }
                // The title bar stays hidden for the first 10 pixels of scroll.
                if (ScrollTouchListener.getLastScrollY(listener) > 10) {
                    MainActivity.getTitleTopView(listener.activity).setVisibility(View.VISIBLE);
                    MainActivity.getTitleTopView(listener.activity).setAlpha(alpha);
                } else {
                    MainActivity.getTitleTopView(listener.activity).setVisibility(View.GONE);
                }
                MainActivity.getDateLayout(listener.activity).getLocationOnScreen(MainActivity.getDateLayoutLocation(listener.activity));
                MainActivity.getDateLayoutInTag(listener.activity).getLocationOnScreen(MainActivity.getDateLayoutInTagLocation(listener.activity));
                int differ = MainActivity.getTopTagHeight(listener.activity)
                        - MainActivity.getDateList(listener.activity).getHeight()
                        - MainActivity.getTagFlow(listener.activity).getHeight();
                DebugLog.logDebug("handler",
                        " movieDetailLocation = " + MainActivity.getMovieDetailLocation(listener.activity)[0] + ":" + MainActivity.getMovieDetailLocation(listener.activity)[1]
                                + " lastY = " + ScrollTouchListener.getLastScrollY(listener) + " statusBarHeight =" + MainActivity.getCachedStatusBarHeight(listener.activity) + " float_title_h="
                                + MainActivity.getFloatTitleHeight(listener.activity)
                );
                DebugLog.logDebug("handler",
                        " location = " + MainActivity.getDateLayoutLocation(listener.activity)[0] + ":" + MainActivity.getDateLayoutLocation(listener.activity)[1]
                                + " differ = " + differ);
                DebugLog.logDebug("handler",
                        " location2 = " + MainActivity.getDateLayoutInTagLocation(listener.activity)[0] + ":"
                                + MainActivity.getDateLayoutInTagLocation(listener.activity)[1]
                                + " differ = " + differ);
                // Once the movie header's top reaches the bottom of the status bar plus floating
                // title, the date strip moves into the tag header and the tag layout is shown;
                // below that point it moves back. The parent checks avoid re-adding on every poll,
                // and the old holder is emptied first because a view can have only one parent.
                if (MainActivity.getMovieDetailLocation(listener.activity)[1]
                        <= MainActivity.getCachedStatusBarHeight(listener.activity) + MainActivity.getFloatTitleHeight(listener.activity)
                        ) {
                    DebugLog.logDebug("mOnScrollTouchListener",
                            "InTag -->>" + (MainActivity.getDateList(listener.activity).getParent() != MainActivity.getDateLayoutInTag(listener.activity))
                                    + " visibility = " + (MainActivity.getTopTagLayout(listener.activity).getVisibility() != View.VISIBLE));
                    if (MainActivity.getDateList(listener.activity).getParent() != MainActivity.getDateLayoutInTag(listener.activity)) {
                        MainActivity.getDateLayout(listener.activity).removeAllViews();
                        MainActivity.getDateLayoutInTag(listener.activity).addView(MainActivity.getDateList(listener.activity));
                    }
                    if (MainActivity.getTopTagLayout(listener.activity).getVisibility() != View.VISIBLE) {
                        MainActivity.getTopTagLayout(listener.activity).setVisibility(View.VISIBLE);
                    }

                } else {
                    DebugLog.logDebug("mOnScrollTouchListener",
                            "normal -->>" + (MainActivity.getDateList(listener.activity).getParent() != MainActivity.getDateLayout(listener.activity))
                                    + " visibility = " + (MainActivity.getTopTagLayout(listener.activity).getVisibility() == View.VISIBLE));
                    if (MainActivity.getTopTagLayout(listener.activity).getVisibility() == View.VISIBLE) {
                        MainActivity.getTopTagLayout(listener.activity).setVisibility(View.GONE);
                    }
                    if (MainActivity.getDateList(listener.activity).getParent() != MainActivity.getDateLayout(listener.activity)) {
                        MainActivity.getDateLayoutInTag(listener.activity).removeAllViews();
                        MainActivity.getDateLayout(listener.activity).addView(MainActivity.getDateList(listener.activity));
                    }
                }
            }
        }
    }
}

/*
 * Keeps two numbers for position: initPosition is the item at the centre when totalScrollY is 0,
 * and totalScrollY is the pixel distance scrolled since then. The item height is
 * lineSpacingMultiplier * maxTextHeight. onTouchEvent changes totalScrollY during a drag. onDraw
 * and getSelectedItem turn totalScrollY into whole items and a remainder. FlingTask and
 * SmoothScrollTask run one at a time on the shared Timer, and future holds the running task so
 * that cancelFuture can stop it before another one starts.
 */
package com.jalladex.custom.ui.widget.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ui.picker.FlingTask;
import ui.picker.LoopHandler;
import ui.picker.OnItemSelectedListener;
import ui.picker.ScrollGestureListener;
import ui.picker.SelectItemRunnable;
import ui.picker.SmoothScrollTask;

/**
 * Wheel picker over a list of strings. Dragging moves totalScrollY; a fling runs FlingTask and
 * a release runs SmoothScrollTask, which snaps to the nearest item and then reports it through
 * LoopHandler to the OnItemSelectedListener. The item at the centre line is the selected one.
 */
public class LoopView extends View {

    public final LoopHandler handler = new LoopHandler(this);
    public final GestureDetector gestureDetector;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * A daemon timer, so its thread does not keep the process alive. Scheduled tasks run on that
     * thread, not on the UI thread.
     */
    public final Timer timer = new Timer(true);
    /**
     * The only running fling or snap task. schedule replaces it, and cancelFuture stops it and
     * clears it to null.
     */
    public TimerTask future;

    public List<String> items = new ArrayList<String>();
    public final Paint outerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * With 16sp at density 2.0 this is 32 px, so one item takes 2.0 * 32 = 64 px.
     */
    public int maxTextHeight;
    public float lineSpacingMultiplier = 2.0F;
    public boolean isLoop = true;
    public int initPosition;
    /**
     * Grows as the wheel moves toward later items. When not looping, a drag keeps it between the
     * first and last item.
     */
    public int totalScrollY;
    public int itemsVisible = 5;
    /**
     * Raw screen Y of the last touch event, used for the step of each move.
     */
    public float previousY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
        // With long press off, a finger held still does not end the drag.
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        outerTextPaint.setTextSize(textSize);
        outerTextPaint.setColor(0xffafafaf);
        centerTextPaint.setTextSize(textSize);
        centerTextPaint.setColor(0xff313131);
        dividerPaint.setColor(0xffc5c5c5);
        maxTextHeight = (int) Math.ceil(textSize);
    }

    public void initLoop() {
        isLoop = true;
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * New items keep the selected index, moved onto the last item when the list is shorter.
     */
    public void setArrayList(ArrayList<String> list) {
        // Read before the list is replaced, because getSelectedItem wraps or clamps by the size of
        // the current items.
        int selected = getSelectedItem(this);
        items = list == null ? new ArrayList<String>() : list;
        // A selection of 7 with a new list of 5 items gives 4. An empty list gives min(7, -1) =
        // -1, which is raised to 0.
        initPosition = Math.max(0, Math.min(selected, items.size() - 1));
        totalScrollY = 0;
        // A layout pass is needed, not only a redraw, because onMeasure takes the width from the
        // longest item.
        requestLayout();
        invalidate();
    }

    public List<String> getData() {
        return items;
    }

    public void setInitPosition(int position) {
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentItem(int position) {
        // Stops a fling or snap that is still running, so it cannot move the wheel away from the
        // new position.
        cancelFuture();
        setInitPosition(position);
    }

    public int getSelectedItem() {
        return getSelectedItem(this);
    }

    /**
     * Index of the item at the centre line: the start position moved by whole items scrolled,
     * wrapped when looping and held within the list otherwise.
     */
    public static int getSelectedItem(LoopView loopView) {
        int size = loopView.items.size();
        if (size == 0) {
            return 0;
        }
        float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
        // With items 64 px high, totalScrollY 100 rounds 1.56 up to 2 items and -100 rounds to -2.
        // When itemHeight is 0 this avoids dividing by zero.
        int change = itemHeight > 0 ? Math.round(loopView.totalScrollY / itemHeight) : 0;
        int index = loopView.initPosition + change;
        if (loopView.isLoop) {
            index %= size;
            // Java's % keeps the sign, so with 4 items an index of -2 becomes -2 and then 2.
            return index < 0 ? index + size : index;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    public void cancelFuture() {
        if (future != null) {
            future.cancel();
            future = null;
        }
    }

    /**
     * Snaps the wheel onto the nearest item, then reports the selection.
     */
    public static void smoothScroll(LoopView loopView) {
        loopView.cancelFuture();
        float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
        // The part of an item past the last whole item, with the sign of totalScrollY: 100 gives
        // 36 and -100 gives -36.
        int offset = itemHeight > 0 ? (int) (loopView.totalScrollY % itemHeight) : 0;
        loopView.schedule(new SmoothScrollTask(loopView, offset));
    }

    /**
     * Starts a fling at the given vertical speed in pixels per second.
     */
    public void scrollBy(float velocityY) {
        cancelFuture();
        schedule(new FlingTask(this, velocityY));
    }

    public void schedule(TimerTask task) {
        future = task;
        // Runs at once and then every 10 ms until it is cancelled.
        timer.schedule(task, 0L, 10L);
    }

    public void onItemSelected() {
        if (onItemSelectedListener != null && !items.isEmpty()) {
            // View.postDelayed runs the runnable on the UI thread after 200 ms. Nothing is posted
            // without a listener or without items.
            postDelayed(new SelectItemRunnable(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, (int) centerTextPaint.measureText(item));
        }
        // Five visible items of 64 px give 320 px plus padding. resolveSize then applies the
        // parent's limits to this height and to the width.
        int height = (int) (itemsVisible * lineSpacingMultiplier * maxTextHeight)
                + getPaddingTop() + getPaddingBottom();
        int width = maxTextWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = lineSpacingMultiplier * maxTextHeight;
        float centerY = getHeight() / 2F;
        // The two divider lines sit half an item above and below the centre and mark the slot of
        // the selected item.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int size = items.size();
        // The dividers are drawn first, so an empty wheel still shows its centre slot.
        if (size == 0 || itemHeight <= 0) {
            return;
        }
        int change = (int) (totalScrollY / itemHeight);
        // Here whole items are truncated, not rounded. With totalScrollY 100 this gives 1 item and
        // 36 px, so the row at i = 1 is centred 28 px below the centre. It gets the centre paint,
        // which matches the index 2 items on that getSelectedItem returns.
        float offset = totalScrollY % itemHeight;
        // 5 visible items give half = 3, so 7 rows are drawn. The extra row at each end slides in
        // while the wheel scrolls.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                // Wraps negative indexes as well: with 4 items, -1 becomes ((-1 % 4) + 4) % 4 = 3.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - offset;
            // Only the row whose centre lies inside the divider slot uses the centre paint.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2 ? centerTextPaint : outerTextPaint;
            String text = items.get(index);
            float x = (getWidth() - paint.measureText(text)) / 2F;
            // ascent is negative, so subtracting half of descent + ascent centres the glyphs on
            // itemCenter.
            canvas.drawText(text, x, itemCenter - (paint.descent() + paint.ascent()) / 2F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the release below skips the snap and leaves
        // the motion to whatever that listener started.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                previousY = event.getRawY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which brings later items to the centre. The
                // cast below drops any fractional pixels on each move.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = totalScrollY + (int) dy;
                if (!isLoop) {
                    float itemHeight = lineSpacingMultiplier * maxTextHeight;
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    // With initPosition 2, 5 items and a 64 px item height, the drag is held
                    // between -128 and 128.
                    totalScrollY = Math.max(top, Math.min(totalScrollY, bottom));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    smoothScroll(this);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}

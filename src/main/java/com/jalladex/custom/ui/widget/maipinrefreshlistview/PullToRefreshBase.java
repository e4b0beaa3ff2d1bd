/*
 * Stacks a header label, the view from createRefreshableView and a footer label in a vertical
 * column, with both labels zero-high until pulled. onInterceptTouchEvent claims a gesture once the
 * finger passes the touch slop toward an end the mode allows and the wrapped view can't scroll
 * further that way. onTouchEvent then grows that end's label to half the finger's travel. On
 * release at or past triggerHeight, startRefresh holds the label open and calls the listener.
 * While refreshing is set, no new pull starts until onRefreshComplete collapses both labels.
 */
package com.jalladex.custom.ui.widget.maipinrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view T between a header and a footer. Pulling down at the top (mode
 * PULL_FROM_START or BOTH) or up at the bottom (PULL_FROM_END or BOTH) past the label's height
 * starts a refresh and calls the listener; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called for a refresh from either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Separate calls for pulling down at the top and pulling up at the bottom.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * When this is null, both ready checks return false, so no pull can start.
     */
    public T refreshableView;
    public final TextView headerView;
    public final TextView footerView;
    /**
     * 50 dp in pixels. It is both the release threshold and the label's height while refreshing.
     */
    public final int triggerHeight;
    /**
     * The platform's minimum move before a drag counts, so taps and small jitters still reach the
     * child.
     */
    public final int touchSlop;
    public Mode mode = Mode.PULL_FROM_START;
    public OnRefreshListener<T> onRefreshListener;
    public OnRefreshListener2<T> onRefreshListener2;
    /**
     * True from startRefresh until onRefreshComplete. Touches are not intercepted in between.
     */
    public boolean refreshing;
    public boolean dragging;
    /**
     * The end being pulled by the current drag: true for the header, false for the footer.
     */
    public boolean pullingStart;
    /**
     * Y of the ACTION_DOWN, used for both the slop test and the pulled distance.
     */
    public float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        headerView = createLabel(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView != null) {
            // Zero height with weight 1 gives the wrapped view all the space the labels don't use.
            addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F));
        }
        footerView = createLabel(context);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff666666);
        return label;
    }

    /**
     * The view to wrap, built from the layout's attributes; null when it is set later.
     */
    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout come after the footer; the footer goes back to the end.
        removeView(footerView);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setLabelHeight(headerView, 0);
        setLabelHeight(footerView, 0);
    }

    public void setLabelHeight(TextView label, int height) {
        // Changes the label's existing layout params in place, so the label must already be added.
        label.getLayoutParams().height = height;
        label.requestLayout();
    }

    public boolean isReadyForPullStart() {
        // canScrollVertically(-1) returning false means the view is at its top; 1 in the next
        // check means its bottom.
        return refreshableView != null && !refreshableView.canScrollVertically(-1);
    }

    public boolean isReadyForPullEnd() {
        return refreshableView != null && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No pull starts while the mode is disabled or a refresh is still running.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // A positive dy is a downward move, which pulls the header. With a 16 px slop, a
                // 20 px downward move at the top starts a pull.
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    dragging = true;
                    pullingStart = true;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    pullingStart = false;
                }
                break;
            // Up, cancel and other actions end any claim on the gesture.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child took come here directly and start a pull the same way.
        if (!dragging && !onInterceptTouchEvent(event)) {
            // Claims ACTION_DOWN when a pull is possible, so the later moves of a touch that no
            // child took are delivered here.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing;
        }
        // Half the finger's travel, so the label follows at a damped pace.
        int pulled = (int) Math.max(0, (pullingStart ? 1 : -1) * (event.getY() - initialY) / 2);
        TextView label = pullingStart ? headerView : footerView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With triggerHeight at 75 px (50 dp at density 1.5), a 160 px drag gives 80 and
                // shows the release text. A move back past the start gives 0 through the max.
                label.setText(pulled >= triggerHeight ? "松开刷新" : pullingStart ? "下拉刷新" : "上拉加载更多");
                setLabelHeight(label, pulled);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releasing at or past the threshold starts a refresh. Otherwise the label
                // collapses.
                if (pulled >= triggerHeight) {
                    startRefresh(pullingStart);
                } else {
                    setLabelHeight(label, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void startRefresh(boolean fromStart) {
        // Set before the listener runs, so any touch during the refresh is no longer intercepted.
        refreshing = true;
        TextView label = fromStart ? headerView : footerView;
        label.setText(fromStart ? "正在刷新..." : "正在加载...");
        // The label stays open at triggerHeight until onRefreshComplete.
        setLabelHeight(label, triggerHeight);
        // OnRefreshListener2 wins when both listeners are set, so only one of them is called.
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}

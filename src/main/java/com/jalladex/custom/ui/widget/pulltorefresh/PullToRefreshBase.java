package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-down refresh around a view of the layout that the screen hands in with
 * setRefreshableView. The listener takes no arguments; setPullToRefreshEnabled switches pulling
 * on and off. The pulling itself is the list widgets' one.
 */
public abstract class PullToRefreshBase<T extends View>
        extends com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase<T> {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public T createRefreshableView(Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * A view that is not yet inside this one moves in, between the header and the footer.
     */
    public void setRefreshableView(T view) {
        refreshableView = view;
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, indexOfChild(footerView), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F));
        }
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onRefresh(com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase<T> refreshView) {
                listener.onRefresh();
            }
        });
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }
}

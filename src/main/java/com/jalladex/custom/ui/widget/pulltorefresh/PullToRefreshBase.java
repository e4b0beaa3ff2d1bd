package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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

    public void setRefreshableView(T view) {
        refreshableView = view;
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

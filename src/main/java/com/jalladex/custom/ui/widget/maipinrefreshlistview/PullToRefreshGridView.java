/*
 * Puts a HeaderGridView inside the pull-to-refresh container of PullToRefreshBase.
 * createRefreshableView builds the grid from the wrapper's own layout attributes, and setAdapter
 * and setOnItemClickListener pass straight to the refreshableView field.
 */
package com.jalladex.custom.ui.widget.maipinrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.jalladex.custom.ui.widget.HeaderGridView;

/**
 * Pull-to-refresh around a HeaderGridView built from the layout's grid attributes (columns,
 * spacing).
 */
public class PullToRefreshGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        // The layout's id then belongs only to the wrapper, so a lookup by that id returns the
        // pull-to-refresh view and not the grid.
        gridView.setId(NO_ID);
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}

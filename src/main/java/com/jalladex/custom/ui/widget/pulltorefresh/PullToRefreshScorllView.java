package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-down refresh around the ScrollView that the layout puts inside it.
 */
public class PullToRefreshScorllView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScorllView(Context context) {
        super(context);
    }

    public PullToRefreshScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

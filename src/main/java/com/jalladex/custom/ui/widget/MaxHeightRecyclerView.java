/*
 * A RecyclerView whose height fits its content up to a cap. Once it has a child, the height is the
 * item count times the first child's height plus that child's vertical margins, plus padding,
 * limited to maxHeight; otherwise it measures normally. For example, 10 items of 40 px with no
 * margins or padding give 400 px, cut to maxHeight if smaller.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtil;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * 350 raw pixels when built from code; the attribute constructor replaces this with 350 dp
     * converted to pixels.
     */
    public int maxHeight = 350;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxHeight = CommonUtil.dipToPx(context,350);//设置最大高度
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {

        // Once children exist, the measured height is the content height from the item count and
        // first item height, limited to maxHeight.
        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            RecyclerView.LayoutParams layoutParams = (LayoutParams) firstChild.getLayoutParams();
            // Measured with an unspecified height so that the item's natural height is used; every
            // item is assumed to match the first.
            firstChild.measure(widthSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int numVisibleChildren = getAdapter().getItemCount();
            int itemHeight = firstChild.getMeasuredHeight();
            int topPadding = getPaddingTop();
            int bottomPadding = getPaddingBottom();
            int marginTop = layoutParams.topMargin;
            int marginBottom = layoutParams.bottomMargin;
            int contentHeight = numVisibleChildren * (itemHeight + marginTop + marginBottom)
                    + topPadding + bottomPadding;
            setMeasuredDimension(MeasureSpec.getSize(widthSpec),
                    Math.min(contentHeight, maxHeight));
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

}

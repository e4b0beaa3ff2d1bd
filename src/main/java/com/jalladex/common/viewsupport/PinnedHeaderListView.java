/*
 * Keeps the current group's header drawn over the top of the list, on top of the scrolled rows.
 * Each frame, dispatchDraw finds the adapter row at the top, asks the ExpandableBaseAdapter for
 * that group's header view and draws it at the top. When the next group's header reaches it, the
 * pinned header is moved up. pinnedHeader and pinnedSection cache the header view between frames,
 * and setAdapter resets them. The nested click listener turns raw list positions into group and
 * child indices using the same adapter.
 */
package com.jalladex.common.viewsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.expandable.ExpandableBaseAdapter;

/**
 * ListView over an ExpandableBaseAdapter that keeps the header of the group at the top pinned
 * while its children scroll under it; the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Click listener told the group and child of a clicked row, or the group of a clicked header.
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * The raw position counts any ListView header views, so those are subtracted before the
         * adapter is asked. With two header views, raw position 5 becomes adapter row 3.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
            int position = rawPosition;
            if (adapter instanceof HeaderViewListAdapter) {
                position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Clicks on the list's own header or footer views fall outside the adapter's range and
            // are dropped here.
            if (!(adapter instanceof ExpandableBaseAdapter) || position < 0 || position >= adapter.getCount()) {
                return;
            }
            ExpandableBaseAdapter expandable = (ExpandableBaseAdapter) adapter;
            int section = expandable.getSectionForPosition(position);
            if (expandable.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                // The child index comes from the adapter's own mapping of a flat row to its place
                // within the group.
                onItemClick(adapterView, view, section, expandable.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    /**
     * The header view currently drawn on top and the group it belongs to; -1 means no header has
     * been built yet.
     */
    public View pinnedHeader;
    public int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached header came from the old adapter, so it is dropped and the next draw builds a
        // new one.
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so the pinned header paints over them.
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // The first visible adapter row; it is negative while a ListView header view is still at
        // the top, and then no header is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof ExpandableBaseAdapter) || getChildCount() == 0 || position < 0
                || position >= adapter.getCount()) {
            return;
        }
        ExpandableBaseAdapter expandable = (ExpandableBaseAdapter) adapter;
        int section = expandable.getSectionForPosition(position);
        // A new header view is requested only when the top group changes, so a steady scroll
        // within one group reuses the cached view.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = expandable.getGroupView(section, section == pinnedSection ? pinnedHeader : null, this);
            pinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The header is given the list's inner width exactly and its natural height, then laid out
        // at the origin so it can be drawn by hand.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        // The header of the next group pushes the pinned one up as it reaches it.
        int offset = 0;
        if (position + 1 < adapter.getCount() && expandable.isSectionHeader(position + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            // For a 40 px header and a next header row whose top is at 25 px, the offset is min(0,
            // 25 - 40) = -15 and the header is drawn 15 px higher; at 60 px the offset stays 0.
            offset = Math.min(0, nextTop - pinnedHeader.getMeasuredHeight());
        }
        // Saving and restoring the canvas keeps the translate and clip from affecting anything
        // drawn later.
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        canvas.clipRect(0, 0, width, pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }
}

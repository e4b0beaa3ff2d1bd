/*
 * Shows full-width header rows above a GridView's cells. Headers are collected in headerViews, and
 * setAdapter wraps the given adapter in HeaderAdapter. HeaderAdapter reserves one whole row of
 * cells per header ahead of the real items and shifts each later position back before passing it
 * to the wrapped adapter. If no header exists when setAdapter runs, the adapter is used unwrapped.
 * Headers added after that are not shown until setAdapter is called again.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the cells, each as wide as the grid. Headers must be added
 * before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Every HeaderAdapter reads this list's size on each call, so header positions follow its
     * current contents.
     */
    public final List<View> headerViews = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or a null adapter, nothing is wrapped and the grid acts as a plain
        // GridView.
        super.setAdapter(headerViews.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    public int columns() {
        // getNumColumns can be below 1 before the grid has worked out its columns. Forcing at
        // least 1 keeps the header division and modulo from dividing by zero.
        return Math.max(1, getNumColumns());
    }

    /**
     * Each header takes a whole row: its first cell holds the header at full width, the other
     * cells of the row are empty spaces of the same height.
     */
    public class HeaderAdapter extends BaseAdapter {
        public final ListAdapter adapter;

        public HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        public int headerCells() {
            // Headers fill whole rows. Two headers on a 3-column grid take cells 0 to 5, so the
            // first item sits at position 6.
            return headerViews.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item. Later positions are shifted back, so position 7 with 6
            // header cells asks the wrapped adapter for item 1.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells can't be clicked or selected, while item cells keep the wrapped
            // adapter's answer.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps header cells out of view recycling, so a header row is
            // never handed back as convertView for an item.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // Integer division maps each cell to its row's header. On 3 columns, cells 3, 4 and 5
            // all belong to header 1.
            final View header = headerViews.get(position / columns());
            // Only the first cell of a row holds the header. The other cells are blank and take
            // the header's measured height, so the row lines up with it.
            if (position % columns() != 0) {
                return new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
            }
            // The grid asks for the header's row again to measure it: the row it got before is
            // given back, so the header stays in the row that is laid out.
            if (header.getParent() instanceof ViewGroup) {
                return (View) header.getParent();
            }
            FrameLayout row = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The row is measured to the grid's inner width rather than one column's
                    // width, so the header spans every column.
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                            - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            // The header is attached only once. Later requests return this row through the parent
            // check above.
            row.addView(header);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Observers are registered with both the wrapper and the wrapped adapter, so changes
            // to the wrapped data reach the grid.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}

package dialog2;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a pager adapter for LoopViewPager: inner page 0 repeats the last real page and the page
 * after the last repeats the first, so swiping past either end wraps round. Inner position p is
 * real position p - 1, wrapped into the real count.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {

    public final PagerAdapter adapter;
    public boolean boundaryCaching;
    /** Items of the real first and last pages kept for their copies at the ends, by inner position. */
    public SparseArray<Object> boundaryItems = new SparseArray<Object>();

    public LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        return realPosition < 0 ? realPosition + realCount : realPosition;
    }

    public int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    public boolean isBoundary(int position) {
        return position == 1 || position == getRealCount();
    }

    @Override
    public int getCount() {
        return getRealCount() + 2;
    }

    @Override
    public void notifyDataSetChanged() {
        boundaryItems = new SparseArray<Object>();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching) {
            Object item = boundaryItems.get(position);
            if (item != null) {
                boundaryItems.remove(position);
                return item;
            }
        }
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (boundaryCaching && isBoundary(position)) {
            boundaryItems.put(position, object);
        } else {
            adapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }
}

/*
 * A ViewPager that wraps the caller's adapter in LoopPagerAdapterWrapper so that paging wraps
 * around. It translates between the wrapper's inner positions and the caller's real positions.
 * setAdapter wraps the adapter and jumps to real item 0. getAdapter, getCurrentItem and
 * setCurrentItem convert positions through toRealPosition and toInnerPosition. The internal
 * listener is attached to the superclass once, in init. It forwards events to the caller's
 * listener in real positions, and when scrolling settles on inner position 0 or count-1 it jumps
 * without animation to the inner position of the same real item.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import dialog2.LoopPagerAdapterWrapper;

public class LoopViewPager extends ViewPager {

    public static final boolean DEBUG = false;

    public LoopPagerAdapterWrapper loopAdapter;
    public ViewPager.OnPageChangeListener userPageListener;

    public boolean boundaryCaching = false;


    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPageChangeListener(internalPageListener);
    }


    /**
     * Wraps a step backwards: for size 5, index 0 gives 4 and index 3 gives 2.
     */
    public static int getPreviousIndex(int index, int size) {
        int newIndex = index - 1;
        if (newIndex < 0) {
            newIndex += size;
        } else {
            newIndex %= size;
        }
        return newIndex;
    }

    @Override
    public PagerAdapter getAdapter() {
        // Hands back the caller's own adapter, or null before setAdapter.
        return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports 0 until an adapter is set.
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The caching flag is applied before super.setAdapter so the wrapper has it from the first
        // page it creates.
        loopAdapter = new LoopPagerAdapterWrapper(adapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        setCurrentItem(0, false);
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Requires setAdapter to have run first, since loopAdapter is dereferenced.
        item = loopAdapter.toInnerPosition(item);
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when already on that real item; otherwise it scrolls there with animation.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only stores the listener; the internal listener stays registered on the superclass and
        // forwards to it.
        userPageListener = listener;
    }

    public ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {

        // The last real position delivered; onPageSelected skips repeats, so a boundary jump to
        // the same real item is not reported twice.
        public float lastPosition = -1;

        public float lastOffset = -1;


        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null) {
                int position = getRealCurrentItem();
                int positionMapped = loopAdapter.toRealPosition(position);
                // State 0 is the idle state, meaning the swipe has finished.
                if (state == 0
                        && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(positionMapped, false);
                }
            }
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (loopAdapter != null) {
                int positionMapped = loopAdapter.toRealPosition(position);
                // Both the current and the previous offset must be zero, so the boundary jump
                // happens only after the page has fully come to rest.
                if (positionOffset == 0f && lastOffset == 0f
                        && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(positionMapped, false);
                }
                position = positionMapped;
            }
            lastOffset = positionOffset;
            if (userPageListener != null) {
                // On the last real page, the offset is hidden from the caller: past half a page it
                // reports page 0, otherwise the last page, both with zero offset.
                if (position != loopAdapter.getRealCount() - 1) {
                    userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        userPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        userPageListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = loopAdapter.toRealPosition(position);
            if (lastPosition != realPosition) {
                lastPosition = realPosition;
                if (userPageListener != null) {
                    userPageListener.onPageSelected(realPosition);
                }
            }
        }
    };

    private int getRealCurrentItem() {

        return super.getCurrentItem();
    }


}

/*
 * Builds, once in the constructor, a fixed-height header holding a ViewPager and a
 * PagedHeadIndicator, and wires the pager's page changes to the indicator. headerFragments is the
 * single list the pager adapter reads, so addHeaderFragment and clearHeader change that list and
 * then notify the adapter and the indicator. headerShown keeps the header attached to the list at
 * most once. Both methods need headerAdapter, which exists only when the view was built with a
 * FragmentActivity context.
 */
package com.jalladex.custom.ui.widget.pagedheadlistview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalladex.custom.ui.widget.pagedheadlistview.components.PagedHeadIndicator;
import com.jalladex.custom.ui.widget.pagedheadlistview.utils.PageTransformerTypes;

import java.util.ArrayList;
import java.util.List;

import app.transform.DepthPageTransformer;
import app.transform.OverlapPageTransformer;
import app.transform.RotateAlphaPageTransformer;
import app.transform.RotateYPageTransformer;
import app.transform.ScaleCenterPageTransformer;
import app.transform.ZoomOutPageTransformer;

/**
 * ListView whose header is a pager of fragments with a page indicator along its bottom. The
 * header shows once a fragment is added and goes when the pages are cleared.
 */
public class PagedHeadListView extends ListView {

    /**
     * getItem and getCount read this list directly, so any change to it must be followed by
     * headerAdapter.notifyDataSetChanged.
     */
    public final List<Fragment> headerFragments = new ArrayList<Fragment>();
    public FrameLayout headerLayout;
    public ViewPager headerViewPager;
    public PagerAdapter headerAdapter;
    public PagedHeadIndicator indicator;
    /**
     * True while headerLayout is attached as a list header; it stops a second addHeaderView or a
     * removeHeaderView of a view that is not attached.
     */
    public boolean headerShown;

    public PagedHeadListView(Context context) {
        super(context);
        init(context);
    }

    public PagedHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagedHeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 200dp in pixels for the current density, so at density 2.0 the header is 400 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                context.getResources().getDisplayMetrics());
        headerLayout = new FrameLayout(context);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        headerViewPager = new ViewPager(context);
        // The fragment pager adapter places its pages in a container with the pager's id, so the
        // pager needs a unique id.
        headerViewPager.setId(View.generateViewId());
        headerLayout.addView(headerViewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new PagedHeadIndicator(context);
        // The indicator keeps the height from the layout params it already carries and is pinned
        // to the bottom edge of the pager.
        headerLayout.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                indicator.getLayoutParams().height, Gravity.BOTTOM));
        headerViewPager.addOnPageChangeListener(indicator);
        if (context instanceof FragmentActivity) {
            headerAdapter = new FragmentStatePagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return headerFragments.get(position);
                }

                @Override
                public int getCount() {
                    return headerFragments.size();
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes the pager drop and rebuild every page on
                    // notifyDataSetChanged, so adding or clearing fragments shows at once.
                    return POSITION_NONE;
                }
            };
            headerViewPager.setAdapter(headerAdapter);
        }
    }

    public void addHeaderFragment(Fragment fragment) {
        headerFragments.add(fragment);
        // The list changes first and then the adapter is told, so the pager sees the new count;
        // the indicator gets one more page to match.
        headerAdapter.notifyDataSetChanged();
        indicator.addPage();
        if (!headerShown) {
            // Only the first fragment attaches the header, so later fragments only add pages.
            addHeaderView(headerLayout);
            headerShown = true;
        }
    }

    public void clearHeader() {
        headerFragments.clear();
        headerAdapter.notifyDataSetChanged();
        // Resets the indicator directly, as the counterpart of one addPage per fragment.
        indicator.pageCount = 0;
        if (headerShown) {
            removeHeaderView(headerLayout);
            headerShown = false;
        }
    }

    /**
     * Moves the header to the next page, from the last back to the first.
     */
    public void scrollToNextPage() {
        int count = headerFragments.size();
        if (count > 0) {
            // For example, with 3 pages and page 2 showing, (2 + 1) % 3 = 0 returns to the first
            // page with an animation.
            headerViewPager.setCurrentItem((headerViewPager.getCurrentItem() + 1) % count, true);
        }
    }

    public void setIndicatorBgColor(int color) {
        indicator.setBgColor(color);
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
    }

    public void setHeaderOffScreenPageLimit(int limit) {
        headerViewPager.setOffscreenPageLimit(limit);
    }

    /**
     * Sets the header's page transition: each type is one of the app.transform transformers.
     */
    public void setHeaderPageTransformer(PageTransformerTypes type) {
        ViewPager.PageTransformer transformer;
        // A null type would make this switch throw a NullPointerException.
        switch (type) {
            case DEPTH:
                transformer = new DepthPageTransformer();
                break;
            case ZOOMOUT:
                transformer = new OverlapPageTransformer();
                break;
            case ROTATE:
                transformer = new RotateYPageTransformer();
                break;
            case SCALE:
                transformer = new ScaleCenterPageTransformer();
                break;
            case FLIP:
                transformer = new RotateAlphaPageTransformer();
                break;
            default:
                // ACCORDION: pages fold against the edge they move toward.
                transformer = new ZoomOutPageTransformer();
                break;
        }
        // With true, the pager draws its pages in reverse order while the transformer runs.
        headerViewPager.setPageTransformer(true, transformer);
    }
}

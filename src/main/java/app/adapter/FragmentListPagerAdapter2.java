/*
 * Pages a ViewPager through the list of fragments it was given, returning each fragment by its
 * index in that list.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter2 extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;

    public FragmentListPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE reports every page as gone on notifyDataSetChanged, so the pager destroys
        // all pages and recreates them from the current list.
        return POSITION_NONE;
    }
}

/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, with the page count
 * and page lookup read straight from the caller's list.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CardPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public CardPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

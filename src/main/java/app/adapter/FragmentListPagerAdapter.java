/*
 * Hands a ViewPager the caller's Fragment list by position, keeping the list by reference, so page
 * count and order follow whatever that list holds.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public FragmentListPagerAdapter(FragmentManager fm ,List<Fragment> fmrts) {
        super(fm);
        this.fragments = fmrts;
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

/*
 * Shows one guide page per entry of GUIDE_IMAGES, so the page count follows the array length.
 * getItem passes true as the last-page flag only for the final index.
 */
package guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalladex.custom.R;

import app.ui.fragment.GuideImageFragment;

/**
 * First-run guide pages, one GuideImageFragment per image; the last page shows the enter button.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    public static final int[] GUIDE_IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount, or the array index throws.
        return GuideImageFragment.newInstance(GUIDE_IMAGES[position], position == GUIDE_IMAGES.length - 1);
    }

    @Override
    public int getCount() {
        return GUIDE_IMAGES.length;
    }
}

/*
 * Shows a full-screen guide whose pages, supplied by GuidePagerAdapter, scroll vertically in a
 * DirectionalViewPager, with the nav bar hidden.
 */
package com.jalladex.custom.ui.activity.guide;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.directionalviewpager.DirectionalViewPager;

import guide.GuidePagerAdapter;

public class GuideActivity extends BaseActivity {
	
	public DirectionalViewPager viewPager;

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.hideNavBar();
	}

	@Override
	public void initView() {
		// Turning off fitsSystemWindows on the body lets the guide pages draw under the status bar
		// instead of being padded below it.
		findViewById(R.id.ll_body).setFitsSystemWindows(false);
		
		viewPager = (DirectionalViewPager) findViewById(R.id.guide_view_pager);
		GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOrientation(DirectionalViewPager.VERTICAL);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public boolean isFullScreen() {
		// Asking whether the screen is full-screen also applies the capture theme, so every call
		// re-applies the theme.
		setTheme(R.style.CaptureTheme);
		return true;
	}

}

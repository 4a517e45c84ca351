/*
 * Keeps HomeFragment's banner index and dot indicator in step with the selected pager page,
 * folding page numbers onto the banner count.
 */
package com.melnelix.englishxiu.tab;

import android.support.v4.view.ViewPager;

class CategoryAdPageListener implements ViewPager.OnPageChangeListener {
	private HomeFragment fragment;
	
	public CategoryAdPageListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// With 3 banners, page 7 gives index 1.
		fragment.currentBanner = arg0 % fragment.bannerViews.size();
		fragment.updateDots( arg0 % fragment.bannerViews.size());
	}
}

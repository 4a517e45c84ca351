/*
 * Keeps DubFragment's currentPage and dot indicator matched to the selected banner page, wrapping
 * the page number by the image count.
 */
package com.melnelix.englishxiu.tab;

import android.support.v4.view.ViewPager;

class DubAdPageListener implements ViewPager.OnPageChangeListener {
	final DubFragment fragment;
	
	public DubAdPageListener(DubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// With 3 images, page 4 maps to index 1.
		fragment.currentPage = arg0 % fragment.adImages.size();
		fragment.updateDots(arg0 % fragment.adImages.size());
	}
}

/*
 * Advances the dub banner pager one page every five seconds, and reschedules itself for as long as
 * the fragment's autoScrolling flag stays set.
 */
package com.melnelix.englishxiu.tab;

import android.os.Handler;
import android.os.Message;

class AdAutoScrollHandler extends Handler {
	final DubFragment fragment;
	
	public AdAutoScrollHandler(DubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// This is the next page. With two images and current item 1 it is 2, which the modulo
		// branch below wraps to 0.
		fragment.currentPage = fragment.adPager.getCurrentItem() + 1;
		if (fragment.adImages.size() > 2) {
			fragment.adPager.setCurrentItem(fragment.currentPage, true);
		} else if (fragment.adImages == null || fragment.adImages.size() == 0) {
		} else {
			fragment.adPager.setCurrentItem(fragment.currentPage % fragment.adImages.size(), true);
		}
		if (fragment.autoScrolling) {
			fragment.autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
}

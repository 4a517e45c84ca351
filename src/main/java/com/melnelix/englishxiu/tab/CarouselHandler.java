/*
 * Advances HomeFragment's banner pager one page per message. While carouselRunning is true, it
 * posts the next message five seconds later, which forms a self-repeating loop.
 */
package com.melnelix.englishxiu.tab;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
	final HomeFragment fragment;

	CarouselHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void handleMessage(Message msg) {
		// Starts from the pager's actual page, so a manual swipe moves the carousel's position
		// too.
		fragment.currentBanner = fragment.viewPager.getCurrentItem() + 1;
		if(fragment.bannerViews.size() > 2) {
			fragment.viewPager.setCurrentItem(fragment.currentBanner,true);
		} else if(fragment.bannerViews.size() > 0) {
			// With one or two banners the pager has only real pages, so the index wraps: with 2
			// banners, item 1 becomes (1+1)%2 = 0.
			fragment.viewPager.setCurrentItem(fragment.currentBanner % fragment.bannerViews.size(),true);
		}
		if(fragment.carouselRunning) {
			// onDestroy clears carouselRunning before nulling this handler, so a message that
			// arrives later stops the loop at this check.
			fragment.carouselHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
}

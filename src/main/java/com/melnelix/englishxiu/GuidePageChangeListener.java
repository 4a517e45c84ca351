/*
 * Tracks the guide pager on MainActivity. Each selected page updates the dot indicator, and only
 * the last page shows the enter button with its enter label; other pages hide it with the skip
 * label.
 */
package com.melnelix.englishxiu;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	
	GuidePageChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.updateDots(arg0);
		// The last index is length - 1, so with 4 pages only page 3 shows the button.
		if (arg0 == activity.pageImageIds.length - 1) {
			activity.enterButton.setText("点击进入");
			activity.enterButton.setVisibility(View.VISIBLE);
		} else {
			activity.enterButton.setText("跳过");
			activity.enterButton.setVisibility(View.GONE);
		}	
	}
	
}

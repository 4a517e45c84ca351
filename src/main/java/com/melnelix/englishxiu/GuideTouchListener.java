/*
 * Consumes touches on the guide pager when it has zero or one page, which stops swiping; with more
 * pages the touch passes through.
 */
package com.melnelix.englishxiu;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	
	GuideTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.pageImageIds.length == 0 || activity.pageImageIds.length == 1) 
			return true;
		else
			return false;
	}
}

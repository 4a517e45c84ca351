/*
 * Turns a mostly horizontal rightward swipe on the details web view into a back action, using the
 * activity's shared touch fields. Down sets the start and last points, move updates the last
 * point, and up compares the two.
 */
package com.melnelix.englishxiu.information.activity;

import android.view.MotionEvent;
import android.view.View;

class DetailsTouchListener implements View.OnTouchListener {
	final InformationDetailsActivity activity;

	DetailsTouchListener(InformationDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			activity.touchLastX = activity.touchDownX;
			activity.touchLastY = activity.touchDownY;
			break;
		case MotionEvent.ACTION_UP:
			// 水平向右滑动足够距离时返回
			if ((activity.touchLastX - activity.touchDownX) > 250
					&& Math.abs(activity.touchLastY - activity.touchDownY) < 50) {
				activity.goBack();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			activity.touchLastX = event.getX();
			activity.touchLastY = event.getY();
			break;
		}
		// Returning false leaves the event unconsumed, so the web view still scrolls and handles
		// taps.
		return false;
	}
}

/*
 * Toggles the player controls on each touch-down. Hidden controls become visible and restart the
 * progress timer, visible ones are hidden, and INVISIBLE is left as it is.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.MotionEvent;
import android.view.View;

class UserDubVideoDetailTouchListener implements View.OnTouchListener {

	final UserDubVideoDetailActivity activity;

    UserDubVideoDetailTouchListener(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.controlLayout.getVisibility() == View.GONE) {
				activity.controlLayout.setVisibility(View.VISIBLE);
				activity.startProgressTimer();
			} else if (activity.controlLayout.getVisibility() == View.VISIBLE) {
				activity.controlLayout.setVisibility(View.GONE);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}

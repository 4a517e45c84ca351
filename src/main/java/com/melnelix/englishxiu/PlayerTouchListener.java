/*
 * Toggles MediaPlayerActivity1's back, pause and progress controls on each touch-down and calls
 * resetIdleTimer, which works with the countdown that ControlsHideThread uses to hide them.
 */
package com.melnelix.englishxiu;

import android.view.MotionEvent;
import android.view.View;

import com.melnelix.englishxiu.utils.Logger;

class PlayerTouchListener implements View.OnTouchListener {
	final MediaPlayerActivity1 activity;
	
	PlayerTouchListener(MediaPlayerActivity1 activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		int action = arg1.getAction();
		Logger.info("tabtab", "event");
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			
			// The back button's visibility stands for all three controls; if it is INVISIBLE,
			// neither branch runs, but the timer is still reset.
			if (activity.backButton.getVisibility() == View.GONE) {
				activity.backButton.setVisibility(View.VISIBLE);
				activity.pauseButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.VISIBLE);
			} else if (activity.backButton.getVisibility() == View.VISIBLE) {
				activity.backButton.setVisibility(View.GONE);
				activity.pauseButton.setVisibility(View.GONE);
				activity.progressBar.setVisibility(View.GONE);
			}
			
			activity.resetIdleTimer();
			break;
		}


		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}

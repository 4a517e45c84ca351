/*
 * Self-rescheduling UI task that refreshes MediaPlayerActivity2's progress bar and time labels
 * from the MediaPlayer each second and saves the position to the play record.
 */
package com.melnelix.englishxiu;

import com.melnelix.englishxiu.utils.TimeUtils;

class ProgressUpdater implements Runnable {
	final MediaPlayerActivity2 activity;
	
	ProgressUpdater(MediaPlayerActivity2 activity) {
		this.activity = activity;
	}
	
	public void run() {
		if (!activity.released) {
			// Skipped while the user is seeking, so the refresh does not fight the drag.
			if (!activity.seeking) {
				activity.progressBar.setMax(activity.mediaPlayer.getDuration());
				activity.progressBar.setProgress(activity.mediaPlayer.getCurrentPosition());
				activity.currentTimeView.setText(TimeUtils.formatDuration(activity.mediaPlayer.getCurrentPosition()));
				activity.totalTimeView.setText(TimeUtils.formatDuration(activity.mediaPlayer.getDuration()));
			}
			
			if (activity.playRecordStore != null)
				activity.playRecordStore.updateProgress(activity.videoUrl, activity.mediaPlayer.getCurrentPosition());
			
			// Reposting itself keeps the loop going, and once released is set it stops posting.
			activity.uiHandler.postDelayed(this, 1000);
		}		
	}
}

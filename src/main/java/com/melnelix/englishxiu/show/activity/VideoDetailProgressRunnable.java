package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.TimeUtils;

class VideoDetailProgressRunnable implements Runnable {
	final VideoDetailActivity activity;

	VideoDetailProgressRunnable(VideoDetailActivity videoDetailActivity) {
		activity = videoDetailActivity;
	}

	@Override
	public void run() {
		// Stops rescheduling once released is true. While isReady is true it skips the UI
		// updates but keeps the 1000 ms loop.
		if (!activity.released) {
			if (!activity.isReady) {
				activity.seekBar.setMax(activity.mediaPlayer.getDuration());
				activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
				activity.durationView.setText(TimeUtils.formatDuration(activity.mediaPlayer.getDuration()));
				activity.currentTimeView.setText(TimeUtils.formatDuration(activity.mediaPlayer.getCurrentPosition()));
			}
			activity.handler.postDelayed(this, 1000);
		}
	}
}

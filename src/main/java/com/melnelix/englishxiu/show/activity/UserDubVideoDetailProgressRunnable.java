package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.TimeUtils;

/**
 * 播放器进度
 *
 */
class UserDubVideoDetailProgressRunnable implements Runnable {

	final UserDubVideoDetailActivity activity;

    UserDubVideoDetailProgressRunnable(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
	}

	@Override
	public void run() {
		// Reposts itself every 1000 ms until destroyed. While seeking is true it skips the bar
		// and time labels but keeps ticking.
		if (!activity.destroyed) {
			if (!activity.seeking) {
				activity.progressBar.setMax(activity.mMediaPlayer.getDuration());
				activity.progressBar.setProgress(activity.mMediaPlayer.getCurrentPosition());
				activity.mDurationTv.setText(TimeUtils.formatDuration(activity.mMediaPlayer.getDuration()));
				activity.mCurrentTimeTv.setText(TimeUtils.formatDuration(activity.mMediaPlayer.getCurrentPosition()));
			}
			activity.mHandler.postDelayed(this, 1000);
		}
	}
}

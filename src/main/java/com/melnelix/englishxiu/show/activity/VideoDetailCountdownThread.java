package com.melnelix.englishxiu.show.activity;

class VideoDetailCountdownThread extends Thread {
	final VideoDetailActivity activity;

	VideoDetailCountdownThread(VideoDetailActivity videoDetailActivity) {
		activity = videoDetailActivity;
	}

	@Override
	public void run() {
		// Counts loadStage down each second while seekPending is false. Controls hide only when it
		// lands exactly on 0.
		while (!activity.seekPending) {
			try {
				sleep(1000);
				activity.loadStage--;
				if (activity.loadStage == 0)
					activity.runOnUiThread(new VideoDetailHideControlsRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

package com.melnelix.englishxiu.show.activity;

class VideoDetailCountdownThread extends Thread {
	final VideoDetailActivity activity;

	VideoDetailCountdownThread(VideoDetailActivity videoDetailActivity) {
		activity = videoDetailActivity;
	}

	@Override
	public void run() {
		// Counts the countdown down each second while released is false. Controls hide only when it
		// lands exactly on 0.
		while (!activity.released) {
			try {
				sleep(1000);
				activity.countdown--;
				if (activity.countdown == 0)
					activity.runOnUiThread(new VideoDetailHideControlsRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

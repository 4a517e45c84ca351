package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.VideoPlayer2;

class UserDubVideoDetailPlayerReadyCallback implements VideoPlayer2.VideoReadyListener {

	final UserDubVideoDetailActivity activity;

    UserDubVideoDetailPlayerReadyCallback(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
	}

	/**
	 * Avatar and dub clicks are wired only once the player is ready, after hideLoading and
	 * scheduleRefresh, or on error.
	 */
	@Override
	public void onReady() {
		activity.hideLoading();
		activity.scheduleRefresh();
		activity.mUserAvartar.setOnClickListener(activity);
		activity.mWatchTv.setOnClickListener(activity);
	}
}

/*
 * On a playback error, wires the clicks of mUserAvartar and mWatchTv to the activity, as the ready
 * callback does, so these views respond even when playback fails.
 */
package com.melnelix.englishxiu.show.activity;

import android.media.MediaPlayer;

import com.melnelix.englishxiu.utils.VideoPlayer2;

class UserDubVideoDetailPlayerInfoCallback implements VideoPlayer2.VideoErrorListener {

	final UserDubVideoDetailActivity activity;

    UserDubVideoDetailPlayerInfoCallback(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
	}

	@Override
	public void onError(MediaPlayer mp, int what, int extra) {
		activity.mUserAvartar.setOnClickListener(activity);
		activity.mWatchTv.setOnClickListener(activity);
	}
}

/*
 * Opens the dub video detail screen for the id given at construction. Every click passes that same
 * stored videoId to UserDubVideoDetailActivity.createIntent.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Intent;
import android.view.View;

class VideoDetailDubClickListener implements View.OnClickListener {
	final VideoDetailActivity activity;
	final String videoId;

	VideoDetailDubClickListener(VideoDetailActivity videoDetailActivity, String videoId) {
		activity = videoDetailActivity;
		this.videoId = videoId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = UserDubVideoDetailActivity.createIntent(activity, videoId);
		activity.startActivity(intent);
	}
}

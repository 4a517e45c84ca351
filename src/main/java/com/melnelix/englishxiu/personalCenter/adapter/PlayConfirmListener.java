/*
 * Positive-button handler for the play dialog: it starts the media player on the video's URL with
 * the same arguments PlayClickListener uses for a direct play, then dismisses the dialog.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;

import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.personalCenter.model.Video;

class PlayConfirmListener implements DialogInterface.OnClickListener {
	final VideoAdapter adapter;
	final Video video;

	PlayConfirmListener(VideoAdapter adapter, Video video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.context.startActivity(MediaPlayerActivity2.createIntent(adapter.context, video.getUrl(), "NETWORK_VIDEO", -1));
		dialog.dismiss();
	}
}

/*
 * Positive-button handler for the download dialog, used for both new and paused videos; it hands
 * the video to startDownload in either case.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.melnelix.englishxiu.personalCenter.model.Video;

class QueueConfirmListener implements DialogInterface.OnClickListener {
	final VideoAdapter adapter;
	final Video video;

	QueueConfirmListener(VideoAdapter adapter, Video video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// startDownload changes the state, so remember whether this is a new download
		boolean isNew = "INIT".equals(video.getState());
		if(isNew) {
			// A new video gets the adapter's course before it is sent; only new videos get the
			// toast and a list redraw.
			video.setCourse(adapter.course);
		}

		adapter.startDownload(video);
		if(isNew) {
			Toast.makeText(adapter.context, "已加入下载队列", Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
		}

		dialog.dismiss();
	}
}

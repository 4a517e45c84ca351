/*
 * Negative-button handler for the download confirmation dialog: it only dismisses the dialog,
 * leaving the video's state and the adapter unchanged.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final VideoAdapter adapter;

	DownloadCancelListener(VideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

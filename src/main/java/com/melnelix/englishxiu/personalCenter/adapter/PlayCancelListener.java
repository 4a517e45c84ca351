/*
 * Negative-button handler for the play confirmation dialog; it only dismisses the dialog, so
 * nothing starts playing.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;

class PlayCancelListener implements DialogInterface.OnClickListener {
	final VideoAdapter adapter;

	PlayCancelListener(VideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Dialog button handler that opens the comparison screen from the player activity, using the
 * intent ComparisonActivity.createIntent builds, then dismisses the dialog.
 */
package com.melnelix.englishxiu;

import android.content.DialogInterface;

import com.melnelix.englishxiu.pay.activity.ComparisonActivity;

class ComparisonDialogListener implements DialogInterface.OnClickListener {
	//比较功能
	final MediaPlayerActivity2 activity;
	
	ComparisonDialogListener(MediaPlayerActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.startActivity(ComparisonActivity.createIntent(activity));
		arg0.dismiss();
	}
}

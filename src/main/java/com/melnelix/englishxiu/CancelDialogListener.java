/*
 * Dialog button handler that only dismisses the dialog; the activity it holds is not used on
 * click.
 */
package com.melnelix.englishxiu;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	CancelDialogListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Dismisses the dialog it belongs to when a button is pressed, without acting on the fragment it
 * was given.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final InProgressCoursesFragment fragment;

	CancelDialogListener(InProgressCoursesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

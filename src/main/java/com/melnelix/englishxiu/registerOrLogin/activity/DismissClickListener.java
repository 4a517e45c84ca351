/*
 * Button listener that closes the dialog it belongs to, whichever button was pressed.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	DismissClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

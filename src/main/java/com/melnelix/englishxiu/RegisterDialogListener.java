/*
 * Dialog button handler that opens the registration screen from MediaPlayerActivity2, passing an
 * empty string to RegisterActivity.createIntent, then dismisses the dialog.
 */
package com.melnelix.englishxiu;

import android.content.DialogInterface;

import com.melnelix.englishxiu.registerOrLogin.activity.RegisterActivity;

class RegisterDialogListener implements DialogInterface.OnClickListener {
	//注册功能
	final MediaPlayerActivity2 activity;
	
	RegisterDialogListener(MediaPlayerActivity2 activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		activity.startActivity(RegisterActivity.createIntent(activity,""));
		arg0.dismiss();
	}
}

/*
 * Turns a view click on the dialog's negative button into a call to the Builder's DialogInterface
 * listener, passing the dialog and BUTTON_NEGATIVE.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeClickListener(CustomDialog.Builder builder,CustomDialog dialog){
		this.builder = builder;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		// create() installs this only when negativeListener is non-null.
		builder.negativeListener.onClick(dialog,
				DialogInterface.BUTTON_NEGATIVE);
	}
	
}

/*
 * Forwards a click on the dialog's click area to the builder's positive listener as
 * BUTTON_POSITIVE with the dialog; create attaches it only when that listener is non-null.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener{

	final MessageDialog.Builder builder;
	final MessageDialog dialog;
	
	PositiveClickListener(MessageDialog.Builder builder,MessageDialog dialog){
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}

}

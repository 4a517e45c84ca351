/*
 * Turns a view click on the dialog's positive button into a call to the Builder's DialogInterface
 * listener, passing the dialog and BUTTON_POSITIVE.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener2 implements android.view.View.OnClickListener {
	final  CustomDialog.Builder builder;
	final  CustomDialog dialog;

	PositiveClickListener2( CustomDialog.Builder builder, CustomDialog dialog){
		this.builder = builder;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		// create() installs this only when positiveListener is non-null.
		builder.positiveListener.onClick(dialog,
				DialogInterface.BUTTON_POSITIVE);
	}
	
}

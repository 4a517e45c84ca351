/*
 * A dialog in the shared dialog style that only shows the loading-more layout; it has no timer or
 * animation control, and onStop just defers to Dialog.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melnelix.englishxiu.R;

public class LoadingMoreDialog extends Dialog{

	public LoadingMoreDialog(Context context) {
		super(context,R.style.dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_more);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}

/*
 * Leaves the guide for IndexActivity and finishes MainActivity, so the back key does not return to
 * the guide.
 */
package com.melnelix.englishxiu;

import android.content.Intent;
import android.view.View;

class SkipToIndexListener implements View.OnClickListener {
	final MainActivity activity;
	
	SkipToIndexListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, IndexActivity.class);
		activity.startActivity(i);
		activity.finish();
	}
}

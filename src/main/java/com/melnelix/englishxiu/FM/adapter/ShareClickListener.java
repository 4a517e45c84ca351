package com.melnelix.englishxiu.FM.adapter;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final FinishedAdapter adapter;
	
	ShareClickListener(FinishedAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
        // Shares the current playing item, not necessarily this row.
        adapter.shareListen();
    }
}

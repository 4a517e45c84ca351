/*
 * Share-button handler that passes the row's listen id to FinishedAdapter.shareListen, where -1
 * only shows a prompt and any other id posts a share request.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.view.View;

import com.melnelix.englishxiu.FM.modle.FMEntity;

class ShareClickListener implements View.OnClickListener {
	final FinishedAdapter adapter;
	final FMEntity entity;
	
	ShareClickListener(FinishedAdapter adapter, FMEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
        adapter.shareListen(entity.getListen_id());
    }
}

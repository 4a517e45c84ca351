/*
 * Handles a tap on one online-list row by starting FMPlayService with GET_NEW_FM, passing the
 * row's listen id, the adapter's language and the row position. The adapter's context and language
 * are read at click time.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.FM.modle.OnLineEntity;
import com.melnelix.englishxiu.FM.service.FMPlayService;

class ItemClickListener implements View.OnClickListener {
	final OnLineListAdapter adapter;
	final OnLineEntity entity;
	final int position;

	ItemClickListener(final OnLineListAdapter adapter, OnLineEntity entity, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, FMPlayService.class);
		intent.setAction("FMPlayService.GET_NEW_FM");
		intent.putExtra("FMPlayService.FM_ID", entity.getListen_id());
		intent.putExtra("FMPlayService.LANGUAGE", adapter.language);
		intent.putExtra("FMPlayService.ON_LINE_PLAY_LIST_POSITION", position);
		adapter.context.startService(intent);
	}
}

/*
 * Row tap handler for finished downloads that starts FMPlayService with the local-play-init
 * action, passing the entity's listen id and the row's list position as extras.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMPlayService;

class PlayClickListener implements View.OnClickListener {
	final FinishedAdapter adapter;
	final FMEntity entity;
	final int position;
	
	PlayClickListener(FinishedAdapter adapter, FMEntity entity, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
        Intent i = new Intent(adapter.context, FMPlayService.class);
        i.setAction("FMPlayService.LOCAL_PLAY_INIT");
        i.putExtra("FMPlayService.LOCAL_PLAY_ID", entity.getListen_id());
        // The position is the one captured when the row was bound, so it matches the list as it
        // stood at that bind.
        i.putExtra("FMPlayService.LOCAL_PLAY_LIST_POSITION", position);
        adapter.context.startService(i);
    }
}

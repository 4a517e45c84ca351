/*
 * Cover tap handler for a download row that sends FMDownloadService the START_OR_PAUSE action with
 * the row's FMEntity. Whether to start or pause is not chosen here; the intent carries only the
 * entity.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMDownloadService;

class StartPauseClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final FMEntity entity;
	
	StartPauseClickListener(DownloadAdapter adapter, FMEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
        Intent startOrPauseIntent = new Intent(adapter.context, FMDownloadService.class);
        startOrPauseIntent.setAction("FMDownloadService.START_OR_PAUSE");
        startOrPauseIntent.putExtra("FMDownloadService.FM_ENTITY", entity);
        adapter.context.startService(startOrPauseIntent);
    }
}

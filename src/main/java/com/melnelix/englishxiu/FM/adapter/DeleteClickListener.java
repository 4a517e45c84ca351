/*
 * Delete-icon handler for a download row that starts FMDownloadService with the DELETE action and
 * the row's FMEntity as an extra, so the service removes that download.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMDownloadService;

class DeleteClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final FMEntity entity;
	
	DeleteClickListener(DownloadAdapter adapter, FMEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
        // Nothing is sent while the adapter's list is empty.
        if (adapter.items.size() > 0) {
            Intent deleteIntent = new Intent(adapter.context, FMDownloadService.class);
            deleteIntent.setAction("FMDownloadService.DELETE");
            deleteIntent.putExtra("FMDownloadService.FM_ENTITY", entity);
            adapter.context.startService(deleteIntent);
        }
    }
}

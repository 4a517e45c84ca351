/*
 * Deletes a finished download: its cover and audio files on storage, its row in the adapter's list
 * and its database record by listen id, then refreshes the list.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.view.View;

import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.modle.FMEntity;

import java.io.File;

class FileDeleteClickListener implements View.OnClickListener {
	final FinishedAdapter adapter;
	final FMEntity entity;
	final int position;
	
	FileDeleteClickListener(FinishedAdapter adapter, FMEntity entity, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
        File sdDir = new File(entity.getLocalCoverPath());

        File filesArr = new File(entity.getLocalVoicePath());
        if (sdDir.exists()) {
            sdDir.delete();
        }
        if (filesArr.exists())
            filesArr.delete();
        // The size check keeps remove off an empty list; position is the one captured when the row
        // was bound.
        if (adapter.items.size() >= 1)
            adapter.items.remove(position);
        FMInfoDao.getInstance(adapter.context).delete2(entity.getListen_id());
        adapter.notifyDataSetChanged();
    }
}

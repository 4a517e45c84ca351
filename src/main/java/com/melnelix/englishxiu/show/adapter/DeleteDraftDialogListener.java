/*
 * Confirms deleting an unuploaded dub: drops the entry at position from the UnuploadedDubAdapter's
 * list, deletes its video file and its database row by path, then redraws and closes the dialog.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.DialogInterface;

import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.model.DubResultEntity;

import java.io.File;

class DeleteDraftDialogListener implements DialogInterface.OnClickListener {
    final int position;
    final UnuploadedDubAdapter owner;

    DeleteDraftDialogListener(UnuploadedDubAdapter adapter, int i) {
        this.owner = adapter;
        this.position = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The path comes from the removed entry so both deletions below use the same value.
        String path = this.owner.entities.remove(this.position).getVideo_path();
        new File(path).delete();
        DubResultDao.getInstance(this.owner.context).deleteByPath(path);
        this.owner.notifyDataSetChanged();
        dialog.dismiss();
    }
}

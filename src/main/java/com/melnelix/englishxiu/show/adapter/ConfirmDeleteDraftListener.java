/*
 * Confirms a draft deletion: removes the draft at index i from the DraftsAdapter's list, deletes
 * that draft's folder on disk, then redraws and closes the dialog.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.DialogInterface;

import com.melnelix.englishxiu.show.model.DraftsBoxEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.FileUtils;

import java.io.File;

class ConfirmDeleteDraftListener implements DialogInterface.OnClickListener {
    final int i;
    final DraftsAdapter owner;

    ConfirmDeleteDraftListener(DraftsAdapter adapter, int i) {
        this.owner = adapter;
        this.i = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Removing first yields the entity whose video id names the folder, e.g. id 57 gives
        // DRAFTS_DIR + "57".
        int video_id = this.owner.drafts.remove(this.i).getVideo_id();
        FileUtils.deleteRecursively(new File(AppUtils.DRAFTS_DIR + video_id));
        this.owner.notifyDataSetChanged();
        dialog.dismiss();
    }
}

/*
 * Handles a choice in DubActivity's exit dialog. Item 1 saves a video record for the current video
 * and then finishes. Item 2 finishes without saving. Any other item only closes the dialog.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

class DubActionDialogListener implements AdapterView.OnItemClickListener {
    final DubActivity activity;

    DubActionDialogListener(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            activity.saveVideoRecord(activity.videoId);
            activity.finish();
        } else if (position == 2) {
            activity.finish();
        }
        activity.exitDialog.dismiss();
    }
}

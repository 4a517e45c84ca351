/*
 * Opens the share dialog whichever button is clicked, with a message giving the time used as 30
 * minus remainingTime. For example, 30 - 12 = 18 seconds.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.DialogInterface;

class ListenShowResultDialogListener implements DialogInterface.OnClickListener {

    final ListenShowActivity activity;

    ListenShowResultDialogListener(ListenShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showShareDialog(activity, null, false, "我仅用了" + (30 - activity.remainingTime) + "秒完成了听力挑战，你也来试试吧~");
    }
}

/*
 * Dialog button handler for the level screen that only dismisses the dialog; the activity
 * reference it holds is not used.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ChallengeLevelActivity activity;

    DismissClickListener(ChallengeLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

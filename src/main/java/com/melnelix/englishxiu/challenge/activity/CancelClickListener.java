package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FilghtActivity activity;

    CancelClickListener(FilghtActivity This) {
        activity = This;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

/*
 * Click handler that opens the log screen's filter popup, anchored at the clicked view.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;

class LogClickListener implements View.OnClickListener {
    final ChallengeLogActivity activity;

    LogClickListener(ChallengeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showChoicePopup(v);
    }
}

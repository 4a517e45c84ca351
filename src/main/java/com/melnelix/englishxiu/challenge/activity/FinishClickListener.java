/*
 * Click handler that closes the count screen by finishing the activity passed to its constructor.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ChallengeCountActivity activity;

    FinishClickListener(ChallengeCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

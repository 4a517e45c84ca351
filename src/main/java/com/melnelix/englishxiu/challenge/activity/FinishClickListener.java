package com.melnelix.englishxiu.challenge.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ChallengeCountActivity activity;

    FinishClickListener(ChallengeCountActivity This) {
        activity = This;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

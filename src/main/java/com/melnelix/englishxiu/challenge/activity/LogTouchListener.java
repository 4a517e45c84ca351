package com.melnelix.englishxiu.challenge.activity;

import android.view.MotionEvent;
import android.view.View;

class LogTouchListener implements View.OnTouchListener {
    final ChallengeLogActivity activity;

    LogTouchListener(ChallengeLogActivity This) {
        activity = This;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}

/*
 * Touch handler for the log screen that inspects nothing and returns false, so every touch passes
 * on to normal handling.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.MotionEvent;
import android.view.View;

class LogTouchListener implements View.OnTouchListener {
    final ChallengeLogActivity activity;

    LogTouchListener(ChallengeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}

/*
 * Touch listener that returns false for every event, so the touch is not consumed and the view's
 * normal handling, such as click detection, still runs.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.MotionEvent;
import android.view.View;

class WrongBookTouchListener implements View.OnTouchListener {
    final MyWrongBookActivity activity;

    WrongBookTouchListener(MyWrongBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

/*
 * Touch interceptor for the rank screen's category popup that returns false, leaving every touch
 * to the popup's usual handling.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    final RankActivity activity;

    PopupTouchListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}

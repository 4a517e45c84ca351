/*
 * Touch interceptor for the statement popup. It returns false for every event, so no touch is
 * consumed here.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
    final TopicAdapter adapter;

    NoopTouchListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

/*
 * Toggles DubActivity's overlay on each ACTION_DOWN. If the widget layout is gone, it and the back
 * button are shown and playback starts. If the layout is visible, both are hidden. Other touch
 * actions change nothing.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.MotionEvent;
import android.view.View;

class DubTouchToggleListener implements View.OnTouchListener {
    final DubActivity activity;

    DubTouchToggleListener(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.widgetLayout.getVisibility() == View.GONE) {
                    activity.backButton.setVisibility(View.VISIBLE);
                    activity.widgetLayout.setVisibility(View.VISIBLE);
                    activity.startPlayback();
                } else if (activity.widgetLayout.getVisibility() == View.VISIBLE) {
                    activity.backButton.setVisibility(View.GONE);
                    activity.widgetLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

/*
 * Toggles VideoDetailActivity's controls on each ACTION_DOWN. If the widget layout is gone, it and
 * the back view become visible and the progress thread starts. If the layout is visible, both are
 * hidden. Other actions change nothing.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchToggleListener implements View.OnTouchListener {
    final VideoDetailActivity activity;

    VideoTouchToggleListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.widgetLayout.getVisibility() == View.GONE) {
                    activity.backView.setVisibility(View.VISIBLE);
                    activity.widgetLayout.setVisibility(View.VISIBLE);
                    activity.startProgressThread();
                } else if (activity.widgetLayout.getVisibility() == View.VISIBLE) {
                    activity.backView.setVisibility(View.GONE);
                    activity.widgetLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

/*
 * Toggles the dub player's control layout for DubResultActivity each time a finger goes down on
 * the view this listener is attached to.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.MotionEvent;
import android.view.View;

class DubTouchListener implements View.OnTouchListener {

    final DubResultActivity activity;

    DubTouchListener(DubResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            default:
                break;
            // A tap toggles the controls, and showing them
            // also starts playback. INVISIBLE is left unchanged.
            case MotionEvent.ACTION_DOWN:
                if (activity.widgetLayout.getVisibility() == View.GONE) {
                    activity.widgetLayout.setVisibility(View.VISIBLE);
                    activity.startPlayback();
                } else if (activity.widgetLayout.getVisibility() == View.VISIBLE) {
                    activity.widgetLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Returning false means the touch is not consumed here, so the view's own onTouchEvent
        // still runs after this listener.
        return false;
    }
}

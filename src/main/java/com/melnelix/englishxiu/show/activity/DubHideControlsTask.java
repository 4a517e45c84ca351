/*
 * Hides the dub player's control layout on the UI thread once DubCountdownThread's countdown
 * reaches zero.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

class DubHideControlsTask implements Runnable {

    final DubCountdownThread timer;

    DubHideControlsTask(DubCountdownThread timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.widgetLayout.setVisibility(View.GONE);
    }
}

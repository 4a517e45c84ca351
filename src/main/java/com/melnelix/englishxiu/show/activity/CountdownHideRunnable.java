/*
 * Hides DubActivity's widget layout and back button. DubCountdownThread2 posts it to the UI thread
 * when the countdown reaches zero, because view changes must happen on that thread.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

class CountdownHideRunnable implements Runnable {
    final DubCountdownThread2 countdownThread;

    CountdownHideRunnable(DubCountdownThread2 countdownThread) {
        this.countdownThread = countdownThread;
    }

    @Override
    public void run() {
        countdownThread.activity.widgetLayout.setVisibility(View.GONE);
        countdownThread.activity.backButton.setVisibility(View.GONE);
    }
}

/*
 * Decrements DubActivity.countdown once a second until the activity is marked destroyed, and hides
 * the controls on the UI thread at zero.
 */
package com.melnelix.englishxiu.show.activity;

class DubCountdownThread2 extends Thread {
    final DubActivity activity;

    DubCountdownThread2(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.destroyed) {
            try {
                sleep(1000);
                activity.countdown--;
                // The check is for exactly zero, so the hide fires once; later ticks go negative
                // and never match.
                if (activity.countdown == 0) {
                    activity.runOnUiThread(new CountdownHideRunnable(this));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runs DubActivity.mixAndFinish on a background thread so the caller does not wait for the mix.
 */
package com.melnelix.englishxiu.show.activity;

class DubWorkerThread extends Thread {
    final DubActivity activity;

    DubWorkerThread(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mixAndFinish();
    }
}

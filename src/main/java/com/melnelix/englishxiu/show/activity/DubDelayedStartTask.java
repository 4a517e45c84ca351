/*
 * Defers a call to DubActivity.setupPlayback for the given path. The call is skipped if the
 * activity was destroyed before this runs.
 */
package com.melnelix.englishxiu.show.activity;

class DubDelayedStartTask implements Runnable {
    final DubActivity activity;
    final String path;

    DubDelayedStartTask(DubActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.setupPlayback(path);
        }
    }
}

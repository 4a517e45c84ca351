/*
 * DubPlaybackLoopTask posts this through the activity's handler after a loop seek, so
 * updateProgress runs on the handler's thread.
 */
package com.melnelix.englishxiu.show.activity;

class DubLoopRestartTask implements Runnable {
    final DubPlaybackLoopTask loopTask;

    DubLoopRestartTask(DubPlaybackLoopTask loopTask) {
        this.loopTask = loopTask;
    }

    @Override
    public void run() {
        loopTask.activity.updateProgress();
    }
}

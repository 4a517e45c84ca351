/*
 * Timer task that keeps recording-mode playback looping inside the current segment. It uses
 * lastPosition as a rough counter of how long it has been since the last seek back.
 */
package com.melnelix.englishxiu.show.activity;

import java.util.TimerTask;

class DubPlaybackLoopTask extends TimerTask {
    final DubActivity activity;

    DubPlaybackLoopTask(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Seeks back to the segment start once playback leaves the current segment
        if (!activity.destroyed && activity.videoPlayer.isRecording()) {
            // The lastPosition guard stops a seek from firing again right after the last one. The
            // counter restarts at 0 and gains 55 per run, so the check sees 55, 110, and so on.
            // The 19th run after a seek (19 × 55 = 1045) is the first that can seek again.
            if ((activity.mediaPlayer.getCurrentPosition() > activity.segmentEnd
                    || activity.mediaPlayer.getCurrentPosition() < activity.segmentStart)
                    && activity.lastPosition >= 1000) {
                activity.mediaPlayer.seekTo(activity.segmentStart);
                activity.handler.post(new DubLoopRestartTask(this));
                activity.lastPosition = 0;
            }
            activity.lastPosition += 55;
        }
    }
}

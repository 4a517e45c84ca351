/*
 * Creates a VideoPlayer2 for the result video on the activity's surface and stores it in
 * activity.player. It then calls initPlayer and startPlayback, in that order.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.VideoPlayer2;

class MergeStartTask implements Runnable {
    final DubResultActivity activity;

    MergeStartTask(DubResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player = new VideoPlayer2(activity.dubDetail.getResultVideoPath(), activity.videoSurface);
        activity.initPlayer();
        activity.startPlayback();
    }
}

/*
 * When VideoPlayer2 reports the video is ready, VideoDetailActivity hides its loading view and
 * calls updateProgressDelayed.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.VideoPlayer2;

class VideoMergeListener implements VideoPlayer2.VideoReadyListener {
    final VideoDetailActivity activity;

    VideoMergeListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.hideLoading();
        activity.updateProgressDelayed();
    }
}

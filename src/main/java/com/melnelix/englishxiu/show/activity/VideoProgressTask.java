/*
 * Timer task that calls showKeyboard on VideoDetailActivity's dialogBuilder; it does nothing with
 * video progress.
 */
package com.melnelix.englishxiu.show.activity;

import java.util.TimerTask;

class VideoProgressTask extends TimerTask {
    final VideoDetailActivity activity;

    VideoProgressTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialogBuilder.showKeyboard();
    }
}

/*
 * When the VideoPlayer reports it is prepared, DubActivity's loading indicator is hidden.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.VideoPlayer;

class DubActionListener implements VideoPlayer.PlayerListener {
    final DubActivity activity;

    DubActionListener(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.hideLoading();
    }
}

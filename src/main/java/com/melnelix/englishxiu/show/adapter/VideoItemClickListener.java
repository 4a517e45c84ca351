/*
 * Opens the video detail screen for the video id captured when a video cell of ShowPairAdapter was
 * bound, starting it from that adapter's context.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.show.activity.VideoDetailActivity;

class VideoItemClickListener implements View.OnClickListener {
    final ShowPairAdapter adapter;
    final String videoId;

    VideoItemClickListener(ShowPairAdapter adapter, String videoId) {
        this.adapter = adapter;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = VideoDetailActivity.createIntent(adapter.context, videoId);
        adapter.context.startActivity(intent);
    }
}

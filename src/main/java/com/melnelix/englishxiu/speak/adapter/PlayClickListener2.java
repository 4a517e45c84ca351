/*
 * Normal-play click for one statement row. It stops collectHelper if it is playing, then logs the
 * play with code 3 through uploadPlayLog, but only when neither slowPlayer nor audioPlayer is
 * busy.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;

import com.melnelix.englishxiu.utils.ToastUtils;

class PlayClickListener2 implements View.OnClickListener {
    final TopicAdapter adapter;
    final String statementId;
    final int position;

    PlayClickListener2(TopicAdapter adapter, String statementId, int position)
    {
        this.adapter = adapter;
        this.statementId = statementId;
        this.position = position;
    }

    public void onClick(View v)
    {
        if ((this.adapter.collectHelper != null) && (this.adapter.collectHelper.isPlaying())) {
            this.adapter.collectHelper.stop();
        }
        // If either player is still playing, the click is turned away with a toast rather than
        // queued.
        if ((!this.adapter.slowPlayer.isPlaying()) && (!this.adapter.audioPlayer.isPlaying())) {
            this.adapter.uploadPlayLog(this.statementId, this.position, 3);
        } else {
            ToastUtils.showToast(this.adapter.context, "客官别急，听完一个再一个~");
        }
    }
}

/*
 * Click handler for a row's normal-play icon. It first stops the SoundPlayer in collectHelper if
 * that is playing. Then, only when neither the slow player nor the normal player is busy, it sends
 * the play log with what code 1, the code PlayerHandler routes to playResponse. Otherwise it shows
 * a wait toast.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;

import com.melnelix.englishxiu.utils.ToastUtils;

final class PlayClickListener implements View.OnClickListener {
    final   int         position;
    final   String      statementId;
    final   TopicAdapter adapter;

    PlayClickListener(TopicAdapter adapter, String statementId, int position) {
        this.adapter = adapter;
        this.statementId = statementId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.collectHelper != null) {
            if (adapter.collectHelper.isPlaying()) {
                adapter.collectHelper.stop();
            }
        }
        if (!adapter.slowPlayer.isPlaying() && !adapter.audioPlayer.isPlaying()) {
            adapter.uploadPlayLog(statementId, position, 1);
        } else {
            ToastUtils.showToast(adapter.context, "客官别急，听完一个再一个~");
        }
    }
}

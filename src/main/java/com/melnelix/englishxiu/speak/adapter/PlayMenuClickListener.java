/*
 * Popup "play" listener. It first ends any normal or slow playback through the adapter's finish
 * methods, so those rows reset. It then stores the SoundPlayer instance in collectHelper, plays
 * the statement id with it and dismisses the popup. Keeping that player in collectHelper lets
 * PlayClickListener and release stop it later.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.melnelix.englishxiu.utils.SoundPlayer;

final class PlayMenuClickListener implements View.OnClickListener {
    final   PopupWindow popupWindow;
    final   int         position;
    final   String      statementId;
    final   TopicAdapter adapter;

    PlayMenuClickListener(TopicAdapter adapter, int position,
                          String statementId, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.position = position;
        this.statementId = statementId;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (adapter.audioPlayer.isPlaying()) {
            adapter.onNormalPlayFinished(position);
        }
        if (adapter.slowPlayer.isPlaying()) {
            adapter.onSlowPlayFinished(position);
        }
        adapter.collectHelper = SoundPlayer
                .getInstance(adapter.context);
        adapter.collectHelper.play(statementId);
        popupWindow.dismiss();
    }
}

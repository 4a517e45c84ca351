/*
 * Polling Runnable for normal playback progress. While the row's entity is marked playing, it
 * copies the player's position and duration into the entity, refreshes the list and reposts itself
 * 300 ms later. Once the playing flag is cleared, as onNormalPlayFinished does, the loop stops.
 */
package com.melnelix.englishxiu.speak.adapter;

import com.melnelix.englishxiu.speak.model.TopicEntity;

final class ProgressUpdateTask implements Runnable {
    final int          position;
    final TopicAdapter adapter;

    ProgressUpdateTask(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        if (this.adapter.audioPlayer != null) {
            TopicEntity entity = this.adapter.topics.get(this.position);
            if (entity.isPlaying()) {
                entity.setProgress(this.adapter.audioPlayer.getPosition());
                entity.setMax(this.adapter.audioPlayer.getDuration());
                this.adapter.notifyDataSetChanged();
                this.adapter.handler.postDelayed(this, 300L);
            }
        }
    }
}

/*
 * Runnable posted by TopicAdapter.onStart when normal playback begins. It marks that row's entity
 * as playing and refreshes the list, so the row's progress ring replaces its play icon.
 */
package com.melnelix.englishxiu.speak.adapter;

import com.melnelix.englishxiu.speak.model.TopicEntity;

final class SetPlayingTask implements Runnable {
    final int          position;
    final TopicAdapter adapter;

    SetPlayingTask(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        this.adapter.topics.get(this.position).setPlaying(true);
        this.adapter.notifyDataSetChanged();
    }
}

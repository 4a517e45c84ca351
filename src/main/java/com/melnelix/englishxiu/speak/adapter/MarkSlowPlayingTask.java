/*
 * Runnable posted by TopicAdapter.onStart2. It flags the row at the stored position as
 * slow-playing and refreshes the list, so the row's slow progress ring replaces the slow icon.
 */
package com.melnelix.englishxiu.speak.adapter;

import com.melnelix.englishxiu.speak.model.TopicEntity;

final class MarkSlowPlayingTask implements Runnable {
    final int          position;
    final TopicAdapter adapter;

    MarkSlowPlayingTask(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        this.adapter.topics.get(this.position).setPlayingSlow(true);
        this.adapter.notifyDataSetChanged();
    }
}

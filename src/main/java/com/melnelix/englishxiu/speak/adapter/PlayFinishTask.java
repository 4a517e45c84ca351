/*
 * Runnable posted by TopicAdapter.onComplete2. It logs the event and calls onSlowPlayFinished,
 * which stops the slow player and clears the row's slow state.
 */
package com.melnelix.englishxiu.speak.adapter;

import com.melnelix.englishxiu.utils.Logger;

final class PlayFinishTask implements Runnable {
    final int          position;
    final TopicAdapter adapter;

    PlayFinishTask(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        Logger.info("tabtab_TopicTypeAdapter", "onplayfinish");
        this.adapter.onSlowPlayFinished(this.position);
    }
}

/*
 * Runnable posted by TopicAdapter.onProgress. It copies the slow player's progress and maximum
 * into the row's entity on the handler's thread, then refreshes the list. Both values are cast to
 * int first, so values beyond int range wrap.
 */
package com.melnelix.englishxiu.speak.adapter;

import com.melnelix.englishxiu.speak.model.TopicEntity;

final class UpdateSlowProgressTask implements Runnable {
    final int          position;
    final long         progressSlow;
    final long         maxSlow;
    final TopicAdapter adapter;

    UpdateSlowProgressTask(TopicAdapter adapter, int position, long maxSlow, long progressSlow) {
        this.adapter = adapter;
        this.position = position;
        this.maxSlow = maxSlow;
        this.progressSlow = progressSlow;
    }

    @Override
    public void run() {
        TopicEntity entity = this.adapter.topics.get(this.position);
        entity.setMaxSlow((int) this.maxSlow);
        entity.setProgressSlow((int) this.progressSlow);
        this.adapter.notifyDataSetChanged();
    }
}

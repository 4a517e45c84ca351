/*
 * Runnable that playResponse schedules 3000 ms after normal playback starts; it calls
 * showVipDialog.
 */
package com.melnelix.englishxiu.speak.adapter;

final class ShowVipDialogDelayedTask implements Runnable {
    final TopicAdapter adapter;

    ShowVipDialogDelayedTask(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.showVipDialog();
    }
}

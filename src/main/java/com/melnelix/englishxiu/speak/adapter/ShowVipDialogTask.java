/*
 * Runnable that handleSlowPlayResponse schedules 3000 ms ahead; it calls showVipDialog.
 */
package com.melnelix.englishxiu.speak.adapter;

final class ShowVipDialogTask implements Runnable {
    final TopicAdapter adapter;

    ShowVipDialogTask(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.showVipDialog();
    }
}

/*
 * Redraws the DubAdapter's rows when run; posted after playback of a take completes.
 */
package com.melnelix.englishxiu.show.adapter;

class NotifyRunnable implements Runnable {
    final DubAdapter owner;

    NotifyRunnable(DubAdapter adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.notifyDataSetChanged();
    }
}

/*
 * Redraws the DubAdapter's rows when run; posted from onStart2 once playback begins.
 */
package com.melnelix.englishxiu.show.adapter;

class RefreshRunnable implements Runnable {
    final DubAdapter owner;

    RefreshRunnable(DubAdapter adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.notifyDataSetChanged();
    }
}

/*
 * Turns the owning RankFragment's refresh indicator on, and skips the call when refreshLayout has
 * not been assigned yet.
 */
package com.melnelix.englishxiu.show.dub;

class RefreshRunnable implements Runnable {
    final RankFragment owner;

    RefreshRunnable(RankFragment rankFragment) {
        this.owner = rankFragment;
    }

    @Override
    public void run() {
        if (this.owner.refreshLayout != null) {
            this.owner.refreshLayout.setRefreshing(true);
        }
    }
}

/*
 * Background poller for a CtrListView: while reboundEnabled stays true, it asks the list to
 * rebound every 100 ms unless isTouching is set.
 */
package com.melnelix.englishxiu.utils;

class AutoScrollThread extends Thread {
    final CtrListView listView;

    AutoScrollThread(CtrListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {

        while (listView.reboundEnabled) {

            if (!listView.isTouching) {
                listView.startRebound();
            }
            // An interrupt only logs, and the loop continues until reboundEnabled turns false.
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

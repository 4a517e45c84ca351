/*
 * Scrolls a CtrListView over 100 ms so its first visible item sits flush at the top, clears
 * reboundOffset and reports that position to any rebound listener.
 */
package com.melnelix.englishxiu.utils;

class ScrollToFirstRunnable implements Runnable {
    final CtrListView listView;

    ScrollToFirstRunnable(CtrListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.smoothScrollToPositionFromTop(listView.getFirstVisiblePosition(), 0, 100);
        listView.reboundOffset = 0;
        if (listView.reboundListener != null) {
            listView.reboundListener.onRebound(listView.getFirstVisiblePosition());
        }
    }
}

/*
 * Advances a CtrListView by one item, e.g. from first visible 3 to 4, scrolling it flush to the
 * top over 100 ms, then clears reboundOffset and reports the new position.
 */
package com.melnelix.englishxiu.utils;

class ScrollToNextRunnable implements Runnable {
    final CtrListView listView;

    ScrollToNextRunnable(CtrListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.smoothScrollToPositionFromTop(listView.getFirstVisiblePosition() + 1, 0, 100);
        listView.reboundOffset = 0;
        if (listView.reboundListener != null) {
            listView.reboundListener.onRebound(listView.getFirstVisiblePosition() + 1);
        }
    }
}

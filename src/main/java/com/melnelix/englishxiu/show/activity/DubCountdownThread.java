package com.melnelix.englishxiu.show.activity;

class DubCountdownThread extends Thread {

    final DubResultActivity activity;

    DubCountdownThread(DubResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Counts the countdown down once a second off the UI thread. The loop ends only when released is set.
     */
    @Override
    public void run() {
        while (!activity.released) {
            try {
                Thread.sleep(1000L);
                activity.countdown--;
                // Hiding fires only on the tick that reaches exactly 0.
                if (activity.countdown == 0) {
                    activity.runOnUiThread(new DubHideControlsTask(this));
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop goes on.
                e.printStackTrace();
            }
        }
    }
}

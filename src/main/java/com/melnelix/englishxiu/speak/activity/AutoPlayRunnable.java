/*
 * Delayed task from SpeakCollectActivity that calls the adapter's showVipDialog, but only while
 * the activity is not yet destroyed.
 */
package com.melnelix.englishxiu.speak.activity;

class AutoPlayRunnable implements Runnable {
    final SpeakCollectActivity activity;

    AutoPlayRunnable(SpeakCollectActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (!this.activity.destroyed)
            this.activity.adapter.showVipDialog();
    }
}

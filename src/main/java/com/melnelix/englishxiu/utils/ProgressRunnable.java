/*
 * Advances the owner's recording position by 100 every 100 ms, reports each step, and clears
 * recording once position passes target.
 */
package com.melnelix.englishxiu.utils;

class ProgressRunnable implements Runnable {
    final int target;
    final AudioController owner;
    final int what;

    ProgressRunnable(AudioController owner, int milliseconds, int what) {
        this.owner = owner;
        this.target = milliseconds;
        this.what = what;
    }

    @Override
    public void run() {
        if (owner.recording) {
            // With target 300 and a start of 0, it reports 100, 200, 300 and 400, then stops on
            // the next tick.
            if (owner.position <= target) {
                owner.position += 100;
                if (owner.recordListener != null) {
                    owner.recordListener.onRecordProgress(owner.position, target, what);
                }
                owner.handler.postDelayed(this, 100);
            } else {
                owner.recording = false;
            }
        }
    }
}

package com.melnelix.englishxiu.utils;

class ProgressRunnable implements Runnable {
    final int target;
    final AudioController owner;
    final int step;

    ProgressRunnable(AudioController audioController, int i, int totalTime) {
        this.owner = audioController;
        this.target = i;
        this.step = totalTime;
    }

    @Override
    public void run() {
        if (owner.recording) {
            if (owner.position <= target) {
                owner.position += 100;
                if (owner.recordListener != null) {
                    owner.recordListener.onRecordFinish(owner.position, target, step);
                }
                owner.handler.postDelayed(this, 100);
            } else {
                owner.recording = false;
            }
        }
    }
}

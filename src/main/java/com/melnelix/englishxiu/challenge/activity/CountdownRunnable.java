/*
 * One-second countdown for the flight screen that reposts itself on the activity handler and does
 * nothing once the activity is marked exited.
 */
package com.melnelix.englishxiu.challenge.activity;

class CountdownRunnable implements Runnable {
    final FilghtActivity activity;

    CountdownRunnable(FilghtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!(activity.exited))
            if (activity.time > 0) {
                activity.timeText.setText("" + (--activity.time));
                activity.handler.postDelayed(this, 1000);
            } else
                activity.finishExam();
    }

}

/*
 * Closes DubActivity's progress dialog and shows a synthesis-failure toast. As a Runnable, a
 * worker thread can post it to the UI thread.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.ToastUtils;

class SynthesisFailureReportTask implements Runnable {
    final DubActivity activity;

    SynthesisFailureReportTask(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        ToastUtils.showToast(activity, "合成失败");
    }
}

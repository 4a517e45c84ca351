/*
 * Has the same effect as SynthesisFailureReportTask: dismisses DubActivity's progress dialog, then
 * shows a synthesis-failure toast.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.ToastUtils;

class SynthesisFailureTask implements Runnable {
    final DubActivity activity;

    SynthesisFailureTask(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        ToastUtils.showToast(activity, "合成失败");
    }
}

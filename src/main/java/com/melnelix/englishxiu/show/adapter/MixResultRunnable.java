package com.melnelix.englishxiu.show.adapter;

import com.melnelix.englishxiu.utils.ToastUtils;

/**
 * duration holds the row index. "pcm_mix Done" plays the take and "pcm_mix Failed" shows a toast.
 * Any other result only refreshes.
 */
class MixResultRunnable implements Runnable {
    final int duration;
    final DubAdapter owner;
    final String result;

    MixResultRunnable(DubAdapter adapter, String str, int i) {
        this.owner = adapter;
        this.result = str;
        this.duration = i;
    }

    public void run() {
        this.owner.notifyDataSetChanged();
        if ("pcm_mix Done".equals(this.result)) {
            this.owner.startRecording(this.duration);
        } else if ("pcm_mix Failed".equals(this.result)) {
            ToastUtils.showToast(this.owner.context, "录音失败,请重试~");
        }
    }
}

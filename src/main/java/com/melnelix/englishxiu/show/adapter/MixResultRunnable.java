package com.melnelix.englishxiu.show.adapter;

import com.melnelix.englishxiu.utils.ToastUtils;

/**
 * playPosition holds the row index. "pcm_mix Done" plays the take and "pcm_mix Failed" shows a toast.
 * Any other result only refreshes.
 */
class MixResultRunnable implements Runnable {
    final int playPosition;
    final DubAdapter owner;
    final String result;

    MixResultRunnable(DubAdapter adapter, String result, int playPosition) {
        this.owner = adapter;
        this.result = result;
        this.playPosition = playPosition;
    }

    public void run() {
        this.owner.notifyDataSetChanged();
        if ("pcm_mix Done".equals(this.result)) {
            this.owner.startRecording(this.playPosition);
        } else if ("pcm_mix Failed".equals(this.result)) {
            ToastUtils.showToast(this.owner.context, "录音失败,请重试~");
        }
    }
}

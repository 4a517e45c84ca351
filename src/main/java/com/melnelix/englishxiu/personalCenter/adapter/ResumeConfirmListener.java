/*
 * Positive button of the mobile-data dialog. It queues the video through the adapter, which marks
 * it WAIT and sends INIT to the Downloader service, and then dismisses the dialog.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;

import com.melnelix.englishxiu.personalCenter.model.Video;

class ResumeConfirmListener implements DialogInterface.OnClickListener {
    final DownloadingAdapter adapter;
    final Video video;

    ResumeConfirmListener(DownloadingAdapter downloadingAdapter,Video video) {
        super();
        this.adapter = downloadingAdapter;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.queueDownload(video);
        dialog.dismiss();
    }
}

/*
 * Converts a downloaded background track off the UI thread by calling DubActivity.convertAudio
 * with the downloaded file's path and three output paths in the video's dub directory.
 * AudioDownloadCallback starts it once the download succeeds.
 */
package com.melnelix.englishxiu.show.activity;

import com.lidroid.xutils.http.ResponseInfo;
import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;

class AudioConvertThread extends Thread {
    final AudioDownloadCallback downloadCallback;
    final ResponseInfo info;

    AudioConvertThread(AudioDownloadCallback downloadCallback, ResponseInfo info) {
        this.downloadCallback = downloadCallback;
        this.info = info;
    }

    @Override
    public void run() {
        // The cast expects the response result to be a File, which the RequestCallBack<File>
        // download delivers.
        downloadCallback.activity.convertAudio(
                ((File) info.result).getAbsolutePath(),
                AppUtils.DUB_FILE_DIR + downloadCallback.activity.videoId + "/bgm.wav",
                AppUtils.DUB_FILE_DIR + downloadCallback.activity.videoId + "/bgm.pcm",
                AppUtils.DUB_FILE_DIR + downloadCallback.activity.videoId + "/bgm.pcm_copy");
    }
}

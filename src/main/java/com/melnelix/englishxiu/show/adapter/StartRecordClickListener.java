package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.model.DubEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

/**
 * Starts recording one line. playPosition holds the row index, used as the .pcm file name. duration
 * holds the line length.
 */
class StartRecordClickListener implements View.OnClickListener {
    final DubEntity entity;
    final DubAdapter owner;
    /**
     * Line length in milliseconds, truncated to int when passed to startRecord.
     */
    final double duration;
    final int playPosition;

    StartRecordClickListener(DubAdapter adapter, DubEntity dubEntity, int playPosition, double duration) {
        this.owner = adapter;
        this.entity = dubEntity;
        this.playPosition = playPosition;
        this.duration = duration;
    }

    public void onClick(View v) {
        File bgm = new File(AppUtils.DUB_FILE_DIR + this.owner.dubFolder + "/bgm.pcm_copy");
        // Recording needs bgm.pcm_copy to exist; without it only a wait toast shows and nothing
        // starts.
        if (bgm.exists()) {
            // The current size is stored on the adapter before each take because onRecordFinish
            // uses it to align the mix.
            this.owner.bgmFileSize = bgm.length();
            this.owner.videoPlayer.restartAt(this.entity.getBeginTime());
            String path = AppUtils.DUB_FILE_DIR + this.owner.dubFolder + "/" + this.playPosition + ".pcm";
            // The adapter is set as record listener before recording starts, so the progress and
            // finish callbacks reach it.
            this.owner.pcmRecorder.setRecordListener(this.owner);
            this.owner.pcmRecorder.startRecord(path, (int) this.duration, this.playPosition);
            return;
        }
        ToastUtils.showToast(this.owner.context, "数据处理中，请稍候~");
    }
}

/*
 * Download callback for one statement's audio. Once the file arrives and the adapter is still
 * live, it converts the MP3 into a PCM file with FFmpegApiUtil and plays it at 0.8 speed through
 * AudioController.
 */
package com.melnelix.englishxiu.speak.adapter;

import com.example.bluesky.ffmpegapi.FFmpegApiUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.speak.model.TopicEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;

class Mp3ConvertCallback extends RequestCallBack<File> {
    final TopicAdapter adapter;
    final TopicEntity topic;
    final int position;

    Mp3ConvertCallback(TopicAdapter adapter, TopicEntity topic, int position)
    {
        this.adapter = adapter;
        this.topic = topic;
        this.position = position;
    }

    public void onFailure(HttpException error, String message)
    {
        Logger.info("tabtab_TopicTypeAdapter", "onFailure");
    }

    public void onSuccess(ResponseInfo<File> responseInfo)
    {
        // A download that finishes after the adapter is destroyed does nothing.
        if (!this.adapter.destroyed)
        {
            Logger.info("tabtab_TopicTypeAdapter", "success");
            File downloadedFile = responseInfo.result;
            String mp3Path = downloadedFile.getAbsolutePath();
            // For example, topic 7 and statement 12 give RECORD_DIR + "7/12_slow.pcm".
            String pcmPath = AppUtils.RECORD_DIR + this.topic.getTopic_id() + "/" + this.topic.getStatement_id() + "_slow.pcm";
            // Playback starts only when the native call returns exactly "Mp3toPcm Done"; any other
            // result skips it without a message.
            if ("Mp3toPcm Done".equals(FFmpegApiUtil.Mp3ToPcmFromJNI(mp3Path, pcmPath))) {
                AudioController.getInstance().playAtRate(pcmPath, this.position, 0.8D);
            }
        }
    }
}

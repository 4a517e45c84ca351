/*
 * Drives a dubbing screen where each list row is one subtitle line with its duration, counter,
 * recording progress and a play icon. Tapping the talk icon records the line while the video
 * restarts at the line; when recording ends, the take is mixed into the background PCM track at an
 * aligned offset, and a "pcm_mix Done" result plays the take back with the video muted. The
 * adapter acts as both the recorder's record listener and its play listener. The row index doubles
 * as the .pcm file name under DUB_FILE_DIR plus dubFolder, so list order and file names must stay
 * in step.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.bluesky.ffmpegapi.FFmpegApiUtil;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.model.DubEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.CtrListView;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.PositionUtils;
import com.melnelix.englishxiu.utils.VideoPlayer;

import java.util.List;

public class DubAdapter extends BaseAdapter implements AudioController.PlayListener, AudioController.RecordListener {
    Context context;
    VideoPlayer videoPlayer;
    AudioController pcmRecorder;
    String dubFolder;
    /**
     * Size of bgm.pcm_copy, refreshed by StartRecordClickListener before each recording and used
     * to align the mix.
     */
    long bgmFileSize;
    private List<DubEntity> entities;
    private int layoutId = R.layout.item_ctr_listview;
    /**
     * Playback offset passed to computeAlignedPosition together with each line's begin time.
     */
    private int startOffset;
    private CtrListView listView;
    private Handler uiHandler;

    private class DubViewHolder {
        TextView countText;
        TextView contentText;
        TextView timeText;
        ProgressBar progressBar;
        ImageView playIcon;
        ImageView talkIcon;

        private DubViewHolder() {
        }
    }

    public DubAdapter(Context context, List<DubEntity> dubEntitys, String dubFolder, VideoPlayer videoPlayer, AudioController pcmRecorder, int startPlayOffset, long bgmFileSize, CtrListView listView, Handler uiHandler) {
        this.context = context;
        this.entities = dubEntitys;
        this.dubFolder = dubFolder;
        this.videoPlayer = videoPlayer;
        this.pcmRecorder = pcmRecorder;
        this.startOffset = startPlayOffset;
        this.bgmFileSize = bgmFileSize;
        this.listView = listView;
        this.uiHandler = uiHandler;
    }

    public int getCount() {
        return this.entities == null ? 0 : this.entities.size();
    }

    public Object getItem(int position) {
        return this.entities.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DubViewHolder holder;
        if (convertView == null) {
            holder = new DubViewHolder();
            convertView = View.inflate(this.context, this.layoutId, null);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.talkIcon = (ImageView) convertView.findViewById(R.id.iv_talk);
            convertView.setTag(holder);
        } else {
            holder = (DubViewHolder) convertView.getTag();
        }
        DubEntity dubEntity = this.entities.get(position);
        // Turns both br tag forms in the subtitle into line breaks.
        String content = dubEntity.getSubTitleContent().replaceAll("</br>", "\n").replaceAll("<br>", "\n");
        holder.contentText.setText(content);
        double time = (double) (dubEntity.getEndTime() - dubEntity.getBeginTime());
        // Line length in seconds to two places, e.g. begin 1200 ms and end 4550 ms give "3.35".
        holder.timeText.setText(String.format("%.2f", new Object[]{Double.valueOf(time / 1000.0d)}));
        // One-based counter, e.g. position 2 of 10 rows shows "3/10".
        holder.countText.setText((position + 1) + "/" + this.entities.size());
        if (dubEntity.isRecord()) {
            // INVISIBLE keeps the icon's space in the layout.
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
        // Reads back the visibility just set, so the play or pause image is chosen only for rows
        // that have a take.
        if (holder.playIcon.getVisibility() == View.VISIBLE) {
            if (dubEntity.isPlay()) {
                holder.playIcon.setImageResource(R.mipmap.dub_pause_btn);
            } else {
                holder.playIcon.setImageResource(R.mipmap.dub_play_btn);
            }
        }
        holder.progressBar.setProgress(dubEntity.getProgress());
        // New listeners on every bind keep recycled rows tied to their current position.
        holder.playIcon.setOnClickListener(new RecordClickListener(this, position));
        holder.talkIcon.setOnClickListener(new StartRecordClickListener(this, dubEntity, position, time));
        return convertView;
    }

    /**
     * Plays the take for row i: the video resumes at the line's begin time with volume 0, and this
     * adapter is set as play listener before play() so the playback callbacks update the row.
     */
    final void startRecording(int i) {
        this.videoPlayer.resumeAt(this.entities.get(i).getBeginTime());
        this.videoPlayer.setVolume(0);
        this.pcmRecorder.setPlayListener(this);
        String path = AppUtils.DUB_FILE_DIR + this.dubFolder + "/" + i + ".pcm";
        this.pcmRecorder.play(path, i);
    }

    @Override
    public void onRecordProgress(int curPosition, int totalDuration, int playPosition) {
        // Integer percent of the recording done, e.g. 1500 of 6000 ms gives 25; a totalDuration of
        // 0 throws ArithmeticException.
        this.entities.get(playPosition).setProgress((curPosition * 100) / totalDuration);
        notifyDataSetChanged();
    }

    @Override
    public void onRecordFinish(int playPosition) {
        Logger.info("tabtab", "onRecordingFinish");
        // Marking the row recorded makes its play icon visible on the next redraw.
        this.entities.get(playPosition).setRecord(true);
        this.videoPlayer.pauseAndRestoreVolume();
        // mix the recorded line into the background track at the line's aligned offset
        long computeAlignedPosition = PositionUtils.computeAlignedPosition(this.entities.get(playPosition).getBeginTime(), this.startOffset, this.bgmFileSize);
        // Passes bgm.pcm_copy, this row's take and bgm.pcm to the JNI mixer with the aligned
        // offset; the returned string decides what MixResultRunnable does on the handler's thread.
        String pcmixFromJNI = FFmpegApiUtil.pcmixFromJNI(AppUtils.DUB_FILE_DIR + this.dubFolder + "/bgm.pcm_copy", AppUtils.DUB_FILE_DIR + this.dubFolder + "/" + playPosition + ".pcm", AppUtils.DUB_FILE_DIR + this.dubFolder + "/bgm.pcm", computeAlignedPosition);
        this.uiHandler.post(new MixResultRunnable(this, pcmixFromJNI, playPosition));
        this.videoPlayer.setVolume(1);
    }

    @Override
    public void onStart2(int playPosition) {
        // The play flag switches the row's icon to the pause image on the next redraw.
        this.entities.get(playPosition).setPlay(true);
        // The refresh is posted here rather than called directly, unlike in onRecordProgress.
        this.uiHandler.post(new RefreshRunnable(this));
    }

    /**
     * Playback position updates are ignored; rows show only recording progress.
     */
    @Override
    public void onProgress(int playPosition, long currentTime, long totalTime) {
    }

    @Override
    public synchronized void onComplete2(int playPosition) {
        // Playback of a take has ended: stop the video, restore its volume and clear the play flag
        // before posting a redraw.
        this.videoPlayer.pausePlayback();
        this.videoPlayer.setVolume(1);
        this.entities.get(playPosition).setPlay(false);
        this.uiHandler.post(new NotifyRunnable(this));
    }
}

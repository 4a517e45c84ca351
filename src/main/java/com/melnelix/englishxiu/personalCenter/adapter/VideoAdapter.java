/*
 * Lists one course's videos with a download button and progress bar per row. Whenever the list is
 * set, files ending in .mp4 in the course's download directory mark matching videos FINISH.
 * getView then maps each state to button text and a progress display. Row clicks are handled by
 * separate listener classes that call back into the package-private context, course,
 * startDownload, queueDownload and dialog members. Those listeners change state on the same Video
 * objects that are sent to the Downloader service.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.model.DownFile;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 课程视频列表适配器
 */
public class VideoAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it is only meaningful while that call binds its row.
     */
    ViewHolder holder = null;
    private ArrayList<Video> videos;
    private DownloadDao downloadManager;

    /**
     * Package-private so the listener classes can start activities and services and read the
     * course name.
     */
    Context context;
    String course;

    public VideoAdapter(Context context, ArrayList<Video> videos, String course) {
        this.context = context;
        this.videos = videos;
        // course must be set before setVideos, because refreshDownloadStates builds the download
        // directory path from it.
        this.course = course;
        setVideos(videos);
        downloadManager = DownloadDao.getInstance(context);
    }

    public void setVideos(ArrayList<Video> videos) {
        if (videos != null) {
            this.videos = videos;
        } else {
            this.videos = new ArrayList<>();
        }
        refreshDownloadStates();
    }

    /**
     * Only ever promotes videos to FINISH. A video with no matching file keeps whatever state it
     * already had, and nothing changes when the directory is missing, unlistable or empty.
     */
    private void refreshDownloadStates() {
        File file = new File(AppUtils.DOWNLOAD_DIR + course);
        Logger.info("tabtab", "download_path=" + AppUtils.DOWNLOAD_DIR + course);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                ArrayList<DownFile> downFiles = new ArrayList<>();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        String fileName = file1.getName();
                        // Compares the last four characters exactly, so the lowercase ".mp4"
                        // suffix is required.
                        if (".mp4".equals(fileName.substring(fileName.length() - 4, fileName.length()))) {
                            downFiles.add(new DownFile(file1.getName(), file1.getPath(), false));
                        }
                    }
                    for (int i = 0; i < videos.size(); i++) {
                        for (int j = 0; j < downFiles.size(); j++) {
                            // A video named "Lesson1" matches a file named "Lesson1.mp4"; each
                            // video is compared in full against every listed file.
                            String videoName = videos.get(i).getVideoName() + ".mp4";
                            if (videoName.equals(downFiles.get(j).getName())) {
                                videos.get(i).setState("FINISH");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.play_video_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.playImageView);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_resouce_name);
            holder.actionButton = (Button) convertView.findViewById(R.id.bt_progress);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Video video = videos.get(position);
        // Records the current row index on the Video object itself.
        video.setPosition(position);
        String progressValue = video.getProgress();
        String total = video.getTotal();

        //计算进度百分比
        double percentage = 0;
        // Without a total the bar reads 0. Otherwise, for example, progress "512" of total "2048"
        // gives 25.0, shown on the bar as 25 and, while downloading, on the button as "25.00%".
        if (total == null) {
            percentage = 0;
        } else {
            percentage = Long.parseLong(progressValue) * 100.0 / Long.parseLong(total);
        }

        //更新视图
        holder.nameText.setText(video.getVideoName());
        if ("INIT".equals(video.getState())) {
            holder.actionButton.setText("下载");
            holder.progressBar.setVisibility(View.GONE);
        } else if ("WAIT".equals(video.getState())) {
            holder.actionButton.setText("暂停");
            holder.progressBar.setProgress((int) percentage);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if ("DOWNLOADING".equals(video.getState())) {
            String retain2decimal = String.format("%.2f", percentage);
            holder.progressBar.setProgress((int) percentage);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.actionButton.setText(retain2decimal + "%");//保留两位小数
        } else if ("PAUSE".equals(video.getState())) {
            holder.actionButton.setText("继续");
            holder.progressBar.setProgress((int) percentage);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setText("打开");
            holder.progressBar.setVisibility(View.GONE);
        }
        //添加事件
        holder.thumbnail.setOnClickListener(new PlayClickListener(this, video));
        holder.actionButton.setOnClickListener(new DownloadClickListener(this, video));
        return convertView;
    }

    /**
     * Marks the video WAIT and sends it to Downloader with the INIT action, without checking other
     * downloads or redrawing the list; callers decide whether to redraw.
     */
    void startDownload(Video video) {
        video.setState("WAIT");
        Intent intent = new Intent(context, Downloader.class);
        intent.putExtra("video", video);
        intent.setAction("INIT");
        context.startService(intent);
    }

    /**
     * Starts a download only when the download DAO's countAll returns 0; otherwise it shows a
     * toast and leaves the video's state unchanged. Unlike startDownload, it also sets the course
     * and redraws the list.
     */
    final void queueDownload(Video video) {
        int downloading = downloadManager.countAll();
        if (downloading == 0) {
            video.setCourse(course);
            video.setState("WAIT");//准备下载
            Intent intent = new Intent(context, Downloader.class);
            intent.putExtra("video", video);
            intent.setAction("INIT");
            context.startService(intent);
            notifyDataSetChanged();
        } else {
            ToastUtils.showToast(context, "别太贪心哦，下完一个再下另一个吧~");
        }
    }

    /**
     * The two dialog builders differ only in their positive listener: PlayConfirmListener here and
     * QueueConfirmListener for downloads. Both negative listeners only dismiss.
     */
    final void showPlayDialog(String title, String message, String okText, String cancelText, Video video) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okText, new PlayConfirmListener(this, video));
        builder.setNegativeButton(cancelText, new PlayCancelListener(this));
        builder.create().show();
    }

    final void showDownloadDialog(String title, String message, String okText, String cancelText, Video video) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okText, new QueueConfirmListener(this, video));
        builder.setNegativeButton(cancelText, new DownloadCancelListener(this));
        builder.create().show();
    }

    class ViewHolder {
        private ImageView thumbnail;
        private TextView nameText;
        private Button actionButton;
        private ProgressBar progressBar;
    }
}

/*
 * Backs DownLoadingActivity's list of downloads. Each row shows a name, a progress bar, a state
 * button and a delete icon; check mode hides the state button and shows the delete icon. The state
 * button goes to PauseClickListener. The delete icon goes to DeleteClickListener, then
 * showDeleteDialog, then DeleteConfirmListener. Resuming reaches queueDownload either directly or
 * through showWifiDialog and ResumeConfirmListener, and sends an INIT intent to the Downloader
 * service. Every getView also scans all videos to switch the activity between its pause and start
 * states.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.activity.DownLoadingActivity;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.Logger;

import java.util.ArrayList;

public class DownloadingAdapter extends BaseAdapter {
    /**
     * "CHECK" shows the delete icons and "NO_CHECK" shows the state buttons; only enterCheckMode
     * and exitCheckMode change it.
     */
    private String checkState = "NO_CHECK";
    private boolean allChecked = false;
    /**
     * Package-private so the listeners can read and remove entries. It is the caller's list, so
     * removals change that list too.
     */
    ArrayList<Video> videos;
    DownLoadingActivity activity;

    public DownloadingAdapter(DownLoadingActivity downloadingActivity, ArrayList<Video> videos) {
        this.activity = downloadingActivity;
        this.videos = videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadHolder downloadHolder;
        if (convertView == null) {
            downloadHolder = new DownloadHolder();
            convertView = View.inflate(activity, R.layout.item_downloading_adapter, null);
            downloadHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            downloadHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download);
            downloadHolder.stateView = (TextView) convertView.findViewById(R.id.bt_state);
            downloadHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(downloadHolder);
        } else {
            downloadHolder = (DownloadHolder) convertView.getTag();
        }
        // percent stays 0 when total is "0", so a DOWNLOADING row then reads "0.00%".
        double percent = 0d;

        final Video video = videos.get(position);
        if ("0".equals(video.getTotal())) {
            downloadHolder.progressBar.setProgress(0);
        } else {
            Logger.info("tabtab","video="+video.toString());
            // Progress and total are decimal strings that must parse as long. For example, 250 of
            // 1000 gives percent 25.0, a bar at 25 and the label "25.00%".
            percent = (double) (Long.parseLong(video.getProgress()) * 100d / Long.parseLong(video.getTotal()));
            downloadHolder.progressBar.setProgress((int) percent);
        }

        downloadHolder.nameView.setText(video.getVideoName());

        // Each state sets its own label: WAIT gets the pause text, DOWNLOADING the percentage and
        // PAUSE the continue text.
        if ("WAIT".equals(video.getState())) {
            downloadHolder.stateView.setText("暂停");
        } else if ("DOWNLOADING".equals(video.getState())) {
            downloadHolder.stateView.setText(String.format("%.2f", percent) + "%");
        } else if ("PAUSE".equals(video.getState())) {
            downloadHolder.stateView.setText("继续");
        } else if ("FINISH".equals(video.getState())) {
            downloadHolder.stateView.setVisibility(View.INVISIBLE);
        }

        // Check mode is applied after the state label, so its visibility settings win.
        if (checkState.equals("CHECK")) {
            downloadHolder.deleteView.setVisibility(View.VISIBLE);
            downloadHolder.stateView.setVisibility(View.GONE);
        } else if (checkState.equals("NO_CHECK")) {
            downloadHolder.deleteView.setVisibility(View.GONE);
            downloadHolder.stateView.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind because recycled views must point at this row's
        // position and video.
        downloadHolder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
        downloadHolder.stateView.setOnClickListener(new PauseClickListener(this,video));

        // The first DOWNLOADING or WAIT video calls showPauseState and stops the scan. If every
        // video is PAUSE or FINISH, showStartState is called instead: [PAUSE, FINISH] gives count
        // 2, equal to the size. A break leaves count below the size, so at most one of the two
        // calls is made.
        if (videos.size() > 0) {
            int count = 0;
            label:for (int i = 0; i < videos.size(); i++) {
                // Every video must have a non-null state.
                if (videos.get(i).getState().equals("DOWNLOADING") || videos.get(i).getState().equals("WAIT")) {
                    activity.showPauseState();
                    break label;
                }
                if (videos.get(i).getState().equals("PAUSE") || videos.get(i).getState().equals("FINISH")) {
                    count++;
                }
            }
            if (count == videos.size()) {
                activity.showStartState();
            }
        }
        return convertView;
    }

    public void enterCheckMode() {
        checkState = "CHECK";
        notifyDataSetChanged();
    }

    public void exitCheckMode() {
        checkState = "NO_CHECK";
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        // True for any state other than "NO_CHECK".
        boolean b = true;
        if (checkState.equals("NO_CHECK")) {
            b = false;
        }
        return b;
    }

    private class DownloadHolder {
        private TextView nameView;
        private ProgressBar progressBar;
        private TextView stateView;
        private ImageView deleteView;

    }

    void queueDownload(Video video) {
        // The state is set before putExtra, so the video passed to the service already carries
        // WAIT.
        video.setState("WAIT");
        Intent intent = new Intent(activity, Downloader.class);
        intent.putExtra("video",video);
        intent.setAction("INIT");
        activity.startService(intent);
    }

    void showDeleteDialog(String title,String message,String okString,String cancelString,int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The position goes to the confirm listener, which deletes that row.
        builder.setPositiveButton(okString,new DeleteConfirmListener(this, position));
        builder.setNegativeButton(cancelString, new DeleteCancelListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    void showWifiDialog(String title,String message,String okString,String cancelString,Video video) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Confirming queues the download anyway; cancelling only closes the dialog.
        builder.setPositiveButton(okString, new ResumeConfirmListener(this, video));
        builder.setNegativeButton(cancelString, new ResumeCancelListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

}

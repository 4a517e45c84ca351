/*
 * Plays the tapped local video. The row position indexes activity.videoList, and that entry's file
 * path is passed to MediaPlayerActivity2 with the "LOCAL_VIDEO" marker. videoList must match the
 * adapter's row order for the right file to play.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.personalCenter.model.DownFile;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final CourseVideoActivity activity;

    VideoItemClickListener(CourseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(MediaPlayerActivity2.createIntent(activity, activity.videoList.get(position).getPath(), "LOCAL_VIDEO", -1));
    }
}

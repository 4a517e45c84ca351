/*
 * Opens CourseVideoActivity for the tapped course folder, passing that row's DirInfo under the
 * "dirInfo" extra. The position indexes activity.dirInfos directly, so that list must stay in the
 * same order as the adapter's rows.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.personalCenter.model.DirInfo;

class MyDownloadItemClickListener implements AdapterView.OnItemClickListener {
    final MyDownloadActivity activity;


    MyDownloadItemClickListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DirInfo dirInfo = activity.dirInfos.get(position);
        Intent intent = new Intent(activity, CourseVideoActivity.class);
        intent.putExtra("dirInfo", dirInfo);
        activity.startActivity(intent);
    }
}

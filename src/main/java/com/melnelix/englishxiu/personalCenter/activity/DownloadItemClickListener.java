/*
 * Handles taps on DownLoadingActivity's list, where only the first row acts, as a start/stop
 * toggle for all downloads. With no records it does nothing, and while any download is active it
 * stops them. With none active it starts them, but if NetworkUtil reports no connection it shows a
 * data-usage warning dialog instead.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.NetworkUtil;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadingActivity activity;

    DownloadItemClickListener(DownLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (activity.downloadManager.countAll() == 0) {
                // With nothing recorded there is nothing to start or stop.
                return;
            }

            if (activity.downloadManager.countActive() == 0) {
                // Downloads start here only when requestStoragePermission returns false; a true
                // return skips this branch.
                if (!AppUtils.requestStoragePermission(activity)) {
                    if (NetworkUtil.isNetworkConnected(activity)) {
                        activity.startDownloads();
                    } else {
                        activity.showAlertDialogCallback("提示",
                                "不在WIFI环境下载会消耗你的流量，是否继续？", "继续", "取消");
                    }
                }
            } else {
                activity.stopDownloads();
            }
        }
    }
}

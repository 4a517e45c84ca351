/*
 * Applies video search responses to SearchVideoActivity: what 0 is a failed request, and 1 to 4
 * hand the response text to the video, label, label-list and load-more handlers. Every case hides
 * the loading indicator, and the result cases do so after parsing the response.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class SearchVideoHandler extends Handler {

    final SearchVideoActivity activity;

    SearchVideoHandler(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logger.info(activity.TAG, msg.obj.toString());
                }
                activity.hideLoading();
                // Only the failure path ends the pull-to-refresh and lowers pageNo. For example, a
                // failed page 2 goes back to 1, so the next pull-up repeats it.
                activity.resultListView.onRefreshComplete();
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1: //视频结果
                activity.handleVideoResponse(msg.obj.toString());
                activity.hideLoading();
                break;
            case 2: //标签处理
                activity.handleLabelResponse(msg.obj.toString());
                activity.hideLoading();
                break;
            case 3: //标签对应的视频和数量
                activity.handleListResponse(msg.obj.toString());
                activity.hideLoading();
                break;
            case 4: //加载更多
                activity.handleLoadMoreResponse(msg.obj.toString());
                activity.hideLoading();
                break;
        }
    }
}

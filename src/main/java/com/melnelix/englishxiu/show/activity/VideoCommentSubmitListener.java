/*
 * On click, posts the dialog's text as a video comment. It builds a RecordStore with the video id,
 * the current user id, the text and a superCommentId of 0. The record is serialised into a "json"
 * body parameter and sent without caching. The reply reaches the activity's handler as message 4.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.UserPrefs;

class VideoCommentSubmitListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoCommentSubmitListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.dialogBuilder.getContent();
        // The user id is read outside the try block, so a failure here is not caught by it.
        String userId = UserPrefs.loadUserInfo(activity).getUserid();

        try {
            RecordStore data = new RecordStore();
            data.setPojoField("videoId", activity.videoId);
            data.setPojoField("userId", userId);
            data.setPojoField("commentText", content);
            data.setPojoField("superCommentId", Integer.valueOf(0));

            RequestParams params = new RequestParams();
            params.addBodyParameter("json", data.toJson());
            HttpHelper.postRequestNoCache(params, "http://www.dubshow.example/api/app/vshow/addVideoComment", activity.handler, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed even if building or sending the request throws, because that
        // exception is only printed.
        activity.dialog.dismiss();
    }
}

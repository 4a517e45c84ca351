/*
 * Posts a comment on a dub video from the comment dialog. Text that is blank after trimming gets a
 * prompt toast. Otherwise a JSON body with the dub id, the stored user id, the text and a
 * superCommentId of 0 is sent as the "json" parameter, and the dialog is closed.
 */
package com.melnelix.englishxiu.show.activity;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

/**
 * 短视频评论发表
 *
 */
class UserDubVideoDetailCommentClickListener implements View.OnClickListener {
	final UserDubVideoDetailActivity activity;


	UserDubVideoDetailCommentClickListener(UserDubVideoDetailActivity userDubVideoDetailActivity) {
		activity = userDubVideoDetailActivity;
	}

	@Override
	public void onClick(View v) {
		String commentText = activity.commentDialogBuilder.getContent().trim();
		// Input of only spaces is empty after trim, so it gets the prompt and the dialog stays
		// open.
		if (TextUtils.isEmpty(commentText)) {
			ToastUtils.showToast(activity, "请输入评论内容");
		} else {
			String userid = UserPrefs.loadUserInfo(activity).getUserid();
			// An exception while building or sending the body is only printed. The dialog is still
			// dismissed below, and no error toast appears.
			try {
				RecordStore recordStore = new RecordStore();
				recordStore.setPojoField("dubId", activity.dubId);
				recordStore.setPojoField("userId", userid);
				recordStore.setPojoField("commentText", activity.commentDialogBuilder.getContent().trim());
				recordStore.setPojoField("superCommentId", 0);

				RequestParams params = new RequestParams();
				params.addBodyParameter("json", recordStore.toJson());
				Logger.info("tabtab_UserDubVideoDetailActivity", "in json=" + recordStore.toJson());
				// The reply arrives on activity.mHandler as code 5, which reloads comments on
				// "0000".
				HttpHelper.postRequestNoCache(params, "http://www.api.example/api/app/vshow/addDubShowComment", activity.mHandler, 5);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.commentDialog.dismiss();
		}
	}
}

/*
 * Dispatches network replies for the dub video detail screen by message code, updating the
 * activity's views and paging fields on the handler's thread. Codes 1, 2 and 6 pass the reply text
 * to the activity's loaders. Codes 3, 4, 5 and 7 parse it as a RecordStore and act only on rtcode
 * "0000". Code 2 also installs the pull-up listener, whose requests come back here as code 7.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.List;

class UserDubVideoDetailHandler extends Handler {

	final UserDubVideoDetailActivity activity;

    UserDubVideoDetailHandler(UserDubVideoDetailActivity userDubVideoDetailActivity) {
        activity = userDubVideoDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
			if (msg.obj != null)
				Logger.info("tabtab_UserDubVideoDetailActivity", "failure=" + msg.obj.toString());
			if (activity.mListView != null) {
				activity.mListView.onRefreshComplete();
			}
			ToastUtils.showToast(activity, R.string.network_error);
			break;
		case 1:
			activity.onDetailLoaded(msg.obj.toString());
			break;
		case 2:
			activity.showCommentsWithHeader(msg.obj.toString());
			activity.mListView.setOnRefreshListener(new UserDubVideoDetailRefreshListener(this));
			break;
		case 3:
			RecordStore followRecord = new RecordStore(msg.obj.toString());
			if ("0000".equals(followRecord.getRtcode())) {
				activity.mFollowTv.setSelected(!activity.mFollowTv.isSelected());
				if (activity.mFollowTv.isSelected()) {
					activity.mFollowTv.setText("已关注");
				} else {
					activity.mFollowTv.setText("+关注");
				}
			}
			break;
		case 4:
			RecordStore likeRecord = new RecordStore(msg.obj.toString());
			if ("0000".equals(likeRecord.getRtcode())) {
				// Only states "0" and "1" toggle. For example, state "0" with count "12" becomes
				// "1" with "11" and the plain icon. A count that is not numeric makes parseInt
				// throw.
				if ("0".equals(activity.praiseState)) {
					activity.praiseState = "1";
					activity.praiseCount = String.valueOf(Integer.parseInt(activity.praiseCount) - 1);
					activity.mFollowCountTv.setText(activity.praiseCount);
					activity.mLikeIcon.setImageResource(R.mipmap.comment_like);
				} else if ("1".equals(activity.praiseState)) {
					activity.praiseState = "0";
					activity.praiseCount = String.valueOf(Integer.parseInt(activity.praiseCount) + 1);
					activity.mFollowCountTv.setText(activity.praiseCount);
					activity.mLikeIcon.setImageResource(R.mipmap.comment_like_highlight);
				}
			} else {
				ToastUtils.showToast(activity, "点赞失败，请重试~");
			}
			break;
		case 5:
			RecordStore commentTextInfo = new RecordStore(msg.obj.toString());
			// A successful post restarts paging at page 1 and reloads the comments as code 6.
			if ("0000".equals(commentTextInfo.getRtcode())) {
				activity.pageNo = 1;
				activity.requestComments(6);
			}
			break;
			case 6:
				activity.showComments(msg.obj.toString());
				break;
			case 7:
				// pageNo advances on every code 7 reply, whatever its rtcode. The refresh listener
				// left it at the last loaded page while the request was built.
				activity.pageNo++;
				activity.mListView.onRefreshComplete();
				RecordStore recordDubMoreList = new RecordStore(msg.obj.toString());
				if ("0000".equals(recordDubMoreList.getRtcode())) {
					List list = recordDubMoreList.getOutList();
					if (list == null || list.size() == 0) {
						ToastUtils.showToast(activity, R.string.no_data);

					} else {
						activity.dubList.addAll(list);
						activity.listAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}
}

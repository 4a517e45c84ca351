/*
 * Opens the video detail screen for a tapped row of the collected-videos list. It reads the row's
 * "videoId" entry and starts the Intent that VideoDetailActivity.createIntent builds.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 收藏视频列表点击
 *
 */
class CollectVideoItemClickListener implements AdapterView.OnItemClickListener {
	final CollectVideoActivity activity;

	CollectVideoItemClickListener(CollectVideoActivity collectVideoActivity) {
		activity = collectVideoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of activity.videos, so position 1 reads element 0.
		String videoId = ((Map) activity.videos.get(position - 1)).get("videoId").toString();
		Intent intent = VideoDetailActivity.createIntent(activity, videoId);
		activity.startActivity(intent);
	}
}

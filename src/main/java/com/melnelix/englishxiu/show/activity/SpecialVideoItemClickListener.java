/*
 * Opens the video detail screen for a tapped album video, taking the row's "video_id" from
 * setList.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 专辑视频点击，进入视频详情
 *
 */
class SpecialVideoItemClickListener implements AdapterView.OnItemClickListener {
	final SpecialVideoActivity activity;

	SpecialVideoItemClickListener(SpecialVideoActivity specialVideoActivity) {
		activity = specialVideoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unlike the other list listeners here, position indexes setList directly. String.valueOf
		// turns a missing id into the text "null".
		Map video = (Map) activity.setList.get(position);
		Intent intent = VideoDetailActivity.createIntent(activity, String.valueOf(video.get("video_id")));
		activity.startActivity(intent);
	}
}

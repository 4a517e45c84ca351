/*
 * Plays a video's URL as a network video when its thumbnail is tapped. If NetworkUtil reports no
 * connection, the adapter's play dialog asks first, and its confirm button starts the same player
 * intent.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.view.View;

import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.NetworkUtil;

class PlayClickListener implements View.OnClickListener {
	final VideoAdapter adapter;
	final Video video;

	PlayClickListener(VideoAdapter adapter, Video video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		if(NetworkUtil.isNetworkConnected(adapter.context)) {
			adapter.context.startActivity(MediaPlayerActivity2.createIntent(adapter.context, video.getUrl(), "NETWORK_VIDEO", -1));
		} else {
			adapter.showPlayDialog("提示", "不在WIFI环境播放会消耗你的流量，是否继续播放？", "播放", "取消", video);
		}

	}
}

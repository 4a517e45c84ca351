/*
 * On message 0x1, starts MediaPlayerActivity1's player with a path built from title and videoUrl.
 * A NETWORK_VIDEO title prefixes videoUrl with the remote media base, and LOCAL_VIDEO prefixes it
 * with the download directory.
 */
package com.melnelix.englishxiu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melnelix.englishxiu.utils.AppUtils;

class VideoPlayHandler extends Handler {
	final MediaPlayerActivity1 activity;
	
	VideoPlayHandler(MediaPlayerActivity1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 0x1:
			// An empty url or title shows a bad-path toast instead; any title other than the two
			// known ones plays nothing.
			if (!"".equals(activity.videoUrl) && !"".equals(activity.title)) {
				try {

					if ("NETWORK_VIDEO".equals(activity.title)) {
						Log.i("videourl-----", "http://media.englishapp.example/Video" + activity.videoUrl);
						activity.player.play("http://media.englishapp.example/Video" + activity.videoUrl);
					} else if ("LOCAL_VIDEO".equals(activity.title)) {
						activity.player.play(AppUtils.DOWNLOAD_DIR + activity.videoUrl);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "该视频播放路径不对", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}

	}
}

/*
 * Runs when the shared player has prepared a track. It marks the static playState as playing,
 * starts the cover load, and sends three broadcasts so screens can update. The last two carry
 * FMPlayService.currentId, one for the local list and one for the online screen, which also gets
 * the state.
 */
package com.melnelix.englishxiu.FM.service;

import android.content.Intent;

import com.melnelix.englishxiu.utils.AudioPlayer;

class PlayStateListener implements AudioPlayer.PreparedListener {
	final FMPlayService service;

	PlayStateListener(FMPlayService fmPlayService) {
		this.service = fmPlayService;
	}
	@Override
	public void onPrepared() {
		// Set first, so the online-state broadcast below carries the new value.
		FMPlayService.playState = "states_play";

		//通知界面
		Intent intent = new Intent();
		intent.setAction("FMPlayService.PLAY");
		service.sendBroadcast(intent);

		//load cover picture
		service.loadCover();

		Intent localIntent = new Intent();
		localIntent.setAction("FMPlayService.UPDATE_LOCAL_PLAY_STATES");
		// Lets the local list find the playing item by currentId.
		localIntent.putExtra("FMPlayService.LOCAL_PLAY_ID", FMPlayService.currentId);
		service.sendBroadcast(localIntent);

		Intent onlineIntent = new Intent();
		onlineIntent.setAction("FMOnLineActivity.UPDATE_ONLINE_STATE");
		onlineIntent.putExtra("PLAY_VOICE_ID", FMPlayService.currentId);
		onlineIntent.putExtra("PLAY_VOICE_STATE", FMPlayService.playState);
		service.sendBroadcast(onlineIntent);

	}
}

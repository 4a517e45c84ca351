/*
 * Logs surface lifecycle events and, when a redraw is requested, attaches the holder as the
 * player's display again; created, changed and destroyed only log.
 */
package com.melnelix.englishxiu.utils;

import android.view.SurfaceHolder;

class VideoSurfaceCallback2 implements SurfaceHolder.Callback2{

	final VideoPlayer2 player;
	
	VideoSurfaceCallback2(VideoPlayer2 player){
		this.player = player;
	}
	
	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
		Logger.error("tabtab", "surfaceRedrawNeeded");
		try {
			// mediaPlayer is null after release, hence the NullPointerException catch; an
			// IllegalArgumentException from setDisplay is also only logged.
			player.mediaPlayer.setDisplay(holder);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.error("tabtab", "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.error("tabtab", "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.error("tabtab", "surfaceDestroyed");
	}

}

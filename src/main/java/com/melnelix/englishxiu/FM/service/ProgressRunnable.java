/*
 * Broadcasts the shared player's position, duration, buffer percent and play mode, then reposts
 * itself on the service handler every 500 ms until the service is marked destroyed.
 */
package com.melnelix.englishxiu.FM.service;

import android.content.Intent;

/**
 * 每隔500毫秒，发送一个播放进度信息给广播接受者
 */
class ProgressRunnable implements Runnable {
	final FMPlayService service;

    ProgressRunnable(FMPlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
		// Once destroyed is set, this run neither broadcasts nor reposts, which ends the loop.
		if(!service.destroyed){
			Intent intent = new Intent();
			intent.setAction("FMPlayService.UPDATA_PROGRESS");
			intent.putExtra("CURRENT_POSITION", FMPlayService.player.getCurrentPosition());
			intent.putExtra("MAX", FMPlayService.player.getDuration());
			intent.putExtra("SECONDARY_PROGRESS",FMPlayService.player.getBufferPercent());
			intent.putExtra("FMPlayService.MODE", FMPlayService.playMode);
			service.sendBroadcast(intent);

			// Reposting the same instance keeps a single chain of updates going.
			service.handler.postDelayed(this, 500);
		}
	}
}

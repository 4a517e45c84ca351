/*
 * Decides what the shared player does after a track ends, using the static playMode and playSource
 * of FMPlayService. Mode 2 picks a random entry, mode 0 moves to the next one in order, and mode 1
 * turns looping on and restarts the same track. Source 0 works on listenIds and requests details;
 * source 1 works on the localEntities list.
 */
package com.melnelix.englishxiu.FM.service;

import com.melnelix.englishxiu.utils.AudioPlayer;

import java.util.Random;

class CompletionListener implements AudioPlayer.CompletionListener {

	final FMPlayService service;

	CompletionListener(FMPlayService fmPlayService) {
		this.service = fmPlayService;
	}


	@Override
	public void onComplete() {
		if(2 == FMPlayService.playMode){
			if(FMPlayService.playSource == 0) {
				Random random = new Random();
				// random.nextInt(size) needs a non-empty listenIds; with zero entries it throws
				// IllegalArgumentException.
				service.requestListenDetail(service.listenIds.get(random.nextInt(service.listenIds.size())));
			} else if(FMPlayService.playSource == 1){
				Random random = new Random();
				service.localPosition = random.nextInt(service.localEntities.size());
				service.playLocalEntity(service.localPosition);
			}
		} else if(FMPlayService.playMode == 0){
			if(FMPlayService.playSource == 0) {
				service.playNextOrdered();
			} else if(FMPlayService.playSource == 1){
				// Wraps to the first entry after the last one: with 5 entries, position 4 becomes
				// (4+1)%5 = 0.
				service.localPosition = (service.localPosition +1) % service.localEntities.size();
				service.playLocalEntity(service.localPosition);
			}
		}else if(1 == FMPlayService.playMode ){
			FMPlayService.player.setLooping(true);
			FMPlayService.player.start();

		}
	}
}

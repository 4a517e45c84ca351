/*
 * A loading dialog that restarts an animation on its image every 1600 ms: a Timer runs
 * LoadingTimerTask, which messages LoadingHandler, which applies and starts the animation on the
 * handler's thread. The timer is created in onCreate and cancelled in onStop.
 */
package com.melnelix.englishxiu.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melnelix.englishxiu.R;

import java.util.Timer;

public class LoadingDialog2 extends Dialog{

	private Context context;
	
	ImageView imageView;
	
	private Timer timer;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new LoadingHandler(this);
	Animation animation;

	public LoadingDialog2(Context context) {
		super(context,R.style.dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		
		imageView = (ImageView)findViewById(R.id.img_front);
		timer = new Timer();
		animation = AnimationUtils.loadAnimation(context, R.anim.anim_load_dialog);
		// First tick at 0 ms, then one every 1600 ms until onStop cancels the timer.
		timer.schedule(new LoadingTimerTask(this), 0, 1600);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
	}
}

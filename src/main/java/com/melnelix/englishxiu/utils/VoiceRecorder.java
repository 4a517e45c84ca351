/*
 * Records microphone audio to a file with MediaRecorder through one shared instance and reads a
 * rough volume level. startRecord reuses or creates the recorder, resets and reconfigures it, then
 * prepares and starts; stopRecord stops, resets and releases it and clears the field, so the next
 * start builds a new one. Failures in prepare, start or stop are only logged.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;

public class VoiceRecorder {
	
	private boolean recording = false;
	private MediaRecorder recorder;
	private static VoiceRecorder instance;
	static final int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
	//控制音量，一般默认就行
	private int amplitudeScale = 1;
	private int threshold = 100;
	private Object lock = new Object();
	
	private VoiceRecorder(){
	}
	
	/**
	 * 单例模式
	 * @return
	 */
	public static VoiceRecorder getInstance(){
		if(instance == null){
			instance = new VoiceRecorder();
		}
		
		return instance;
	}
	
	/**
	 * 开始录音
	 * @param filePath
	 */
	public void startRecord(String filePath){
		if(recorder == null){
			recorder = new MediaRecorder(); 
		}
		// Resetting first lets a recorder left in any state be configured again; source, format,
		// encoder, then file is the order MediaRecorder requires.
		recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); 
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); 
        recorder.setOutputFile(filePath);
        try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
	}
	
	/**
	 * 停止录音，释放资源
	 */
	public void stopRecord(){
		if(recorder != null){
			try {
				// stop throws when the recorder never started or captured no data; catching it
				// lets reset and release still run.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}
	
	/**
	 * 获取当前录音设备的音量
	 * @return
	 */
	public int getVolume(){
		int vol = 0;
		if(recorder != null){
			// getMaxAmplitude returns the peak since the previous call. With scale 1, a peak of
			// 32767 gives 20*log10(32767) ≈ 90.3 dB, (int)(9.03) - 6 = 3; a peak of 1000 gives 60
			// dB, 6 - 6 = 0; a ratio of 1 or less gives -6; and no recorder gives 0.
			double ratio = (double)recorder.getMaxAmplitude() / amplitudeScale;
			double db = 0;
			if(ratio > 1){
				db = 20 * Math.log10(ratio);
			}
			vol = (int)(db/10) - 6;
		}
		return vol;
	}
}

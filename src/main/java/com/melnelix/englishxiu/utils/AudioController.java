/*
 * Records raw 16-bit stereo PCM from the microphone into a file and streams such a file back
 * through an AudioTrack, each on its own worker thread, through one lazily created shared
 * instance. startRecord builds the recorder, buffer and output stream, then starts RecordThread,
 * which reads the microphone until the volatile recording flag is cleared by stopRecord or a read
 * returns -1. playAtRate likewise builds the track and input stream and starts PlayThread, which
 * writes chunks until end of file or stopPlay and reports to PlayListener. A non-null recordThread
 * or playThread field makes a second start of the same kind return at once.
 */
package com.melnelix.englishxiu.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioController {
	private static AudioController instance;
	private FileOutputStream recordOutput;
	private AudioRecord recorder;
	/**
	 * Volatile because stopRecord clears it on the caller's thread while RecordThread polls it in
	 * its loop.
	 */
	volatile boolean recording;
	/**
	 * Shared by recording and playback; each start call recomputes it, so it holds the value from
	 * whichever start ran last.
	 */
	private int minBufferSize;
	private int sampleRate = 44100;// 44.1KHz,普遍使用的频率
	private AudioTrack track;
	private FileInputStream playInput;
	private RecordThread recordThread;
	private PlayThread playThread;
	private byte[] playBuffer;
	/**
	 * Set true when PlayThread begins and cleared by stopPlay, end of file or a read error; the
	 * loop exits once it reads false.
	 */
	private boolean playing;
	private byte[] recordBuffer;
	RecordListener recordListener;
	private PlayListener playListener;
	int position;
	/**
	 * Bound to the looper of the thread that first builds the instance, so the posted progress
	 * runnable runs on that thread.
	 */
	Handler handler = new Handler();
	
	private AudioController(){
		
	}
	
	public static AudioController getInstance(){
		if(instance == null){
			instance = new AudioController();
		}
		
		return instance;
	}
	
	/**
	 * 开始录音
	 * @param path
	 */
	public synchronized void startRecord(String path,int milliseconds,int what){
		// recordThread is cleared only by releaseRecord or at the normal end of RecordThread.run,
		// so calls made while a recording is active are ignored.
		if(recordThread != null){
			return;
		}
		minBufferSize = AudioTrack.getMinBufferSize(sampleRate,AudioFormat.CHANNEL_IN_STEREO,AudioFormat.ENCODING_PCM_16BIT);
		// Internal and read buffers are five times the minimum; for example, a minimum of 4000
		// bytes gives 20000-byte buffers and reads of up to 20000 bytes.
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,sampleRate,AudioFormat.CHANNEL_IN_STEREO,AudioFormat.ENCODING_PCM_16BIT,minBufferSize*5);
		recording = true;
		recordBuffer = new byte[minBufferSize*5];
		File f = new File(path);
		// An existing file is deleted and recreated empty; a failure to create it is only logged,
		// and a missing file is left for FileOutputStream to create.
		if (f.exists()) {
			f.delete();
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Opens a stream only when none is held; releaseRecord and the thread's normal end set
			// it back to null.
			if(recordOutput == null){
				recordOutput = new FileOutputStream(f);
			}
			if(recordThread == null){
				recordThread = new RecordThread(what);
				recordThread.start();
				// Position is reset and the progress runnable is posted with no delay right after
				// the thread starts, carrying the duration and what values.
				position = 0;
				handler.postDelayed(new ProgressRunnable(this, milliseconds, what), 0);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void stopRecord(){
		// Only clears the flag; the thread finishes its current read, then stops and releases the
		// recorder and stream and calls onRecordFinish.
		recording = false;
	}
	
	public boolean isRecording(){
		return recording;
	}
	
	/**
	 * Used on RecordThread's failure paths; unlike the normal end it skips recorder.stop and the
	 * listener. Clearing recordThread lets startRecord run again.
	 */
	private void releaseRecord(){
		recorder.release();
		recorder = null;
		try {
			recordOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recordOutput = null;
		recordThread = null;
	}
	
	public void play(String path,int what){
		playAtRate(path,what,1.0);
	}
	
	/**
	 * rateOfSampleRate scales the rate the track is built with, so the same bytes play faster or
	 * slower: 1.5 gives (int)(44100*1.5) = 66150 Hz, 0.5 gives 22050 Hz.
	 */
	public void playAtRate(String path,int what,double rateOfSampleRate){
		if(playThread != null){
			return;
		}
		minBufferSize = AudioTrack.getMinBufferSize((int)(sampleRate*rateOfSampleRate), AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);//STREAM_MUSIC：音乐回放即媒体音量
		track = new AudioTrack(AudioManager.STREAM_MUSIC,(int)(sampleRate*rateOfSampleRate), AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		playBuffer = new byte[minBufferSize];
		final File file = new File(path);
		// File.length returns 0 for a missing file; this value is PlayThread's total for progress
		// reports.
		long length = file.length();
		// A missing file is only logged; no thread starts and no listener is called.
		if (!file.exists()) {
			Logger.info("tabtab", "文件不存在");
		}else{
			try {
				if(playInput == null){
					playInput = new FileInputStream(file);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// When the file can't be opened, the new track is released so no thread runs with
				// it.
				track.release();
				track = null;
				return;
			}
			if(playThread == null){
				playThread = new PlayThread(what,length);
				playThread.start();
			}
		}
	}
	
	public void stopPlay(){
		// Only clears the flag; PlayThread exits after its current chunk, calls onComplete2 and
		// releases the track and stream.
		playing = false;
	}
	
	public boolean isPlaying(){
		return playing;
	}
	
	private class PlayThread extends Thread{
		int id;
		long totalLength;
		
		private PlayThread(int id,long totalLength){
			this.id = id;
			this.totalLength = totalLength;
		}
		
		/**
		 * Time of the last onProgress call; reports are throttled to at most one per 300 ms.
		 */
		private long lastReport = 0;
		
		@Override
		public void run() {
			if(playListener != null){
				playListener.onStart2(id);
			}
			playing = true;
			track.play();
			long length = 0;
			while(playing){
					try {
						int read = playInput.read(playBuffer, 0, playBuffer.length);
						// read returns -1 at end of file, which ends the loop.
						if(read > -1){
							track.write(playBuffer, 0, read);
							track.flush();
							if(playListener != null){
								// Bytes are counted only while a listener is set; for a
								// 1000000-byte file, a report after 250000 bytes passes (id,
								// 250000, 1000000).
								length += read;
								if(System.currentTimeMillis() - lastReport > 300){
									lastReport = System.currentTimeMillis();
									playListener.onProgress(id, length, totalLength);
								}
							}
						}else{
							playing = false;
						}
					} catch (IOException e) {
						e.printStackTrace();
						playing = false;
					}
				}
			// onComplete2 fires for end of file, stopPlay and read errors alike.
			if(playListener != null){
				playListener.onComplete2(id);
			}
			// playThread is cleared last, after the stream is closed; if close throws, the field
			// stays set and later play calls return early.
			try {
				track.stop();
				track.release();
				track = null;
				playInput.close();
				playInput = null;
				playThread = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class RecordThread extends Thread{
		int id;
		
		public RecordThread(int id){
			this.id = id;
		}
		
		@Override
		public void run() {
			recording = true;
			if(recorder != null){
				try {
					// If startRecording throws, releaseRecord frees everything so startRecord can
					// be called again; no listener is told.
					recorder.startRecording();
				} catch (Exception e) {
					e.printStackTrace();
					recording = false;
					releaseRecord();
					return;
				}
				while(recording){
					   int read = recorder.read(recordBuffer,0,recordBuffer.length); //将音频保存至数组
					   // A read of -1 ends recording through releaseRecord, without
					   // onRecordFinish.
					   if(read > -1){
						   try {
						   		// Write failures are only logged and the loop keeps reading.
						   		recordOutput.write(recordBuffer, 0, read);
						   } catch (IOException e) {
						   		e.printStackTrace();
						   }
					   }else{
						   recording = false;
						   Logger.info("tabtab", "stop");
						   releaseRecord();
						   return;
					   }
				   }
					// Normal end after stopRecord: stop and release, clear the fields so
					// startRecord can run again, then notify with the id given at start.
					try {
						recorder.stop();
						recorder.release();
						recorder = null;
						recordOutput.close();
						recordOutput = null;
						recordThread = null;
						if(recordListener != null){
							recordListener.onRecordFinish(id);
				}
					} catch (IOException e) {
						e.printStackTrace();
					}
			}else{
				Logger.info("tabtab", "audioRecord is null");
			}
		}
	}
	
	public void setRecordListener(RecordListener listener){
		this.recordListener = listener;
	}
	
	public interface RecordListener{
		void onRecordFinish(int what);
		void onRecordProgress(int currentTime,int totalTime,int what);
	}
	
	public void setPlayListener(PlayListener listener){
		this.playListener = listener;
	}
	
	/**
	 * Each callback receives the what value given to play: onStart2 before the loop, onProgress
	 * throttled during it, onComplete2 after it.
	 */
	public interface PlayListener{
		void onComplete2(int what);
		void onStart2(int what);
		void onProgress(int what, long currentLength, long totalLength);
	}
}

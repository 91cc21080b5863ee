/*
 * Keeps one lazily created SoundManager that owns a ChartSoundPool holding one click sample.
 * init() must run before play(), because soundPool stays null until init() creates it. Loading is
 * asynchronous, so this class, registered as the load listener, only logs each sample's id and
 * load status.
 */
package com.talronor.mobile.bi.chart.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.core.util.Logger;

public class SoundManager implements SoundPool.OnLoadCompleteListener {

	private static SoundManager manager;
	
	private ChartSoundPool soundPool; // We have only one sample!
	
	private int piechartClick;

	private SoundManager() { } 
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SoundManager inst() {
		if (manager == null) {
			manager = new SoundManager();
		}
		return manager;
	}
	
	public void init(Context context) {
		// Allows one stream on the music audio stream; a 0 for sample-rate quality is passed
		// through.
		soundPool = new ChartSoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(this);
		piechartClick = soundPool.load(context, R.raw.click5, 1);
	}
	
	public void play() {
		// Plays the loaded click at 0.3 volume on the left and right channels, with priority 1,
		// loop count 0 (a single play) and playback rate 1.0.
		soundPool.play(piechartClick, (float)0.3, (float)0.3, 1, 0, (float)1.0);
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		Logger.info("SoundManager", "load sample: " + sampleId + " status: " + status);
	}
}

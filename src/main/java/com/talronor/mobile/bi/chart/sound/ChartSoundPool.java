/*
 * A SoundPool subclass that passes its three constructor arguments straight to the platform
 * SoundPool.
 */
package com.talronor.mobile.bi.chart.sound;

import android.media.SoundPool;

public class ChartSoundPool extends SoundPool {
	
	public ChartSoundPool(int maxStreams, int streamType, int srcQuality) {
		super(maxStreams, streamType, srcQuality);
	}	
}

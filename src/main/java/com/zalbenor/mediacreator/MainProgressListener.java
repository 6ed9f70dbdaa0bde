/*
 * Feeds the player's progress into the main screen's seek bar and logs each progress value at
 * warning level.
 */
package com.zalbenor.mediacreator;

import android.util.Log;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class MainProgressListener implements ProgressController
{
	final MainActivity activity;
	
	MainProgressListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void setMax(int max)
	{
		activity.seekBar.setMax(max);
	}
	
	@Override
	public void setProgress(int progress)
	{
		activity.seekBar.setProgress(progress);
		Log.w("Main SeekBar", "SeekBar:" + progress);
	}
	
}

/*
 * Forwards max and progress reports from the player to the merge screen's seek bar, so the bar
 * tracks playback position.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class AudioMergeProgressListener implements ProgressController
{
	final AudioMergeActivity activity;
	
	AudioMergeProgressListener(AudioMergeActivity activity)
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
	}
	
}

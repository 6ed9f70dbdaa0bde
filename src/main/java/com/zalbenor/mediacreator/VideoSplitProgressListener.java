/*
 * Forwards max and progress reports from the player to the split screen's seek bar.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class VideoSplitProgressListener implements ProgressController
{
	final VideoSplitActivity activity;
	
	VideoSplitProgressListener(VideoSplitActivity activity)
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

/*
 * Forwards max and progress reports from the player to the speed screen's seek bar.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class VideoVelocityProgressListener implements ProgressController
{
	final VideoVelocityActivity activity;
	
	VideoVelocityProgressListener(VideoVelocityActivity activity)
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

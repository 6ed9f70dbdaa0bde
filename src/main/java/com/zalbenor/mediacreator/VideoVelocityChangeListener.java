/*
 * Applies a speed from the spin bar to both the clip info and the player, then resizes the seek
 * bar.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.widget.SpinBarListener;

class VideoVelocityChangeListener implements SpinBarListener
{
	final VideoVelocityActivity activity;
	
	VideoVelocityChangeListener(VideoVelocityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onValueChanged(double value)
	{
		activity.clipInfo.setSpeed(value);
		activity.player.setSpeed(value);
		
		// An end time above zero sizes the bar from the trimmed range, so start 2000 and end 12500
		// give 10 after truncation. Otherwise the bar is sized from the whole duration divided by
		// 1000.
		if(activity.clipInfo.getEndTime() > 0)
		{
			activity.seekBar.setMax((int) ((activity.clipInfo.getEndTime() - activity.clipInfo.getStartTime()) / 1000));
		}
		else
		{
			activity.seekBar.setMax((int) (activity.duration / 1000));
		}
	}
	
}

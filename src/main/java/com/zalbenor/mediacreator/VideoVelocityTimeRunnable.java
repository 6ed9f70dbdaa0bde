/*
 * Shows the given time, formatted by the speed screen, in its position text.
 */
package com.zalbenor.mediacreator;

class VideoVelocityTimeRunnable implements Runnable
{
	final VideoVelocityActivity activity;
	final double time;
	
	VideoVelocityTimeRunnable(VideoVelocityActivity activity, double time)
	{
		this.activity = activity;
		this.time = time;
	}
	
	@Override
	public void run()
	{
		activity.positionText.setText(activity.formatTime(time));
	}
	
}

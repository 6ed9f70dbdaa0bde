/*
 * Starts speed-screen playback from position 0 when the surface is created. When the surface later
 * changes, an opened player is reattached to the new holder, and one that isn't open restarts from
 * 0.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoVelocitySurfaceCallback implements SurfaceHolder.Callback
{
	final VideoVelocityActivity activity;
	
	VideoVelocitySurfaceCallback(VideoVelocityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if(activity.player.isOpened())
		{
			activity.player.setDisplay(holder);
		}
		else
		{
			activity.playFromPosition(0);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		activity.playFromPosition(0);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}

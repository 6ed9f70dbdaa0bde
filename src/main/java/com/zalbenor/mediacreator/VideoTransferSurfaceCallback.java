/*
 * Reattaches the transfer screen's player to the new holder when the surface changes, but only
 * once playback has started; creation and destruction trigger nothing.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoTransferSurfaceCallback implements SurfaceHolder.Callback
{
	final VideoTransferActivity activity;
	
	VideoTransferSurfaceCallback(VideoTransferActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if(activity.player.isStarted())
		{
			activity.player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}

/*
 * Starts main-screen playback when it isn't running and hides the surface layout.
 */
package com.zalbenor.mediacreator;

class MainSeekRunnable implements Runnable
{
	final MainActivity activity;
	
	MainSeekRunnable(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// An opened player is resumed only when paused. A player that isn't open restarts from
		// position 0.
		if(activity.player.isOpened())
		{
			if(!activity.player.isPlaying())
			{
				if(activity.player.isPaused())
				{
					activity.startPlayback();
					activity.getSurfaceLayout().hide();
				}
			}
		}
		else
		{
			activity.position = 0;
			activity.startPlayback();
			activity.getSurfaceLayout().hide();
		}
	}
}

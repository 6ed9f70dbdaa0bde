package com.zalbenor.mediacreator;

class VideoTransferStopRunnable implements Runnable
{
	final VideoTransferActivity activity;
	
	VideoTransferStopRunnable(VideoTransferActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			activity.player.stop();
		}
		catch(InterruptedException ex)
		{

		}	
		
		// The surface layout is shown even when stopping the player was interrupted.
		activity.getSurfaceLayout().show();
	}
}

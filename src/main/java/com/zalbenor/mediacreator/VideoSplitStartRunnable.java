/*
 * Starts a new thread running VideoSplitThreadRunnable, so building the filmstrip doesn't block
 * the caller.
 */
package com.zalbenor.mediacreator;

class VideoSplitStartRunnable implements Runnable
{
	final VideoSplitActivity activity;
	
	VideoSplitStartRunnable(VideoSplitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// loads on a worker thread
		new Thread(new VideoSplitThreadRunnable(this)).start();
	}
}

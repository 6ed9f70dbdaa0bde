/*
 * Builds the split screen's seek bar filmstrip on whichever thread runs it, reaching the activity
 * through its owner.
 */
package com.zalbenor.mediacreator;

class VideoSplitThreadRunnable implements Runnable
{
	final VideoSplitStartRunnable owner;
	
	VideoSplitThreadRunnable(VideoSplitStartRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.activity.seekBar.buildFilmstrip();
	}
}

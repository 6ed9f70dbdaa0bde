/*
 * Adds the clip at index to the transfer layout and flags it as the last one when index is the
 * final position; with three clips, index 2 passes true.
 */
package com.zalbenor.mediacreator;

class ClipPlayRunnable implements Runnable
{
	final VideoTransferActivity activity;
	final int index;
	
	ClipPlayRunnable(VideoTransferActivity activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void run()
	{
		activity.clipTransferLayout.addClip(activity.clipSequence.getClips().elementAt(index),
				 index == activity.clipSequence.getClips().size() - 1);
	}
}

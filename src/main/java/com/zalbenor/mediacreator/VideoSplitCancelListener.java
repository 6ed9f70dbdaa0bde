/*
 * Stops playback and closes the split screen without setting any result or extras.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoSplitCancelListener implements View.OnClickListener
{
	final VideoSplitActivity activity;
	
	VideoSplitCancelListener(VideoSplitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.stopPlayback();
		activity.finish();
	}
}

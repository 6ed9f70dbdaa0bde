/*
 * Stops playback and closes the speed screen without setting any result or extras.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoVelocityCancelListener implements View.OnClickListener
{
	final VideoVelocityActivity activity;
	
	VideoVelocityCancelListener(VideoVelocityActivity activity)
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

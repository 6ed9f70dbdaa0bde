/*
 * Stops and resets the transfer screen's player, then closes the screen without returning a
 * result.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoTransferBackListener implements View.OnClickListener
{
	final VideoTransferActivity activity;
	
	VideoTransferBackListener(VideoTransferActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.stopAndReset();
		activity.finish();
	}
	
}

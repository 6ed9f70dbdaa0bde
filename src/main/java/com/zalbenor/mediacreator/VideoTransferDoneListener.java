/*
 * Stops and resets the transfer screen's player, then finishes with RESULT_OK and the clip
 * sequence, with its transfers, as an extra for the caller.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VideoTransferDoneListener implements View.OnClickListener
{
	final VideoTransferActivity activity;
	
	VideoTransferDoneListener(VideoTransferActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.stopAndReset();
		Intent intent = new Intent();
		intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", activity.clipSequence);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
}

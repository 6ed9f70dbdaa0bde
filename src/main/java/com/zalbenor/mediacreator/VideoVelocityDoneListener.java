/*
 * Stops playback, then finishes the speed screen with RESULT_OK and the single edited clip info
 * under the clip extra.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VideoVelocityDoneListener implements View.OnClickListener
{
	final VideoVelocityActivity activity;
	
	VideoVelocityDoneListener(VideoVelocityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.stopPlayback();
		Intent intent = new Intent();
		intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP", activity.clipInfo);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
}

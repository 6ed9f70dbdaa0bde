/*
 * Closes any open panel, then starts the preview screen for a result under request code 7, passing
 * the current orientation and clip sequence as extras.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

class PreviewClickListener implements View.OnClickListener
{
	final VideoMainActivity activity;
	
	PreviewClickListener(VideoMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showPanel(ShowType.NONE);
		
		Intent intent = new Intent(activity, PreviewActivity.class);
		intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", activity.orientation);
		intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", activity.clipSequence);
		activity.startActivityForResult(intent, 7);
	}
	
}

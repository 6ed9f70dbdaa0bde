/*
 * Closes any open panel, then starts the subtitle screen for a result under request code 1,
 * passing the current orientation and clip sequence as extras.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

class SubtitleClickListener implements View.OnClickListener
{
	final VideoMainActivity activity;
	
	SubtitleClickListener(VideoMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showPanel(ShowType.NONE);
		
		Intent intent = new Intent(activity, SubtitleActivity.class);
		intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", activity.orientation);
		intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", activity.clipSequence);
		activity.startActivityForResult(intent, 1);
	}
	
}

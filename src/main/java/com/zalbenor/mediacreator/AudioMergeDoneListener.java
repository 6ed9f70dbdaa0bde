/*
 * Stops and resets the merge screen's player, then finishes it with RESULT_OK and the edited clip
 * sequence as an extra for the caller.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AudioMergeDoneListener implements View.OnClickListener
{
	final AudioMergeActivity activity;
	
	AudioMergeDoneListener(AudioMergeActivity activity)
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

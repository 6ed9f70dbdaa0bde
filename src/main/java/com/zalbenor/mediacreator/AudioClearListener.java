/*
 * On click, removes every audio from the merge screen's clip sequence and resets the audio title
 * to the no-audio text resource.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.xiaosegg.medgrdator.R;

class AudioClearListener implements View.OnClickListener
{
	final AudioMergeActivity activity;
	
	AudioClearListener(AudioMergeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.clipSequence.clearAudios();
		
		activity.audioTitleText.setText(activity.getResources().getString(R.string.current_no_audio));
	}
}

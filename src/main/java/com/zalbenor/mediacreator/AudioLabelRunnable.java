/*
 * Sets the merge screen's audio title to the current-audio prefix followed by the label of the
 * clip sequence's audio.
 */
package com.zalbenor.mediacreator;

import com.xiaosegg.medgrdator.R;

class AudioLabelRunnable implements Runnable
{
	final AudioMergeActivity activity;
	
	AudioLabelRunnable(AudioMergeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.audioTitleText.setText(activity.getResources().getString(R.string.current_audio)
				+ activity.clipSequence.getAudio().getLabel());
	}
}

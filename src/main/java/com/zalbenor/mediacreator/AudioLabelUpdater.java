/*
 * Sets the audio title to the localized "current audio" prefix followed by the label of the
 * sequence's audio; as a Runnable it can be posted to the UI thread.
 */
package com.zalbenor.mediacreator;

import com.xiaosegg.medgrdator.R;

class AudioLabelUpdater implements Runnable{

	
	final VideoMainActivity activity;
	
	AudioLabelUpdater(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void run() {

		activity.audioTitleView.setText(activity.getResources().getString(R.string.current_audio)+ 
    		activity.clipSequence.getAudio().getLabel());
		
	}

}

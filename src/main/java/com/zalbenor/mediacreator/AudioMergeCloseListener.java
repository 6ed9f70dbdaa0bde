/*
 * Close button of the audio merge screen: stops and resets the activity's playback, then finishes
 * the activity.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class AudioMergeCloseListener implements View.OnClickListener{

	final AudioMergeActivity activity;
	
	AudioMergeCloseListener(final AudioMergeActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(View arg0) {

		activity.stopAndReset();
		activity.finish();
	}

}

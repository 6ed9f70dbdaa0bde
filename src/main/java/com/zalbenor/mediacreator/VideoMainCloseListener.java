/*
 * Close button of the main video screen: stops and resets playback, then finishes the activity.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoMainCloseListener implements View.OnClickListener{
	
	final VideoMainActivity activity;
	
	VideoMainCloseListener(final VideoMainActivity activity){
		
		this.activity = activity;
			
	}
	
	@Override
	public void onClick(final View arg0) {

		activity.stopAndReset();
		activity.finish();

	}
}

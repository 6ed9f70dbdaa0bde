/*
 * Forwards the player's progress-controller calls to the activity's seek bar, setting its maximum
 * and its position, and remembers the last position it was given.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class ProgressBarListener implements ProgressController{
	
	
	final VideoMainActivity activity;
	
	ProgressBarListener(final VideoMainActivity activity){
		
		this.activity = activity;
		
		this.lastProgress = 0;
		
	}
	
	private int lastProgress;
	
	@Override
	public void setMax(final int max) {
		activity.seekBar.setMax(max);
	}
	

	
	@Override
	public void setProgress(final int progress) {

		activity.seekBar.setProgress(progress);

        if (progress < lastProgress) {
        	
        	
        }
		
		lastProgress = progress;
		
	}

	
}

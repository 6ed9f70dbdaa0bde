/*
 * Forwards the preview player's progress range and value to the preview seek bar. Each reported
 * value is kept in lastProgress for the next call.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class PreviewProgressBinding implements ProgressController{
	final PreviewActivity activity;
	private int lastProgress;

	PreviewProgressBinding(PreviewActivity activity) {
		this.activity = activity;
		lastProgress = 0;
	}

	@Override
	public void setMax(int max) {
		activity.seekBar.setMax(max);
	}

	@Override
	public void setProgress(int progress) {
		activity.seekBar.setProgress(progress);
		if(progress < lastProgress){
		}
		lastProgress = progress;
	}

}

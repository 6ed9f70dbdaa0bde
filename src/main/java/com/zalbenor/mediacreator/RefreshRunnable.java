package com.zalbenor.mediacreator;

/**
 * Posted task that calls hideControls on the preview activity.
 */
class RefreshRunnable implements Runnable {
	final PreviewActivity activity;

	RefreshRunnable(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideControls();
	}
}

/*
 * Writes a position into the preview screen's position text, formatted by formatTime, when run.
 */
package com.zalbenor.mediacreator;

class PreviewPositionRunnable implements Runnable {
	final PreviewActivity activity;
	final double value;

	PreviewPositionRunnable(PreviewActivity activity, double value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		activity.positionText.setText(activity.formatTime(value));
	}
}

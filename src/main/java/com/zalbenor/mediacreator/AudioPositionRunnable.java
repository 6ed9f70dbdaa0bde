/*
 * Writes a position into the audio screen's position text, formatted by formatTime, when run.
 */
package com.zalbenor.mediacreator;

class AudioPositionRunnable implements Runnable {
	final AudioMergeActivity activity;
	final double value;

	AudioPositionRunnable(AudioMergeActivity activity, double value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		activity.positionText.setText(activity.formatTime(value));
	}
}

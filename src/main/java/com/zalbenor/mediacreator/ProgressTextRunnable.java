/*
 * Shows export progress as elapsed time over total time.
 */
package com.zalbenor.mediacreator;

class ProgressTextRunnable implements Runnable {
	final MakeActivity activity;
	final double value;

	ProgressTextRunnable(MakeActivity activity, double value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		// The total duration is divided by 1,000,000 before formatting, so 90,000,000 is formatted
		// as 90.0.
		activity.positionText.setText(activity.formatTime(value) + "/"
				+ activity.formatTime(activity.clipSequence.getTotalDuration()
						/ 1000000.0));
	}
}

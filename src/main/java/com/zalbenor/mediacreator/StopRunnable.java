package com.zalbenor.mediacreator;

/**
 * Stops the player; an interrupt ends the stop early and the surface is still shown.
 */
class StopRunnable implements Runnable {
	final PreviewActivity activity;

	StopRunnable(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.player.stop();
		} catch (InterruptedException e) {
		}
		activity.getSurfaceLayout().show();
		activity.showControls();
	}
}

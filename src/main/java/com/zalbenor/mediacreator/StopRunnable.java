package com.zalbenor.mediacreator;

/**
 * Waits for the renderer to stop; an interrupt ends the wait early and the surface is still shown.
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
		activity.hideControls();
	}
}

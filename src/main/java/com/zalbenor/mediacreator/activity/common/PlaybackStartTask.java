/*
 * When run, it shows the surface layout of the VideoPlayerActivity it was built with.
 */
package com.zalbenor.mediacreator.activity.common;

final class PlaybackStartTask implements Runnable {
	final VideoPlayerActivity activity;

	PlaybackStartTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getSurfaceLayout().show();
	}
}

/*
 * When run, it calls resumeOrReplay on the VideoPlayerActivity it was built with.
 */
package com.zalbenor.mediacreator.activity.common;

final class PlaybackResumeTask implements Runnable {
	final VideoPlayerActivity activity;

	PlaybackResumeTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resumeOrReplay();
	}
}

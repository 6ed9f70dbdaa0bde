/*
 * Posted from onStart onto the surface view, it runs the activity's pauseOrResume on the UI
 * thread.
 */
package com.zalbenor.mediacreator.activity.common;

final class PlaybackPrepareTask implements Runnable {
	final VideoSequencePlayerActivity activity;

	PlaybackPrepareTask(VideoSequencePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pauseOrResume();
	}
}

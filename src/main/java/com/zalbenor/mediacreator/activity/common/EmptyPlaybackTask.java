package com.zalbenor.mediacreator.activity.common;

/**
 * Does nothing when run. onPause2 posts it, so a pause has no visible effect.
 */
final class EmptyPlaybackTask implements Runnable {
	final VideoSequencePlayerActivity activity;

	EmptyPlaybackTask(VideoSequencePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}

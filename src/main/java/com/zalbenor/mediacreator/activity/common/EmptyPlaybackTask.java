package com.zalbenor.mediacreator.activity.common;

/**
 * Does nothing when run. onAudioFinished posts it, so the end of the audio has no visible effect.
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

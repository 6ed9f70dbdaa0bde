/*
 * Posted by onPlaybackFinished, it pauses the player, ignoring interruption, then shows the
 * surface layout on the UI thread.
 */
package com.zalbenor.mediacreator.activity.common;

final class PlaybackResetTask implements Runnable {
	final VideoSequencePlayerActivity activity;

	PlaybackResetTask(VideoSequencePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.player.pause();
		} catch (InterruptedException e) {
		}

		activity.getSurfaceLayout().show();
	}
}

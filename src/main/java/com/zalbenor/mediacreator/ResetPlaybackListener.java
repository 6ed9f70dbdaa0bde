package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.widget.ClipChangedCallback;

/**
 * On selection, playback restarts from position 0 when clip info exists; otherwise it only rewinds
 * and shows the stopped state.
 */
class ResetPlaybackListener implements ClipChangedCallback {

	final MainActivity activity;

	ResetPlaybackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClipChanged() {
		if (activity.player.isPlaying()) {
			activity.stopPlayback();
		}
		if (activity.getClipInfo() != null) {
			activity.position = 0;

			activity.startPlayback();
			activity.getSurfaceLayout().hide();

		} else {
			activity.position = 0;
			activity.getSurfaceLayout().show();
		}
	}
}

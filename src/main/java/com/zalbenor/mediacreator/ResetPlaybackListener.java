package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.widget.DismissCallback;

/**
 * On dismiss, playback restarts from position 0 when clip info exists; otherwise it only rewinds
 * and shows the stopped state.
 */
class ResetPlaybackListener implements DismissCallback {

	final MainActivity activity;

	ResetPlaybackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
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

/*
 * Maps the seek bar to the audio volume as the inverse of its percentage.
 */
package com.zalbenor.mediacreator;

import android.widget.SeekBar;

class AudioVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final AudioMergeActivity activity;

	AudioVolumeListener(AudioMergeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The value is stored even when there is no audio track. With a track, progress 30 sets
		// volume 0.7 on both the track and the player.
		activity.audioPower = progress;
		if (activity.clipSequence.getAudio() != null) {
			activity.clipSequence.getAudio().setVolume(
					1.0 - activity.audioPower / 100.0);
			activity.player.setVolume(1.0 - activity.audioPower / 100.0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}

/*
 * Maps the volume seek bar onto the background audio's volume for both the clip sequence and the
 * player.
 */
package com.zalbenor.mediacreator;

import android.widget.SeekBar;

class AudioVolumeSeekListener implements SeekBar.OnSeekBarChangeListener{


	final VideoMainActivity activity;
	
	AudioVolumeSeekListener(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


		activity.audioVolume = progress;
		
		if(activity.clipSequence.getAudio()!=null){
			
			// The scale is inverted: progress 0 gives 1.0, 25 gives 0.75 and 100 gives 0.0. The
			// progress is stored even when there is no audio, but it is applied only when there is
			// one.
			activity.clipSequence.getAudio().setVolume(1.0 - activity.audioVolume / 100.0);
			activity.player.setVolume(1.0 - activity.audioVolume / 100.0);
			
		}
		
		
			
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
	}

}

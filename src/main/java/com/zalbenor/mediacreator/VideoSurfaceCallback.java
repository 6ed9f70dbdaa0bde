/*
 * Rebinds the player to the preview surface when the surface changes, but only once the player has
 * started. Creation and destruction are ignored; before playback starts, the display is set after
 * prepare, as ApplyTransferListener does.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback{
	
	final VideoMainActivity activity;
	
	VideoSurfaceCallback(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		if(activity.player.isStarted()){
			
			activity.player.setDisplay(holder);
			
		}
		
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}

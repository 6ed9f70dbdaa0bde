package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback{
	
	final VideoMainActivity activity;
	
	VideoSurfaceCallback(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
		// The display is reattached on surface change only once the player is ready. Creation and
		// destruction are ignored.
		if(activity.player.isStarted()){
			
			activity.player.setDisplay(arg0);
			
		}
		
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		
	}
}

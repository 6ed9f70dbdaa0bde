/*
 * Stops the player, then shows the surface layout again, even if the stop was interrupted. As a
 * Runnable it can be posted to the UI thread.
 */
package com.zalbenor.mediacreator;

class VideoMainStopRunnable implements Runnable{

	
	final VideoMainActivity activity;
	
	VideoMainStopRunnable(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void run() {
    	
		try {
			activity.player.stop();
		} catch (InterruptedException e) {
		}
		
		activity.getSurfaceLayout().show();
		
    	
	}

}

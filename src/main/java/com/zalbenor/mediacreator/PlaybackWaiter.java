package com.zalbenor.mediacreator;

class PlaybackWaiter implements Runnable{

	
	final VideoMainActivity activity;
	
	PlaybackWaiter(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void run() {
    	
		try {
			// The surface layout is shown even if stopping is interrupted.
			activity.player.stop();
		} catch (InterruptedException e) {
		}
		
		activity.getSurfaceLayout().show();
		
    	
	}

}

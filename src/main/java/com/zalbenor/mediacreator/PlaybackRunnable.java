/*
 * Decides whether playback restarts once clips have been added.
 */
package com.zalbenor.mediacreator;

class PlaybackRunnable implements Runnable {
	final AddClipRunnable parent;

	PlaybackRunnable(AddClipRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// A running player restarts only when it has finished and is not paused. An idle player
		// restarts from position 0. In both cases the surface overlay is hidden.
		if(parent.activity.player.isPlaying()){
			if(!parent.activity.player.isPaused() && parent.activity.player.isFinished()){
				parent.activity.startPlayback();
				parent.activity.getSurfaceLayout().hide();
			}
		}else{
			parent.activity.position = 0;
			parent.activity.startPlayback();
			parent.activity.getSurfaceLayout().hide();
		}
	}
}

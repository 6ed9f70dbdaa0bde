package com.zalbenor.mediacreator;

class ProgressUpdateRunnable implements Runnable{

	final FontItemClickListener parent;
	final int progress;
	
	ProgressUpdateRunnable(final FontItemClickListener parent,final int progress){
		
		this.parent = parent;
		this.progress = progress;
		
	}
	
	@Override
	public void run() {
		
		parent.clipView.activity.fontSeekBar.setProgress(progress);
		// Progress is in milliseconds and progressUs in microseconds: 2500 becomes 2500000 and
		// shows as 2.5 s. The 1000L keeps the product a long.
		parent.clipView.activity.progressUs = progress * 1000L;
		
		parent.clipView.activity.positionText.setText(parent.clipView.activity.formatTime(progress/1000.0));
		parent.clipView.activity.fontSpanOverlay.setPosition(progress);
		
		
	}
	

}

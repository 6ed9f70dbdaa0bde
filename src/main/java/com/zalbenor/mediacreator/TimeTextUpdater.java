/*
 * Writes a time in seconds, formatted by the activity, into the position text; as a Runnable it
 * can be posted to the UI thread from other threads.
 */
package com.zalbenor.mediacreator;

//更新时间
class TimeTextUpdater implements Runnable{

	final VideoMainActivity activity;
	final double seconds;
	
	TimeTextUpdater(final VideoMainActivity activity,final double seconds){
		
		this.activity= activity;
		this.seconds = seconds;
		
	}
	
	@Override
	public void run() {
		
		activity.positionText.setText(activity.formatTime(seconds));
		
	}

}

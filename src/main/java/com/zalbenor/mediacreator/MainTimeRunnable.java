/*
 * Writes the given time, formatted by the main screen, into its position text.
 */
package com.zalbenor.mediacreator;

class MainTimeRunnable implements Runnable
{
	final MainActivity activity;
	final double time;
	
	MainTimeRunnable(MainActivity activity, double time)
	{
		this.activity = activity;
		this.time = time;
	}
	
	@Override
	public void run()
	{
		activity.positionText.setText(activity.formatTime(time));
	}
}

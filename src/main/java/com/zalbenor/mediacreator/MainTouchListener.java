/*
 * Toggles main-screen playback on each touch-down and returns false, so the touch is not consumed
 * and other handlers still receive it.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener
{
	final MainActivity activity;
	
	MainTouchListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.togglePlayback();
		}
		
		return false;
	}
}

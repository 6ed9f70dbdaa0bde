/*
 * Toggles split-screen playback on each touch-down and returns false so the touch still reaches
 * other handlers.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

class VideoSplitTouchListener implements View.OnTouchListener
{
	final VideoSplitActivity activity;
	
	VideoSplitTouchListener(VideoSplitActivity activity)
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

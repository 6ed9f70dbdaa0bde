/*
 * Toggles transfer-screen playback on each touch-down and returns false, leaving the event
 * unconsumed for other handlers.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

class VideoTransferTouchListener implements View.OnTouchListener
{
	final VideoTransferActivity activity;
	
	VideoTransferTouchListener(VideoTransferActivity activity)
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

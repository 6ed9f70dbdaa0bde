/*
 * Toggles preview playback on each finger-down on the preview. Returning false leaves the event
 * unconsumed, so other handling of the touch still runs.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

//视频预览触屏
class PlaybackTouchListener  implements View.OnTouchListener {
	
	final VideoMainActivity activity;
	
	PlaybackTouchListener(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			
			activity.togglePlayback();
			
		}
		
		return false;
	}
}

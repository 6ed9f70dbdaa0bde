/*
 * Toggles preview playback once per gesture, on the finger-down event only. Returning false leaves
 * the event to other handlers.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchWakeListener implements View.OnTouchListener {
	final PreviewActivity activity;

	PreviewTouchWakeListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.togglePlayback();
		}
		return false;
	}
}

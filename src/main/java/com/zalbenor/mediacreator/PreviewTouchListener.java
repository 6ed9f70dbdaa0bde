/*
 * On every touch event of any kind, calls the preview's postDelayedTask with 3000. Returning false
 * lets the view still handle the touch.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
	final PreviewActivity activity;

	PreviewTouchListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.postDelayedTask(3000);
		return false;
	}

}

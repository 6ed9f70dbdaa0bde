/*
 * Attaches the main activity's player to the surface each time the surface reports a change;
 * creation and destruction are ignored, so the display is set only from surfaceChanged.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

	final MainActivity activity;

	SurfaceCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		activity.player.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

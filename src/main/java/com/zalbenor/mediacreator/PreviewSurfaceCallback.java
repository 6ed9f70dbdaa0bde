package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

/**
 * Attaches each new or resized surface, but only once the player has started. Creation and
 * destruction do nothing here.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final PreviewActivity activity;

	PreviewSurfaceCallback(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (activity.player.isStarted()) {
			activity.player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}

/*
 * Hides the status and navigation bars on the preview surface in sticky immersive mode, so a swipe
 * brings them back only briefly.
 */
package com.zalbenor.mediacreator;

import android.annotation.SuppressLint;
import android.view.View;

class HideUiRunnable implements Runnable {
	final PreviewActivity activity;

	HideUiRunnable(PreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The lint suppression covers flags that are newer than the minimum API level.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void run() {
		activity.surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}

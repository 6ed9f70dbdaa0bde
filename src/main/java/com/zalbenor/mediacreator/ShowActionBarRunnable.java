/*
 * Brings back the support action bar, if the activity has one, and makes the preview controls
 * visible again.
 */
package com.zalbenor.mediacreator;

import android.support.v7.app.ActionBar;
import android.view.View;

class ShowActionBarRunnable implements Runnable {
	final PreviewActivity activity;

	ShowActionBarRunnable(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
		activity.controlsView.setVisibility(View.VISIBLE);
	}
}

/*
 * Back button for the preview screen: it stops and resets playback, then closes the activity.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PreviewActivity activity;

	BackClickListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopAndReset();
		activity.finish();
	}
}

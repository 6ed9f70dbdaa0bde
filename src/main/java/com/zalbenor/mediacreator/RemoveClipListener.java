/*
 * Removes the selected clip from the strip and selects its neighbour, or shows the select-clip
 * prompt when nothing is selected.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.ClipThumbView;
import com.xiaosegg.medgrdator.R;

class RemoveClipListener implements View.OnClickListener {

	final MainActivity activity;

	RemoveClipListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final ClipThumbView prevClipThumbView = activity.clipLayout.getCurrentVideoClipView();
		if (prevClipThumbView != null) {

			// The index is read before removal because the view leaves the strip afterwards.
			// Removing index 3 selects 2; removing index 0 selects whatever is now at index 0.
			final int prevIndex = activity.clipLayout.indexOfClip(prevClipThumbView);
			activity.clipLayout.removeClip(activity.clipLayout.getCurrentVideoClipView());

			if (prevIndex > 0) {
				activity.clipLayout.selectClip(prevIndex - 1);
			} else {
				activity.clipLayout.selectClip(0);
			}
		} else {
			activity.showMessage(activity.getResources().getString(R.string.select_clip));
		}
	}
}

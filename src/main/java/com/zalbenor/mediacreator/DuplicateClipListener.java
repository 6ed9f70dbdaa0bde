/*
 * Duplicates the selected clip and inserts the copy right after it in the clip strip, or shows the
 * select-clip prompt when no clip is selected.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.ClipThumbView;
import com.xiaosegg.medgrdator.R;

class DuplicateClipListener implements View.OnClickListener {

	final MainActivity activity;

	DuplicateClipListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipThumbView clipThumbView = activity.clipLayout.getCurrentVideoClipView();
		if (clipThumbView != null) {
			// The copy goes one past the original, so duplicating the clip at index 2 inserts the
			// new view at index 3.
			int index = activity.clipLayout.indexOfClip(clipThumbView) + 1;
			ClipThumbView newClipView = new ClipThumbView(activity.clipLayout, activity);
			newClipView.setThumb(clipThumbView.getThumb());
			newClipView.setVideoClipInfo(clipThumbView.getVideoClipInfo().copy());
			activity.clipLayout.addClip(newClipView, index);

		} else {
			activity.showMessage(activity.getResources().getString(R.string.select_clip));
		}
	}
}

/*
 * Opens the split editor for the selected clip, passing the orientation given at construction and
 * the clip's ClipInfo in the intent; the result returns to the main activity with request code 3.
 * Without a selection it only shows the select-clip prompt.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

import com.zalbenor.mediacreator.widget.ClipThumbView;
import com.xiaosegg.medgrdator.R;

class OpenVideoSplitListener implements View.OnClickListener {

	final int orientation;
	final MainActivity activity;

	OpenVideoSplitListener(MainActivity activity, int orientation) {
		this.activity = activity;
		this.orientation = orientation;
	}

	@Override
	public void onClick(View v) {
		ClipThumbView clipThumbView = activity.clipLayout.getCurrentVideoClipView();
		if (clipThumbView != null) {
			// Playback is stopped before the editor starts.
			activity.stopPlayback();
			activity.getSurfaceLayout().show();

			Intent intent = new Intent(activity, VideoSplitActivity.class);
			intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", orientation);
			intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP",
					
					clipThumbView.getVideoClipInfo());
			activity.startActivityForResult(intent, 3);
		} else {
			activity.showMessage(activity.getResources().getString(R.string.select_clip));
		}
	}
}

/*
 * Opens the sequence editor for every clip in the strip, wrapping them in a ClipSequenceInfo along
 * with an orientation derived from the value given at construction. The raw orientation value is
 * also put in the intent, and the result comes back to the main activity with request code 3. An
 * empty strip only shows the select-clip prompt.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo.ORIENTATION;
import com.xiaosegg.medgrdator.R;

import java.util.Vector;

class OpenSequenceListener implements View.OnClickListener {

	final int orientation;
	final MainActivity activity;

	OpenSequenceListener(MainActivity activity, int orientation) {
		this.activity = activity;
		this.orientation = orientation;
	}

	@Override
	public void onClick(View v) {
		Vector<ClipInfo> clipVector = activity.clipLayout.getVideoClipInfoVector();
		if (clipVector.size() > 0) {
			ClipSequenceInfo info = new ClipSequenceInfo();
			// Only portrait maps to HORIZONTAL; every other value, including landscape, maps to VERTICAL.
			info.setOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ORIENTATION.HORIZONTAL : ORIENTATION.VERTICAL);
			info.setClips(clipVector);

			// Playback in the main activity is stopped and the surface layout shown before the
			// editor is launched.
			activity.stopPlayback();
			activity.getSurfaceLayout().show();

			Intent intent = new Intent(activity, VideoMainActivity.class);
			intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", orientation);
			intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", info);
			activity.startActivityForResult(intent, 3);
		} else {
			activity.showMessage(activity.getResources().getString(R.string.select_clip));
		}
	}
}

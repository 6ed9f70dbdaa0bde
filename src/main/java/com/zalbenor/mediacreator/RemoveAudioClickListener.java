/*
 * Removes the background audio. It clears every audio from the clip sequence and sets the given
 * label to the localized "no audio" text.
 */
package com.zalbenor.mediacreator;

import android.view.View;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;

class RemoveAudioClickListener implements View.OnClickListener{

	final VideoMainActivity activity;
	final TextView label;
	
	RemoveAudioClickListener(final VideoMainActivity activity,final TextView label){
		
		this.activity = activity;
		this.label = label;
	}
	
	@Override
	public void onClick(final View view) {

		activity.clipSequence.clearAudios();
		label.setText(activity.getResources().getString(R.string.current_no_audio));

	}
}

/*
 * Opens the system picker over external audio media; the chosen item comes back to the activity's
 * onActivityResult under request code 3.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickAudioClickListener implements View.OnClickListener{

	final VideoMainActivity activity;
	
	PickAudioClickListener(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(final View view) {
		
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

		activity.startActivityForResult(intent, 3);

	}
}

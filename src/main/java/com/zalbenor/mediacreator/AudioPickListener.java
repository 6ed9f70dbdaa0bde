/*
 * Opens the system picker on external audio media so the user can choose a track, with the result
 * returned to the merge screen under request code 1.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class AudioPickListener implements View.OnClickListener
{
	final AudioMergeActivity activity;
	
	AudioPickListener(AudioMergeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 1);
	}
}

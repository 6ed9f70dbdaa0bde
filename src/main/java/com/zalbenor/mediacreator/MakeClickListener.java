/*
 * Starts the export screen. It stops and resets playback, then launches MakeActivity with the
 * orientation and the clip sequence as extras, expecting a result under request code 5.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

//生成视频
class MakeClickListener implements View.OnClickListener{
	
	final VideoMainActivity activity;
	
	MakeClickListener(final VideoMainActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(final View view) {

		activity.stopAndReset();
		
		Intent intent = new Intent(activity, MakeActivity.class);
		
		intent.putExtra("com.zalbenor.mediacreator.ORIENTATION", activity.orientation);
		intent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE",activity.clipSequence);
		activity.startActivityForResult(intent,5);
		
	}
}

/*
 * Appends one imported clip thumbnail to the main clip strip. For the final clip of an import, and
 * only while the activity is visible, it also queues playback from the start.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.widget.ClipThumbView;

public class AddClipRunnable implements Runnable{
	final MainActivity activity;
	private ClipThumbView clip;
	private boolean isLast;

	public AddClipRunnable(MainActivity activity, ClipThumbView clip, boolean isLast) {
		this.activity = activity;
		this.clip = clip;
		this.isLast = isLast;
	}

	@Override
	public void run() {
		activity.clipLayout.appendClip(clip);
		if(isLast && activity.visible){
			activity.position = 0;
			activity.surfaceLayout.post(new PlaybackRunnable(AddClipRunnable.this));
		}
	}
}

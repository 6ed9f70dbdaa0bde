/*
 * Handles the main screen's album action: it stops playback, shows the surface layout, then starts
 * the photo album screen for a result under request code 5.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;

import com.zalbenor.mediacreator.activity.album.PhotoAlbumActivity;
import com.zalbenor.mediacreator.widget.ActionCallback;

class AlbumOpenListener implements ActionCallback
{
	final MainActivity activity;
	
	AlbumOpenListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAction()
	{
		activity.stopPlayback();
		activity.getSurfaceLayout().show();
		Intent intent = new Intent(activity, PhotoAlbumActivity.class);
		activity.startActivityForResult(intent, 5);
	}
}

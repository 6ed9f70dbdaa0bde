/*
 * Closes the album list without setting a result, so its caller receives RESULT_CANCELED.
 */
package com.zalbenor.mediacreator.activity.album;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final PhotoAlbumActivity activity;
	CloseClickListener(PhotoAlbumActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}

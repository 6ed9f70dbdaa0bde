/*
 * Opens the photo picker for the tapped album and waits for its answer under request code 1, which
 * PhotoAlbumActivity.onActivityResult handles.
 */
package com.zalbenor.mediacreator.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumClickListener implements AdapterView.OnItemClickListener
{
	final PhotoAlbumActivity activity;
	AlbumClickListener(PhotoAlbumActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity, PhotoActivity.class);
		// The grid position indexes albums directly because the same list feeds the album grid's
		// adapter.
		intent.putExtra("album", activity.albums.get(position));
		activity.startActivityForResult(intent, 1);
	}
}

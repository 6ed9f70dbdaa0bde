/*
 * Opens a full-screen preview of a video tapped in the selection strip by passing its file path to
 * ShowPicActivity under "path"; no result comes back.
 */
package com.zalbenor.mediacreator.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhotoPreviewListener implements AdapterView.OnItemClickListener
{
	final PhotoActivity activity;
	PhotoPreviewListener(PhotoActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position is into the strip's adapter, not the album grid.
		String path = activity.selectedAdapter.getPhotoItem(position).getPath();
		Intent i = new Intent(activity, ShowPicActivity.class);
		i.putExtra("path", path);
		activity.startActivity(i);
	}
}

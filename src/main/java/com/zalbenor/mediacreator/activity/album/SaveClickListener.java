/*
 * Returns selectedItems with RESULT_OK under "videos", the key PhotoAlbumActivity.finishWithResult
 * forwards. The result is set before finish so that it is delivered.
 */
package com.zalbenor.mediacreator.activity.album;

import android.content.Intent;
import android.view.View;

class SaveClickListener implements View.OnClickListener
{
	final PhotoActivity activity;
	SaveClickListener(PhotoActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("videos", activity.selectedItems);
		activity.setResult(PhotoActivity.RESULT_OK, intent);
		activity.selectedAdapter.stopLoading();

		activity.finish();
	}
}

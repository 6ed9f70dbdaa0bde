/*
 * Stops the selection strip's loading and closes the picker without setting a result, so the
 * caller sees RESULT_CANCELED and stays open.
 */
package com.zalbenor.mediacreator.activity.album;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final PhotoActivity activity;
	BackClickListener(PhotoActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v)
	{
		activity.selectedAdapter.stopLoading();
		activity.finish();
	}
}

/*
 * Cancel button for export: it asks the bound service to stop exporting, then closes the activity.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MakeActivity activity;

	CancelClickListener(MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.serviceConnection.stopExport();
		activity.finish();
	}
}

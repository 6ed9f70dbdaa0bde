package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.service.ExportListener;

/**
 * Forwards export progress to MakeActivity, and passes the written file on to its finish handling.
 */
class ServiceCallback implements ExportListener {
	final MakeActivity activity;

	ServiceCallback(MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long position) {
		activity.onProgress(position);
	}

	@Override
	public void onFinished(String path) {
		activity.onExportFinished(path);
	}

}

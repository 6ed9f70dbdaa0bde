package com.zalbenor.mediacreator;

/**
 * Share action: hands the export message to shareVideo.
 */
class ExportDialogCallback implements ActionCallback {
	final ExportFinishedRunnable parent;

	ExportDialogCallback(ExportFinishedRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onFinish() {
		parent.activity.shareVideo(parent.message);
	}
}

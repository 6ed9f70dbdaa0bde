package com.zalbenor.mediacreator;

/**
 * Share action: hands the exported file to shareVideo.
 */
class ExportDialogCallback implements ActionCallback {
	final ExportFinishedRunnable parent;

	ExportDialogCallback(ExportFinishedRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onFinish() {
		parent.activity.shareVideo(parent.path);
	}
}

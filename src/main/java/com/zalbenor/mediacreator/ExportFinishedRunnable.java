package com.zalbenor.mediacreator;

import com.xiaosegg.medgrdator.R;

class ExportFinishedRunnable implements Runnable {
	final MakeActivity activity;
	final String path;

	ExportFinishedRunnable(MakeActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		// A null or empty path shows no dialog and leaves the activity open. Otherwise the
		// path is later passed to shareVideo.
		if (!(path == null || path.isEmpty())) {
			String msg = activity.getResources().getString(R.string.export_finished);
			activity.shareDialog.setMessage(msg);
			activity.shareDialog.setCallback(new ExportDialogCallback(ExportFinishedRunnable.this));
			activity.shareDialog.setOnDismissListener(new ExportDismissListener(ExportFinishedRunnable.this));
			activity.shareDialog.show();
		}
	}

}

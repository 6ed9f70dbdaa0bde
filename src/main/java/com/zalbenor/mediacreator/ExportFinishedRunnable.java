package com.zalbenor.mediacreator;

import com.xiaosegg.medgrdator.R;

class ExportFinishedRunnable implements Runnable {
	final MakeActivity activity;
	final String message;

	ExportFinishedRunnable(MakeActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// A null or empty message shows no dialog and leaves the activity open. Otherwise the
		// message is later passed to shareVideo.
		if (!(message == null || message.isEmpty())) {
			String msg = activity.getResources().getString(R.string.export_finished);
			activity.exportTask.setMessage(msg);
			activity.exportTask.setCallback(new ExportDialogCallback(ExportFinishedRunnable.this));
			activity.exportTask.setOnDismissListener(new ExportDismissListener(ExportFinishedRunnable.this));
			activity.exportTask.show();
		}
	}

}

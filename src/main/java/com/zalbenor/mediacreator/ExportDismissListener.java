/*
 * Closes the export activity whenever the finished-export dialog is dismissed, whether or not the
 * share action was used.
 */
package com.zalbenor.mediacreator;

import android.content.DialogInterface;

class ExportDismissListener implements DialogInterface.OnDismissListener {
	final ExportFinishedRunnable parent;

	ExportDismissListener(ExportFinishedRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.activity.finish();
	}
}

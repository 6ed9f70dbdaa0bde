/*
 * Adapts the export screen's progress bar to ProgressController, so each reported max and progress
 * value moves that bar directly.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class MakeProgressBinding implements ProgressController {
	final MakeActivity activity;

	MakeProgressBinding(MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setMax(int max) {
		activity.progressBar.setMax(max);
	}

	@Override
	public void setProgress(int progress) {
		activity.progressBar.setProgress(progress);
	}
}

/*
 * Progress sink: the activity passes player times divided by 1000 to both methods.
 */
package com.zalbenor.mediacreator.activity.common;

public interface ProgressController {
	void setProgress(int progress);

	void setMax(int max);
}

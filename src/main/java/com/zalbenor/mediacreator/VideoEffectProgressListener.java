/*
 * Implements ProgressController by passing the maximum and the current progress straight to the
 * effect activity's seek bar, with no scaling.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class VideoEffectProgressListener implements ProgressController {
    final VideoEffectActivity activity;

	VideoEffectProgressListener(VideoEffectActivity activity) {
        this.activity = activity;
	}

    @Override
    public void setMax(int max) {
        activity.seekBar.setMax(max);
    }

    @Override
    public void setProgress(int progress) {
        activity.seekBar.setProgress(progress);
    }
}

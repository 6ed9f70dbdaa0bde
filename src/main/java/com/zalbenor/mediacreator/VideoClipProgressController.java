/*
 * Implements ProgressController by passing the maximum and the current progress straight to the
 * clip activity's seek bar, with no scaling.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class VideoClipProgressController implements ProgressController {
    final VideoClipActivity activity;

    VideoClipProgressController(VideoClipActivity activity) {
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

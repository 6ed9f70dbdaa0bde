/*
 * Implements ProgressController for the font screen by sending values to the font seek bar and
 * posting each progress to the font span overlay.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.common.ProgressController;

class VideoFontProgressListener implements ProgressController {
    final VideoFontActivity activity;

    VideoFontProgressListener(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setMax(int max) {
        activity.fontSeekBar.setMax(max);
    }

    @Override
    public void setProgress(int progress) {
        // The seek bar is set at once, while the overlay update is posted to the seek bar so it
        // runs on the UI thread.
        activity.fontSeekBar.setProgress(progress);

        activity.fontSeekBar.post(new VideoFontProgressUpdater(this, progress));
    }
}

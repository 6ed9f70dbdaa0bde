/*
 * Stops clip playback and finishes without calling saveClipBounds or setResult.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoClipCancelListener implements View.OnClickListener {
    final VideoClipActivity activity;

    VideoClipCancelListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopPlayback();
        activity.finish();
    }
}

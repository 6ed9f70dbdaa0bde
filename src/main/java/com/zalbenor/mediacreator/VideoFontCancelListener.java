package com.zalbenor.mediacreator;

import android.view.View;

class VideoFontCancelListener implements View.OnClickListener {
    final VideoFontActivity activity;

    VideoFontCancelListener(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAndReset();

        // Finishes without setResult, so the caller keeps its own sequence.
        activity.finish();
    }
}

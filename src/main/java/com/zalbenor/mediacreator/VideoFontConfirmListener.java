package com.zalbenor.mediacreator;

import android.view.View;

class VideoFontConfirmListener implements View.OnClickListener {
    final VideoFontActivity activity;

    VideoFontConfirmListener(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAndReset();

        // Finishes without setResult, so the caller keeps its own sequence.
        activity.finish();
    }
}

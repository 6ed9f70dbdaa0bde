package com.zalbenor.mediacreator;

import android.view.View;

class VideoFontConfirmListener implements View.OnClickListener {
    final VideoFontActivity activity;

    VideoFontConfirmListener(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopPlayback();

        // Puts back the saved overlay state when a backup exists; without one, overlay changes
        // stay as they are.
        if (activity.clipSequence.getBackup() != null) {
            activity.editTextOverlay.restore(activity.clipSequence.getBackup());
        }

        activity.finish();
    }
}

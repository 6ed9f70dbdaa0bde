/*
 * Stops playback, commits pending text edits and returns the clip sequence as the activity result
 * before finishing.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

class VideoFontSaveListener implements View.OnClickListener {
    final VideoFontActivity activity;

    VideoFontSaveListener(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAndReset();

        // commitEdits runs after stopAndReset and before the sequence is put into the result
        // Intent.
        activity.editTextOverlay.commitEdits();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", activity.clipSequence);
        activity.setResult(VideoFontActivity.RESULT_OK, resultIntent);

        activity.finish();
    }
}

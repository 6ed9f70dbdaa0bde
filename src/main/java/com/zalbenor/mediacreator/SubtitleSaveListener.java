/*
 * Returns the whole clip sequence, with the subtitle list as edited on this screen, as the
 * activity result and finishes.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

class SubtitleSaveListener implements View.OnClickListener {
    final SubtitleActivity activity;

    SubtitleSaveListener(SubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        // setResult must come before finish() for the caller to receive this Intent.
        resultIntent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", activity.clipSequence);
        activity.setResult(SubtitleActivity.RESULT_OK, resultIntent);

        activity.finish();
    }
}

/*
 * Stops and resets the effect player, then finishes without calling setResult, so no sequence is
 * sent back.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoEffectCancelListener implements View.OnClickListener {
    final VideoEffectActivity activity;

    VideoEffectCancelListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAndReset();

        activity.finish();
    }
}

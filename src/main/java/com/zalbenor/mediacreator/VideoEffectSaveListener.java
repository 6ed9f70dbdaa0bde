/*
 * Stops and resets the player, then returns the clip sequence as the activity result, with the
 * filters as added or cleared on this screen.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

class VideoEffectSaveListener implements View.OnClickListener {
    final VideoEffectActivity activity;

    VideoEffectSaveListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // stopAndReset runs before the result Intent is built and before finish().
        activity.stopAndReset();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE", activity.clipSequence);
        activity.setResult(VideoEffectActivity.RESULT_OK, resultIntent);
        activity.finish();
    }
}

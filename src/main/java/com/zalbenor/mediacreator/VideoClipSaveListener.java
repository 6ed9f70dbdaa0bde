/*
 * Stops playback, saves the clip bounds and returns the clip info as the activity result before
 * finishing.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

class VideoClipSaveListener implements View.OnClickListener {
    final VideoClipActivity activity;

    VideoClipSaveListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopPlayback();
        // saveClipBounds runs before clipInfo is put into the Intent, so any change it makes to
        // clipInfo goes into the result.
        activity.clipController.saveClipBounds();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP", activity.clipInfo);
        activity.setResult(VideoClipActivity.RESULT_OK, resultIntent);

        activity.finish();
    }
}

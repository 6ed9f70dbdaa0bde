/*
 * Passes each click to togglePlayback on the clip activity, whichever view was clicked.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class VideoClipPlayListener implements View.OnClickListener {
    final VideoClipActivity activity;

    VideoClipPlayListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.togglePlayback();
    }
}

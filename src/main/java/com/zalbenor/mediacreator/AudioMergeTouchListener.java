/*
 * Toggles audio merge playback on each touch-down on the view.
 */
package com.zalbenor.mediacreator;

import android.view.MotionEvent;
import android.view.View;

class AudioMergeTouchListener implements View.OnTouchListener {
    final AudioMergeActivity activity;

    AudioMergeTouchListener(AudioMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.togglePlayback();
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

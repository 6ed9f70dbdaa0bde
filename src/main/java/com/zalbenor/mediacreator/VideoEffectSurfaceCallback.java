/*
 * Hands a changed preview surface to the effect player, but only once the player has started.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoEffectSurfaceCallback implements SurfaceHolder.Callback {
    final VideoEffectActivity activity;

    VideoEffectSurfaceCallback(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Before the player has started the holder is not passed on, and unlike the clip screen
        // this callback never starts playback.
        if (activity.player.isStarted()) {
            activity.player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

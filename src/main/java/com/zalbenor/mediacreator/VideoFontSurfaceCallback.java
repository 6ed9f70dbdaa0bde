/*
 * Hands a changed preview surface to the font screen's player, but only once the player has
 * started.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoFontSurfaceCallback implements SurfaceHolder.Callback {
    final VideoFontActivity activity;

    VideoFontSurfaceCallback(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Before the player has started the holder is not passed on; creation and destruction do
        // nothing here.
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

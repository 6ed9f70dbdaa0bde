/*
 * Starts playback, or reattaches the display, as the preview surface is created or changed.
 */
package com.zalbenor.mediacreator;

import android.view.SurfaceHolder;

class VideoClipSurfaceCallback implements SurfaceHolder.Callback {
    final VideoClipActivity activity;

    VideoClipSurfaceCallback(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // A player that is already open only gets the new holder; otherwise playback starts from
        // position 0.
        if (activity.player.isOpened()) {
            activity.player.setDisplay(holder);
        } else {
            activity.playFromPosition(0);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Creation also plays from 0. A following surfaceChanged can start it again if the player
        // is not yet open.
        activity.playFromPosition(0);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

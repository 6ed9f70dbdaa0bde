/*
 * Relays playback events from the engine to a MediaSequencePlayer's listener, and on each progress
 * tick redraws subtitles. onProgress sizes a VideoFrame to the player's current surface frame,
 * lets player.subtitles render at that timestamp and hands the result to player.renderer as an
 * overlay at the origin. Events are dropped while player.listener is null.
 */
package com.zalbenor.mediacreator.media;

import android.graphics.Rect;

import com.zalbenor.mediacreator.engine.PlaybackListener;

class SequenceListener implements PlaybackListener {
    final MediaSequencePlayer player;

    SequenceListener(MediaSequencePlayer player) {
        this.player = player;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        player.frameIndex = width;
        player.frameIndex = height;
        if (player.listener != null)
            player.listener.onSizeChanged(width, height);
    }

    @Override
    public void onProgress(long position) {
        // Overlay work is skipped while there is no surface, since its frame gives the overlay
        // size; the listener is still told of progress.
        if (player.surface != null) {
            VideoFrame frame = new VideoFrame();
            frame.timestampUs = position;
            Rect surfaceFrame = player.surface.getSurfaceFrame();
            frame.width = surfaceFrame.width();
            frame.height = surfaceFrame.height();
            player.subtitles.renderFonts(frame);
            // setOverlay is called on every tick, with null when no subtitle bitmap was produced.
            if (frame.bitmap != null)
                player.renderer.setOverlay(0, 0, frame.bitmap);
            else
                player.renderer.setOverlay(0, 0, null);
        }
        if (player.listener != null)
            player.listener.onProgress(position);
    }

    @Override
    public void onSeek(long position) {
        if (player.listener != null)
            player.listener.onSeek(position);
    }


    @Override
    public void onPlaybackFinished() {
        if (player.listener != null)
            player.listener.onPlaybackFinished();
    }

    @Override
    public void onPlaybackStopped() {
        if (player.listener != null)
            player.listener.onPlaybackStopped();
    }

    @Override
    public void onAudioFinished() {
        if (player.listener != null)
            player.listener.onAudioFinished();
    }

    @Override
    public void onVideoFinished() {
        if (player.listener != null)
            player.listener.onVideoFinished();
    }
}

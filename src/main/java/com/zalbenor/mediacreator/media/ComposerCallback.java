/*
 * Relays playback events from the engine to the VideoComposer's own listener, and on each progress
 * tick redraws the subtitle overlay. onProgress builds a VideoFrame at the composer's output size
 * and the current timestamp, has composer.subtitles render into it, then hands the result to
 * composer.renderer as an overlay at the origin. Each event is dropped silently while
 * composer.listener is null.
 */
package com.zalbenor.mediacreator.media;

import com.zalbenor.mediacreator.engine.PlaybackListener;

class ComposerCallback implements PlaybackListener {
    final VideoComposer composer;

    ComposerCallback(VideoComposer composer) {
        this.composer = composer;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (composer.listener != null)
            composer.listener.onSizeChanged(width, height);
    }

    @Override
    public void onProgress(long position) {
        // params width and height are the output size stored by VideoComposer.open, so the overlay
        // is sized to the encoded frame and not to any single clip.
        if (composer.params != null) {
            VideoFrame frame = new VideoFrame();
            frame.timestampUs = position;
            frame.width = composer.params.width;
            frame.height = composer.params.height;
            composer.subtitles.renderFonts(frame);
            // Both branches pass the value of frame.bitmap, so setOverlay is reached on every
            // tick, with null when renderFonts produced no bitmap.
            if (frame.bitmap != null)
                composer.renderer.setOverlay(0, 0, frame.bitmap);
            else
                composer.renderer.setOverlay(0, 0, null);
        }

        // The listener hears of the position only after the overlay for that position has been
        // set.
        if (composer.listener != null)
            composer.listener.onProgress(position);
    }

    @Override
    public void onSeek(long position) {
        if (composer.listener != null)
            composer.listener.onSeek(position);
    }

    @Override
    public void onPlaybackFinished() {
        if (composer.listener != null)
            composer.listener.onPlaybackFinished();
    }

    @Override
    public void onPlaybackStopped() {
        if (composer.listener != null)
            composer.listener.onPlaybackStopped();
    }

    @Override
    public void onAudioFinished() {
        if (composer.listener != null)
            composer.listener.onAudioFinished();
    }

    @Override
    public void onVideoFinished() {
        if (composer.listener != null)
            composer.listener.onVideoFinished();
    }
}

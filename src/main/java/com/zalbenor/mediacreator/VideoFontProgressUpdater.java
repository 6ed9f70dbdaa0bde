/*
 * Moves the font span overlay to the progress value captured when this runnable was posted, so
 * later progress does not change it.
 */
package com.zalbenor.mediacreator;

class VideoFontProgressUpdater implements Runnable {
    final VideoFontProgressListener parent;
    final int progress;

    VideoFontProgressUpdater(VideoFontProgressListener parent, int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.activity.fontSpanOverlay.setPosition(progress);
    }
}

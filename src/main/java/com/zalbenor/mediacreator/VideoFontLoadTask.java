package com.zalbenor.mediacreator;

class VideoFontLoadTask implements Runnable {
    final VideoFontLoadStarter parent;

    VideoFontLoadTask(VideoFontLoadStarter parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Calls fontSeekBar.buildFilmstrip() on the thread started by VideoFontLoadStarter.
        this.parent.activity.fontSeekBar.buildFilmstrip();
    }
}

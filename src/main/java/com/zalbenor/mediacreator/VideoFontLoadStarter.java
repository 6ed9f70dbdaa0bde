/*
 * Starts a new background thread that runs VideoFontLoadTask.
 */
package com.zalbenor.mediacreator;

class VideoFontLoadStarter implements Runnable {
    final VideoFontActivity activity;

    VideoFontLoadStarter(VideoFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(new VideoFontLoadTask(this)).start();
    }
}

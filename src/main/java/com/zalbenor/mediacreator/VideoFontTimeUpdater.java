/*
 * Writes a formatted time into the font activity's position label. It touches a view, so it must
 * run on the UI thread.
 */
package com.zalbenor.mediacreator;

class VideoFontTimeUpdater implements Runnable {
    final VideoFontActivity activity;
    final double time;

    VideoFontTimeUpdater(VideoFontActivity activity, double time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        activity.positionText.setText(activity.formatTime(time));
    }
}

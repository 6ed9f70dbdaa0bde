/*
 * Writes a formatted time into the clip activity's position label. It touches a view, so it must
 * run on the UI thread.
 */
package com.zalbenor.mediacreator;

class VideoClipTimeUpdater implements Runnable {
    final VideoClipActivity activity;
    final double time;

    VideoClipTimeUpdater(VideoClipActivity activity, double time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        activity.positionText.setText(activity.formatTime(time));
    }
}

/*
 * Writes a formatted time into the effect activity's position label. It touches a view, so it must
 * run on the UI thread.
 */
package com.zalbenor.mediacreator;

class VideoEffectTimeUpdater implements Runnable {
    final VideoEffectActivity activity;
    final double time;

    VideoEffectTimeUpdater(VideoEffectActivity activity, double time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        activity.positionText.setText(activity.formatTime(time));
    }
}

/*
 * Long-click listener that opens VideoFontActivity, passing the layout's video path and duration
 * as extras.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Intent;
import android.view.View;

import com.zalbenor.mediacreator.VideoFontActivity;

class VideoFontLaunchListener implements View.OnLongClickListener {
    final ImageLayout layout;

    VideoFontLaunchListener(ImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View view) {
        Intent intent = new Intent(layout.getContext(), VideoFontActivity.class);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_PATH", layout.videoPath);
        intent.putExtra("com.zalbenor.avguilder.VIDEO_DURATION", layout.videoDuration);
        layout.getContext().startActivity(intent);
        // Returning false marks the long click as unhandled, so the view may still perform its
        // normal click when the press ends.
        return false;
    }
}

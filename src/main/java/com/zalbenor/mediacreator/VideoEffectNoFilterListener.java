/*
 * Clears the filters from both the clip sequence and the player, highlights the none button and
 * replays the preview.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class VideoEffectNoFilterListener implements View.OnClickListener {
    final VideoEffectActivity activity;
    final BoxDrawableButton button;

    VideoEffectNoFilterListener(VideoEffectActivity activity, BoxDrawableButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The field is null until some button has been selected.
        if (null != activity.selectedFilterButton) {
            activity.selectedFilterButton.setSelected(false);
            activity.selectedFilterButton.invalidate();
        }
        activity.selectedFilterButton = button;
        activity.selectedFilterButton.setSelected(true);
        activity.selectedFilterButton.invalidate();
        // Both are cleared so the saved sequence matches the preview: the sequence for the result
        // and the player for playback.
        activity.clipSequence.clearFilters();
        activity.player.clearFilters();
        activity.replay();
    }
}

/*
 * Adds the clicked filter to the player and the clip sequence, moves the selection highlight to
 * its button and replays the preview.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class VideoEffectFilterClickListener implements View.OnClickListener {
    final VideoEffectActivity activity;
    final IVideoFilter filter;
    final BoxDrawableButton button;

    VideoEffectFilterClickListener(VideoEffectActivity activity, IVideoFilter filter, BoxDrawableButton button) {
        this.activity = activity;
        this.filter = filter;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Filters stack, and only the none button clears them. A null result means nothing was
        // added, and the selection stays as it was.
        FilterInfo info = activity.player.addFilter(filter, -1L, -1L);
        if (null != info) {
            // The FilterInfo returned by the player is the one stored in the sequence, which the
            // save listener returns.
            activity.clipSequence.addFilter(info);

            // selectedFilterButton is used without a null check, so some button, such as the none
            // button, must already be selected.
            activity.selectedFilterButton.setSelected(false);
            activity.selectedFilterButton.invalidate();

            activity.selectedFilterButton = button;
            activity.selectedFilterButton.setSelected(true);
            activity.selectedFilterButton.invalidate();

            // replay() runs last so the preview restarts with the new filter in place.
            activity.replay();
        }
    }
}

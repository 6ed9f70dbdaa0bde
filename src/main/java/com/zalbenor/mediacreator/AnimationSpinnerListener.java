/*
 * Sets the animation of the subtitle being edited from the animation spinner's selection.
 */
package com.zalbenor.mediacreator;

import android.view.View;
import android.widget.AdapterView;

import com.zalbenor.mediacreator.animation.subtitle.SubtitleAnimationRegistry;

class AnimationSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SubtitleItemActivity activity;

    AnimationSpinnerListener(SubtitleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The spinner position indexes the registry's animation array directly, so the spinner
        // items must be in the same order as getAnimations() returns them.
        activity.fontInfo.setAnimation(SubtitleAnimationRegistry.getInstance(
                activity).getAnimations()[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

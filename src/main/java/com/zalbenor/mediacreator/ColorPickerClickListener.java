/*
 * Opens a color picker that starts on the subtitle's current color.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.activity.colorpicker.ColorPickerDialog;

class ColorPickerClickListener implements View.OnClickListener {
    final SubtitleItemActivity activity;

    ColorPickerClickListener(SubtitleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picked color is handled by ColorPickerSelectionListener, which reaches the activity
        // through this listener.
        new ColorPickerDialog(activity, activity.fontInfo.getColor(), "选择",
                new ColorPickerSelectionListener(this)).show();
    }
}

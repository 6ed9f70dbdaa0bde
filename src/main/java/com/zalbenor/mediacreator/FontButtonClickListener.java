/*
 * Copies the clicked font button's name, path, typeface and style into the subtitle being edited,
 * then moves the selection highlight to that button.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.FontButton;

class FontButtonClickListener implements View.OnClickListener {
    final SubtitleItemActivity activity;
    final FontButton button;

    FontButtonClickListener(SubtitleItemActivity activity, FontButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.fontInfo.setFontName(button.getFontName());
        activity.fontInfo.setFontPath(button.getFontPath());

        activity.fontInfo.setTypeface(button.getTypeface());
        activity.fontInfo.setStyle(button.getFontStyle());
        // On the first pick there is no previous button, so the null check skips clearing one.
        if (null != activity.selectedFontButton) {
            activity.selectedFontButton.setSelected(false);
            activity.selectedFontButton.invalidate();
        }
        // Storing the button in the activity lets the next click clear its highlight. It also lets
        // SubtitleItemSaveListener read the chosen font.
        activity.selectedFontButton = button;
        activity.selectedFontButton.setSelected(true);
        activity.selectedFontButton.invalidate();
    }
}

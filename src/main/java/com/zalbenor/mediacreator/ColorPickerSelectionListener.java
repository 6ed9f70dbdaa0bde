/*
 * Applies a picked color to the subtitle being edited and to the color button that shows it.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.activity.colorpicker.ColorPickListener;

class ColorPickerSelectionListener implements ColorPickListener {
    final ColorPickerClickListener parent;

    ColorPickerSelectionListener(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onColorSelected(int color) {
        parent.activity.fontInfo.setColor(color);
        // The button is updated apart from fontInfo and then invalidated, so it redraws with the
        // new color.
        parent.activity.colorButton.setColor(color);
        parent.activity.colorButton.invalidate();
    }
}

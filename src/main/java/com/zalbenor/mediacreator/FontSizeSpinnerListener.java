/*
 * Sets the font size of the subtitle being edited from the size spinner's selection.
 */
package com.zalbenor.mediacreator;

import android.view.View;
import android.widget.AdapterView;

import com.zalbenor.mediacreator.helper.FontInfo.FontSize;

class FontSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SubtitleItemActivity activity;
    final FontSize[] sizes;

    FontSizeSpinnerListener(SubtitleItemActivity activity, FontSize[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The position indexes the sizes array passed in, so that array must list sizes in the
        // spinner's item order. SubtitleItemSaveListener reads FontSize.values() by the same
        // position.
        activity.fontInfo.setSize(sizes[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

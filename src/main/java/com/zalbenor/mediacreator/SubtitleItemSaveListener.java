/*
 * Gathers the editor's current widget values into fontInfo and returns it to the caller as the
 * activity result before finishing.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.view.View;

import com.zalbenor.mediacreator.animation.subtitle.SubtitleAnimationRegistry;
import com.zalbenor.mediacreator.helper.FontInfo.FontSize;

class SubtitleItemSaveListener implements View.OnClickListener {
    final SubtitleItemActivity activity;

    SubtitleItemSaveListener(SubtitleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fontInfo.setText(activity.textEdit.getText().toString());
        // The animation, font and size are read again from the widgets here, so the saved values
        // match what is on screen even where a listener already set them.
        activity.fontInfo.setAnimation(SubtitleAnimationRegistry.getInstance(
                activity).getAnimations()[activity.animationSpinner
                .getSelectedItemPosition()]);
        // selectedFontButton is used without a null check, so a font button must be selected
        // before saving.
        activity.fontInfo
                .setFontName(activity.selectedFontButton.getFontName());
        activity.fontInfo
                .setFontPath(activity.selectedFontButton.getFontPath());
        activity.fontInfo.setTypeface(activity.selectedFontButton.getTypeface());
        activity.fontInfo.setStyle(activity.selectedFontButton.getFontStyle());
        // The size is taken from FontSize.values() by spinner position, so position 2 gives the
        // third constant. The spinner must therefore list every constant in declaration order.
        activity.fontInfo.setSize(FontSize
                .values()[activity.fontSizeSpinner.getSelectedItemPosition()]);

        Intent resultIntent = new Intent();
        // The subtitle comes back under the same extra key that carried it in.
        resultIntent.putExtra("com.zalbenor.avguilder.VIDEO_CLIP_SUBTITLE", activity.fontInfo);
        activity.setResult(SubtitleItemActivity.RESULT_OK, resultIntent);
        activity.finish();
    }
}

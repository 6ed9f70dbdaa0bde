/*
 * Takes the range and count chosen in the subtitle dialog and appends that many subtitles to the
 * activity's clip sequence, one after another and each in the theme colour. It then refreshes the
 * list adapter, whether or not any subtitle was added.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.subtitle.SubtitleDialogListener;

class AddSubtitleDialogListener implements SubtitleDialogListener {
    final AddSubtitleClickListener parent;

    AddSubtitleDialogListener(AddSubtitleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(long begin, long end, int num) {
        // Dialog values are milliseconds; subtitle times are microseconds.
        long start = begin * 1000;
        // An empty or reversed range, or a count of zero or less, adds nothing.
        if (end > begin && num > 0) {
            // Split the range evenly into num subtitles
            long duration = (end * 1000 - start) / num;
            for (int i = 0; i < num; ++i) {
                FontInfo text = new FontInfo();
                text.setStartTime(start + i * duration);
                text.setEndTime(start + (i+1) * duration);
                text.setColor(SubtitleActivity.themeColor);
                parent.activity.clipSequence.getFonts().add(text);
            }
        }

        parent.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {

    }
}

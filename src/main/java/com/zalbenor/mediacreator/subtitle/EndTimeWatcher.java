/*
 * Checks each edit of SubtitleDialog's end-time field against startUs and totalUs, and writes
 * accepted values back to dialog.endUs.
 */
package com.zalbenor.mediacreator.subtitle;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class EndTimeWatcher implements TextWatcher {
    final SubtitleDialog dialog;
    EndTimeWatcher(SubtitleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // A value not after startUs or past totalUs is replaced by the last accepted endUs, with a
        // toast; unparsable text is ignored. With startUs 1,000,000 and totalUs 10,000,000,
        // 12,000,000 is rejected and 8,000,000 is stored.
        try {
            long endUs = Long.parseLong(s.toString());
            if (dialog.startUs >= endUs) {
                s.clear();
                s.insert(0, Long.toString(dialog.endUs));
                Toast.makeText(dialog.getContext(), "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else if (endUs > dialog.totalUs) {
                s.clear();
                s.insert(0, Long.toString(dialog.endUs));
                Toast.makeText(dialog.getContext(), "结束时间不能大于总时间：" + dialog.totalUs, Toast.LENGTH_SHORT).show();
            } else {
                dialog.endUs = endUs;
            }
        } catch(NumberFormatException e) {
        }
    }
}

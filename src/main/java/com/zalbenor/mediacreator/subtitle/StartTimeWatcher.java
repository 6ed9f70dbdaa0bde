/*
 * Checks each edit of SubtitleDialog's start-time field and writes accepted values back to
 * dialog.startUs.
 */
package com.zalbenor.mediacreator.subtitle;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class StartTimeWatcher implements TextWatcher {
    final SubtitleDialog dialog;
    StartTimeWatcher(SubtitleDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the upper bound is checked. With endUs 5,000,000, an entry of 5,000,000 is replaced
        // by the last accepted startUs with a toast, while 0 or a negative value is stored.
        try {
            long startUs = Long.parseLong(s.toString());
            if (startUs >= dialog.endUs) {
                s.clear();
                s.insert(0, Long.toString(dialog.startUs));
                Toast.makeText(dialog.getContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
            } else {
                dialog.startUs = startUs;
            }
        } catch(NumberFormatException e) {
        }
    }
}

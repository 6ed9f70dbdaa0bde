/*
 * Checks each edit of SubtitleDialog's count field and writes accepted values back to
 * dialog.count.
 */
package com.zalbenor.mediacreator.subtitle;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class CountWatcher implements TextWatcher {
    final SubtitleDialog dialog;
    CountWatcher(SubtitleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // A value of 0 or anything above 1000 is replaced by the last accepted count, with a
        // toast. Other ints, negatives included, are stored, and text that does not parse, such as
        // an empty field, changes nothing. The clear and insert run this watcher again: it ignores
        // the empty text and stores the restored count again.
        try {
            int count = Integer.parseInt(s.toString());
            if (count == 0) {
                s.clear();
                s.insert(0, Integer.toString(dialog.count));
                Toast.makeText(dialog.getContext(), "字幕条数不能为0", Toast.LENGTH_SHORT).show();
            } else if (count > 1000) {
                s.clear();
                s.insert(0, Integer.toString(dialog.count));
                Toast.makeText(dialog.getContext(), "字幕条数不能大于1000", Toast.LENGTH_SHORT).show();
            } else {
                dialog.count = count;
            }
        } catch(NumberFormatException e) {
        }
    }
}

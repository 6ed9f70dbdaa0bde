package com.zalbenor.mediacreator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.xiaosegg.medgrdator.R;

class BeginTimeWatcher implements TextWatcher {
    final SubtitleItemActivity activity;

    BeginTimeWatcher(SubtitleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The field holds milliseconds; fontInfo stores microseconds.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Empty or non-numeric text, such as a cleared field, throws here and is ignored,
            // leaving the start unchanged.
            long begin = Long.parseLong(s.toString());
            // Start must stay before end: with an end of 12000000 µs, typing 12000 or more restores the
            // old start and shows a toast.
            if (begin >= activity.fontInfo.getEndTime() / 1000) {
                // Editing s inside afterTextChanged runs this watcher again, now with the restored
                // value.
                s.clear();
                s.insert(0, Long
                        .toString(activity.fontInfo.getStartTime() / 1000));
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.error_begin_larger_then_end),
                        Toast.LENGTH_SHORT).show();
            } else {
                activity.fontInfo.setStartTime(begin * 1000);
            }
        } catch (NumberFormatException ex) {
            // Just ignore
        }
    }
}

package com.zalbenor.mediacreator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.xiaosegg.medgrdator.R;

class DurationWatcher implements TextWatcher {
    final SubtitleItemActivity activity;

    DurationWatcher(SubtitleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The duration is in milliseconds and is applied as an offset from the current start.
            long duration = Integer.parseInt(s.toString());
            // Zero is rejected by restoring the current length, e.g. start 2000000 and end 7000000
            // put back 5000. Text that already shows the length is left as it is: putting it back runs this
            // watcher again, and a length under 1 would then be put back for ever.
            if (duration == 0) {
                String length = Long
                        .toString((activity.fontInfo.getEndTime() - activity.fontInfo.getStartTime()) / 1000);
                if (!length.equals(s.toString())) {
                    s.clear();
                    s.insert(0, length);
                }
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.error_subtitle_num_zero),
                        Toast.LENGTH_SHORT).show();
            } else {
                // End is derived from start, e.g. start 2000000 with 4000 gives end 6000000; a later start
                // change does not move it.
                activity.fontInfo.setEndTime(activity.fontInfo.getStartTime() + duration * 1000);
            }
        } catch (NumberFormatException ex) {
            // Just ignore
        }
    }
}

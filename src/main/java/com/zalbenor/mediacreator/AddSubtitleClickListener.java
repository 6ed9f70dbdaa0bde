package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.subtitle.SubtitleDialog;
import com.xiaosegg.medgrdator.R;

class AddSubtitleClickListener implements View.OnClickListener {
    final SubtitleActivity activity;

    AddSubtitleClickListener(SubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the selection so no existing entry is treated as the one being edited.
        activity.selectedFont = null;

        // The sequence duration is in microseconds and the dialog gets whole milliseconds, e.g.
        // 90500500 becomes 90500; the remainder is dropped.
        SubtitleDialog dialog = new SubtitleDialog(activity, activity
                .getResources().getString(R.string.subtitles), activity.clipSequence.getTotalDuration() / 1000L, 0L,
                activity.clipSequence.getTotalDuration() / 1000L, 1);
        dialog.setListener(new AddSubtitleDialogListener(this));
        dialog.show();
    }
}

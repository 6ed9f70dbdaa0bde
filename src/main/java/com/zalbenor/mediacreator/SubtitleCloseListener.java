/*
 * Finishes the subtitle activity on click without calling setResult first.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class SubtitleCloseListener implements View.OnClickListener {
    final SubtitleActivity activity;

    SubtitleCloseListener(SubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

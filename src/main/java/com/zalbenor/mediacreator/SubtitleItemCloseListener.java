/*
 * Finishes the subtitle item editor on click without setting a result, so no Intent carries the
 * subtitle back.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class SubtitleItemCloseListener implements View.OnClickListener {
    final SubtitleItemActivity activity;

    SubtitleItemCloseListener(SubtitleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

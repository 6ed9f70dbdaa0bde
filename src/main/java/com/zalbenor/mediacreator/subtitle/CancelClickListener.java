package com.zalbenor.mediacreator.subtitle;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final SubtitleDialog dialog;
    CancelClickListener(SubtitleDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // Only notifies the listener. The dialog itself is not dismissed here.
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}

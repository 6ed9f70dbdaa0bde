/*
 * Confirm-button handler for SubtitleDialog: passes the dialog's current start, end and count to
 * its listener, if set, then dismisses it.
 */
package com.zalbenor.mediacreator.subtitle;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SubtitleDialog dialog;
    ConfirmClickListener(SubtitleDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog.startUs, dialog.endUs, dialog.count);
        }
        dialog.dismiss();
    }
}

/*
 * Cancel-button handler for SubtitleDialog: tells the dialog's listener, when one is set, then
 * dismisses the dialog.
 */
package com.zalbenor.mediacreator.subtitle;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final SubtitleDialog dialog;
    CancelClickListener(SubtitleDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}

/*
 * Dismisses the share dialog it was built with, whichever view was clicked.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ShareDialog dialog;

    DialogDismissListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

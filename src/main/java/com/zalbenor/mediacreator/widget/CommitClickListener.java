/*
 * Passes a click to commitEdits on the owner given at construction, so one instance can serve
 * several views.
 */
package com.zalbenor.mediacreator.widget;

import android.view.View;

/**
 * Any click on the attached view commits the owner's edits; which view was clicked is ignored.
 */
class CommitClickListener implements View.OnClickListener {

    final TextOverlayEditor owner;

    CommitClickListener(TextOverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.commitEdits();
    }
}

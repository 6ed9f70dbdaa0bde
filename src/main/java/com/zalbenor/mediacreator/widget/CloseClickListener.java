/*
 * Ends a text-overlay edit from the close button: it hides the owner's controls, tells the owner's
 * listener to remove the font under edit, and cancels that font in the sequence.
 */
package com.zalbenor.mediacreator.widget;

import android.view.View;

import com.zalbenor.mediacreator.helper.FontInfo;

/**
 * Handles the close button: hides the controls and reports the edited font as removed.
 */
class CloseClickListener implements View.OnClickListener {

    final TextOverlayEditor owner;

    CloseClickListener(TextOverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideControls();
        FontInfo font = owner.clipSequenceInfo.getEditingFont();
        // Without a listener the font is not reported and the player is not updated, but the edit
        // is still cancelled.
        if (font!=null && owner.listener!=null) {
            owner.listener.onFontRemoved(font);
            // The player takes the fonts only after the listener has been told, so it gets the
            // list as the listener leaves it.
            if (owner.player != null) owner.player.setFonts(owner.clipSequenceInfo.getFonts());
        }
        // Runs last, after the editing font has been read above.
        owner.clipSequenceInfo.cancelFont();
    }
}

/*
 * Keeps the overlay box and its handles in step with typed text. After each edit it measures the
 * new text at the current size and typeface and resizes the edit field and its outline copy to
 * that width. It then moves the confirm and resize handles to the new corners relative to the
 * close handle and copies the text into the outline view.
 */
package com.zalbenor.mediacreator.widget;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {

    final TextOverlayEditor owner;

    TextChangeWatcher(TextOverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String text = owner.editText.getText().toString();

        double radians = (owner.editText.getRotation() * Math.PI / 180.0);
        int oldLeft = owner.editText.getLeft(), oldRight = owner.editText.getRight();
        int boxLeft = owner.editText.getLeft(), boxTop = owner.editText.getTop();
        int boxRight = owner.editText.getRight(), boxBottom = owner.editText.getBottom();

        float boxTextWidth = owner.measureText(text, owner.editText.getPaint().getTextSize(), owner.editText.getTypeface());
        float boxTextHeight = boxBottom - boxTop;

        // when the text is upside down it grows to the left
        if (radians > Math.PI / 2 && radians < Math.PI * 3 / 2) {
            boxLeft = oldRight - (int) (boxTextWidth);
        } else {
            boxRight = oldLeft + (int) (boxTextWidth);
        }

        owner.editText.layout(boxLeft, boxTop, boxRight, boxBottom);
        owner.strokeTextView.layout(boxLeft, boxTop, boxRight, boxBottom);

        // Confirm is placed one text width from close along the rotation direction, and resize one
        // box height from confirm at a right angle; e.g. at 90° confirm lands straight below close
        // and resize to its left.
        owner.confirmButton.setX(owner.closeButton.getX() + (float) (boxTextWidth * Math.cos(radians)));
        owner.confirmButton.setY(owner.closeButton.getY() + (float) (boxTextWidth * Math.sin(radians)));
        owner.resizeButton.setX(owner.confirmButton.getX() - (float) (boxTextHeight * Math.sin(radians)));
        owner.resizeButton.setY(owner.confirmButton.getY() + (float) (boxTextHeight * Math.cos(radians)));

        owner.strokeTextView.setText(owner.editText.getText());
    }
}

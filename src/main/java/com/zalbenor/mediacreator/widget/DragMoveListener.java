/*
 * Moves the whole text overlay when the move handle is dragged. On touch-down it records the
 * finger's screen position. On each move it shifts the edit field, its outline copy and all four
 * handles by the same delta, so they keep their positions relative to one another. It reads and
 * writes the owner's package-visible views directly.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

class DragMoveListener implements View.OnTouchListener {

    final TextOverlayEditor owner;
    private float lastX;
    private float lastY;

    DragMoveListener(TextOverlayEditor owner) {
        this.owner = owner;
        lastX = 0;
        lastY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true below for every action consumes the touch-down, which is what lets the
        // following move events reach this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                // Screen coordinates: the handle itself moves, so its own coordinates would cancel
                // each step.
                float offsetX = event.getRawX() - lastX;
                float offsetY = event.getRawY() - lastY;

                owner.editText.setX(owner.editText.getX() + offsetX);
                owner.editText.setY(owner.editText.getY() + offsetY);
                owner.strokeTextView.setX(owner.strokeTextView.getX() + offsetX);
                owner.strokeTextView.setY(owner.strokeTextView.getY() + offsetY);
                owner.closeButton.setX(owner.closeButton.getX() + offsetX);
                owner.closeButton.setY(owner.closeButton.getY() + offsetY);
                owner.confirmButton.setX(owner.confirmButton.getX() + offsetX);
                owner.confirmButton.setY(owner.confirmButton.getY() + offsetY);
                owner.resizeButton.setX(owner.resizeButton.getX() + offsetX);
                owner.resizeButton.setY(owner.resizeButton.getY() + offsetY);
                owner.moveButton.setX(owner.moveButton.getX() + offsetX);
                owner.moveButton.setY(owner.moveButton.getY() + offsetY);

                // Storing the new raw position makes each move step apply only the motion since
                // the previous event; e.g. raw x going 100, 103, 110 shifts every view by 3 and
                // then by 7.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;

            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }

}

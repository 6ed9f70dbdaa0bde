/*
 * Turns a drag of the resize handle into a combined rotation and scale of the text overlay. Each
 * move computes the handle's new spot and measures how its angle and distance change around the
 * midpoint of the close and resize handles. That change goes to the other handles through the
 * owner's rotateAndScalePoint. The edit field and its outline copy are then rebuilt from the new
 * handle corners: width, height, rotation, position and fitted text size. The accumulated angle
 * lives in the owner's rotationRadians, which other editing code also reads and resets.
 */
package com.zalbenor.mediacreator.widget;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

class ResizeRotateListener implements View.OnTouchListener {

    final TextOverlayEditor owner;
    private float lastX;
    private float lastY;

    ResizeRotateListener(TextOverlayEditor owner) {
        this.owner = owner;
        lastX = 0;
        lastY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        double boxCenterX, boxCenterY;
        int tagSize = owner.dpToPx(16);
        double distSrc, distDst;
        double angSrc, angDst;
        float offsetX, offsetY;
        float currX, currY, dstX, dstY, centerX, centerY;
        double currH, currW;
        double boxLeft, boxTop, boxRight, boxBottom;

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:

                // lastX and lastY are set only on touch-down, so this offset is the finger's
                // position inside the handle relative to where it went down, in the handle's own
                // coordinates.
                offsetX = event.getX() - lastX;
                offsetY = event.getY() - lastY;

                currX = owner.resizeButton.getX();
                currY = owner.resizeButton.getY();
                dstX = offsetX + currX;
                dstY = offsetY + currY;

                // rotation and scaling happen around the middle between the close and resize buttons
                centerX = (owner.closeButton.getX() + owner.resizeButton.getX()) / 2.0f;
                centerY = (owner.closeButton.getY() + owner.resizeButton.getY()) / 2.0f;

                // Comparing the handle's distance and angle from the center before and after the
                // step gives the scale factor distDst / distSrc and the turn angDst - angSrc; e.g.
                // moving from 50 px to 60 px away scales by 1.2.
                distSrc = Math.sqrt((currX - centerX) * (currX - centerX) + (currY - centerY) * (currY - centerY));

                distDst = Math.sqrt((dstX - centerX) * (dstX - centerX) + (dstY - centerY) * (dstY - centerY));

                angSrc = Math.atan2(currY - centerY, currX - centerX);

                angDst = Math.atan2(dstY - centerY, dstX - centerX);

                owner.rotationRadians += angDst - angSrc;
                // Wrapping by one full turn keeps the stored angle in the 0 to 2π window that the
                // upside-down test in TextChangeWatcher compares against, after conversion to
                // degrees and back.
                if (owner.rotationRadians > 2 * Math.PI) {
                    owner.rotationRadians -= 2 * Math.PI;
                } else if (owner.rotationRadians < 0) {
                    owner.rotationRadians += 2 * Math.PI;
                }

                // One output point is reused for the three rotateAndScalePoint calls below; each
                // result is copied into a handle before the next call overwrites it.
                ControlPoint point = new ControlPoint(owner);

                owner.resizeButton.setX(dstX);
                owner.resizeButton.setY(dstY);

                owner.rotateAndScalePoint(v, new ControlPoint(owner,
                        owner.confirmButton.getX(),
                        owner.confirmButton.getY()
                ), (angDst - angSrc), centerX, centerY, distDst / distSrc, point);

                owner.confirmButton.setX(point.x);
                owner.confirmButton.setY(point.y);

                owner.rotateAndScalePoint(v, new ControlPoint(owner,
                        owner.closeButton.getX(),
                        owner.closeButton.getY()
                ), (angDst - angSrc), centerX, centerY, distDst / distSrc, point);

                owner.closeButton.setX(point.x);
                owner.closeButton.setY(point.y);

                owner.rotateAndScalePoint(v, new ControlPoint(owner,
                        owner.moveButton.getX(),
                        owner.moveButton.getY()
                ), (angDst - angSrc), centerX, centerY, distDst / distSrc, point);

                owner.moveButton.setX(point.x);
                owner.moveButton.setY(point.y);

                // The handles now sit on a rotated rectangle: close to confirm is the top edge, so
                // its length is the new width, and confirm to resize is the right edge, giving the
                // new height.
                currW = Math.sqrt(
                        (owner.closeButton.getX() - owner.confirmButton.getX()) * (owner.closeButton.getX() - owner.confirmButton.getX()) +
                                (owner.closeButton.getY() - owner.confirmButton.getY()) * (owner.closeButton.getY() - owner.confirmButton.getY()));

                currH = Math.sqrt(
                        (owner.resizeButton.getX() - owner.confirmButton.getX()) * (owner.resizeButton.getX() - owner.confirmButton.getX()) +
                                (owner.resizeButton.getY() - owner.confirmButton.getY()) * (owner.resizeButton.getY() - owner.confirmButton.getY()));

                // The box is re-laid out around its current layout center, so resizing changes
                // width and height without shifting that center.
                boxCenterX = (owner.editText.getLeft() + owner.editText.getRight()) / 2.0;
                boxCenterY = (owner.editText.getTop() + owner.editText.getBottom()) / 2.0;

                boxLeft = boxCenterX - currW / 2.0;
                boxTop = boxCenterY - currH / 2.0;
                boxRight = boxLeft + currW;
                boxBottom = boxTop + currH;
                owner.editText.layout((int) boxLeft, (int) boxTop, (int) boxRight, (int) boxBottom);
                owner.editText.setRotation((float) (owner.rotationRadians * 180.0f / Math.PI));

                // Rotating the close handle back by the full angle around the center gives its
                // unrotated top-left position; adding tagSize undoes the handle offset that
                // showText and loadFromFontInfo subtract from each corner.
                owner.rotateAndScalePoint(v, new ControlPoint(owner,
                        owner.closeButton.getX(),
                        owner.closeButton.getY()
                ), -owner.rotationRadians, centerX, centerY, 1.0, point);

                owner.editText.setX(point.x + tagSize);
                owner.editText.setY(point.y + tagSize);

                // With zero height fitTextSize would return 0, so 1 px is used instead.
                if (currH > 0){
                    String text = owner.strokeTextView.getText().toString();
                    float textSize = owner.fitTextSize(text, owner.editText.getTypeface(), currW, currH);
                    owner.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else {
                    owner.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
                }

                // The stroke width follows the new text size at one tenth of it, the same ratio
                // the style switches in TextOverlayEditor use.
                owner.editText.getPaint().setStrokeWidth(owner.editText.getPaint().getTextSize() / 10);

                // The outline copy gets the same box, rotation, position and text size so it stays
                // exactly under the edit field.
                owner.strokeTextView.layout((int) boxLeft, (int) boxTop, (int) boxRight, (int) boxBottom);

                owner.strokeTextView.setRotation((float) (owner.rotationRadians * 180.0f / Math.PI));

                owner.rotateAndScalePoint(v, new ControlPoint(owner,
                        owner.closeButton.getX(),
                        owner.closeButton.getY()
                ), -owner.rotationRadians, centerX, centerY, 1.0, point);

                owner.strokeTextView.setX(point.x + tagSize);
                owner.strokeTextView.setY(tagSize + point.y);

                if (currH > 0){
                    String text = owner.strokeTextView.getText().toString();
                    float textSize = owner.fitTextSize(text, owner.editText.getTypeface(), currW, currH);
                    owner.strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else {
                    owner.strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
                }

                break;

            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;

        }
        // Consuming every event keeps the move stream coming to this handle.
        return true;
    }

}

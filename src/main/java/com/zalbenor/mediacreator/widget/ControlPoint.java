/*
 * Holds a float x, y pair tied to its TextOverlayEditor; the public fields are changed in place.
 */
package com.zalbenor.mediacreator.widget;

class ControlPoint {

    final TextOverlayEditor owner;
    public float x;
    public float y;

    public ControlPoint(TextOverlayEditor owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    /**
     * x and y stay at 0 until assigned.
     */
    public ControlPoint(TextOverlayEditor owner) {
        this.owner = owner;
    }
}

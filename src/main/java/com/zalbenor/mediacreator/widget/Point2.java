package com.zalbenor.mediacreator.widget;

class Point2 {

    final TextOverlayEditor owner;
    public float x;
    public float y;

    public Point2(TextOverlayEditor owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    /**
     * x and y stay at 0 until assigned.
     */
    public Point2(TextOverlayEditor owner) {
        this.owner = owner;
    }
}

/*
 * Invalidates the preview button on the UI thread after FilterPreviewTask has given it a new
 * drawable.
 */
package com.zalbenor.mediacreator;

class FilterPreviewInvalidator implements Runnable {
    final FilterPreviewTask parent;

    FilterPreviewInvalidator(FilterPreviewTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.button.invalidate();
    }
}

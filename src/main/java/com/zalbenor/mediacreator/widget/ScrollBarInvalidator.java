/*
 * Runnable whose run invalidates the given VideoScrollBar so that it is drawn again.
 */
package com.zalbenor.mediacreator.widget;

class ScrollBarInvalidator implements Runnable
{
    final VideoScrollBar scrollBar;

    ScrollBarInvalidator(VideoScrollBar scrollBar)
    {
        this.scrollBar = scrollBar;
    }

    @Override
    public void run()
    {
        scrollBar.invalidate();
    }
}

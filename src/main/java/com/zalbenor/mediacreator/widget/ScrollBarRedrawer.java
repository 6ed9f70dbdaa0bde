/*
 * Runnable that invalidates its VideoScrollBar when run, so that the bar is redrawn.
 */
package com.zalbenor.mediacreator.widget;

class ScrollBarRedrawer implements Runnable
{
    final VideoScrollBar scrollBar;

    ScrollBarRedrawer(VideoScrollBar scrollBar)
    {
        this.scrollBar = scrollBar;
    }

    @Override
    public void run()
    {
        scrollBar.invalidate();
    }
}

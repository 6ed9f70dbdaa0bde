/*
 * Turns horizontal drags on the scroll bar into progress changes. Press, move and release are
 * relayed to onSeekBarChangeListener when one is set, passing null for the seek bar. Each move
 * changes progress in proportion to the drag distance relative to the filmstrip's width, clamps
 * it, redraws the bar and reports the new value as user-initiated.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动进度条：按条宽比例把水平位移换算成进度
 */
class ScrollBarTouchListener implements View.OnTouchListener
{
    final VideoScrollBar scrollBar;
    private float downX;
    private float downY;

    ScrollBarTouchListener(VideoScrollBar scrollBar)
    {
        this.scrollBar = scrollBar;
        downX = 0;
        downY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        final float toX;
        final float toY;
        float cpX;
        float cpY;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (scrollBar.onSeekBarChangeListener != null)
                {
                    scrollBar.onSeekBarChangeListener.onStartTrackingTouch(null);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollBar.onSeekBarChangeListener != null)
                {
                    scrollBar.onSeekBarChangeListener.onStopTrackingTouch(null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                toX = event.getX();
                toY = event.getY();
                cpX = toX - downX;
                cpY = toY - downY;
                // Dragging right lowers progress. Example: max 10000, a filmstrip 1000 px wide and
                // a drag of 50 px to the right lower progress by 500.
                scrollBar.progress -= scrollBar.max * cpX / scrollBar.filmstrip.getWidth();
                // Keeps progress within [0, max − 1], so max itself is never reported.
                if (scrollBar.progress < 0)
                {
                    scrollBar.progress = 0;
                }
                else if (scrollBar.progress >= scrollBar.max)
                {
                    scrollBar.progress = scrollBar.max - 1;
                }
                // Moves the reference point to the current finger position, so the next move
                // applies only the new distance.
                downX += cpX;
                downY += cpY;
                scrollBar.invalidate();
                if (scrollBar.onSeekBarChangeListener != null)
                {
                    scrollBar.onSeekBarChangeListener.onProgressChanged(null, scrollBar.progress, true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}

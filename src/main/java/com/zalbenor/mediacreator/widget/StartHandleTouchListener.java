/*
 * Sets the drag rules for the trim start handle: it must stay left of the end handle and map to a
 * time of zero or more. Each accepted move stores that time in startTime, and a release reports
 * the final time before calling onDragEnd.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

class StartHandleTouchListener extends DragTouchListener
{
    final TrimHandles handles;

    StartHandleTouchListener(TrimHandles trimHandles)
    {
        super(trimHandles);
        this.handles = trimHandles;
    }

    @Override
    protected void onRelease(View v, MotionEvent event)
    {
        if (handles.listener != null) {
            // Both release callbacks are skipped when no listener is set. The reported time comes
            // from the handle's final centre, v.getX() + 48, less offsetX.
            handles.listener.onStartChanged(handles.pixelToTime((int) (v.getX() + 48 -
                                                                           handles.offsetX)));
            handles.listener.onDragEnd();
        }
    }

    @Override
    protected boolean canMoveTo(float toX, float toY)
    {
        boolean movable = false;
        long time;
        if (toX < handles.endHandle.getX()) {
            // The +48 turns the proposed left edge into the handle's centre, matching the ±48 box
            // TrimHandles lays out.
            time = handles.pixelToTime((int) (toX + 48 - handles.offsetX));
            if (time >= 0) {
                handles.startTime = time;
                movable = true;
            }
        }
        return movable;
    }

    @Override
    protected void onPress(View v, MotionEvent event)
    {
        if (handles.listener != null) {
            handles.listener.onDragStart();
        }
    }
}

/*
 * Sets the drag rules for the trim end handle: it must stay right of the start handle and map to a
 * time no later than the total duration. Each accepted move stores that time in endTime, and a
 * release reports the final time before calling onDragEnd.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

class EndHandleTouchListener extends DragTouchListener
{
    final TrimHandles handles;
    final long limitTime;

    EndHandleTouchListener(TrimHandles trimHandles, long totalDuration)
    {
        super(trimHandles);
        this.handles = trimHandles;
        this.limitTime = totalDuration;
    }

    @Override
    protected void onRelease(View v, MotionEvent event)
    {
        if (handles.listener != null) {
            handles.listener.onEndChanged(handles.pixelToTime((int) (v.getX() + 48 -
                                                                         handles.offsetX)));
            handles.listener.onDragEnd();
        }
    }

    @Override
    protected boolean canMoveTo(float toX, float toY)
    {
        boolean movable = false;
        long time;
        if (toX > handles.startHandle.getX()) {
            // Adding 48, half of the 96-pixel box TrimHandles lays each handle in, turns the left
            // edge into the handle's centre before the conversion to time.
            time = handles.pixelToTime((int) (toX + 48 - handles.offsetX));
            if (time <= limitTime) {
                handles.endTime = time;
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

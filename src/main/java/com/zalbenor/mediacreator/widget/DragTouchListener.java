/*
 * Base touch handler that drags a view horizontally. A press calls onPress and records the touch
 * point, and each move asks the subclass's canMoveTo whether the shifted position is allowed
 * before moving the view. A release calls onRelease.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

abstract class DragTouchListener implements View.OnTouchListener
{
    final TrimHandles trimmer;
    private float touchStartX;
    private float touchStartY;

    DragTouchListener(TrimHandles trimHandles)
    {
        this.trimmer = trimHandles;
        touchStartX = 0F;
        touchStartY = 0F;
    }

    protected abstract void onRelease(View v, MotionEvent event);

    protected abstract boolean canMoveTo(float toX, float toY);

    protected abstract void onPress(View v, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        final float toX;
        final float toY;
        float cpX;
        float cpY;
        float x;
        float y;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                onPress(v, event);
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                onRelease(v, event);
                break;
            case MotionEvent.ACTION_MOVE:
                toX = event.getX();
                toY = event.getY();
                cpX = toX - touchStartX;
                cpY = toY - touchStartY;
                x = v.getX();
                y = v.getY();
                // Both coordinates go to canMoveTo, but only x is applied, so the view moves along
                // one axis. Because getX is relative to v, after v shifts by cpX the finger sits
                // near touchStartX again, and the next offset is only the new movement.
                if (canMoveTo(x + cpX, y + cpY))
                {
                    v.setX(x + cpX);
                }
                break;
            default:
                break;
        }
        return true;
    }
}

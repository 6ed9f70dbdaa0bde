/*
 * Moves the whole crop selection when a press starts inside it, and reports taps to
 * crop.clickListener. The selection keeps its size: each move shifts its top-left edge by the
 * finger's offset and clamps it inside the displayed media. All four handles are then repositioned
 * from that edge and the unchanged width and height.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：拖动整个选区，短按视为点击
 */
class RegionDragListener implements View.OnTouchListener
{
    final CropFrameController crop;
    private float touchStartX;
    private float touchStartY;
    /**
     * Where and when the press began; used on release to decide whether it was a tap.
     */
    private float pressX;
    private float pressY;
    private long pressTime;

    RegionDragListener(CropFrameController cropFrameController)
    {
        crop = cropFrameController;
        touchStartX = -1;
        touchStartY = -1;
        pressX = -1;
        pressY = -1;
        pressTime = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        final float toX;
        final float toY;
        float cpX;
        float cpY;
        // Selection edges in this view's coordinates are the handle position minus the view
        // position plus handleRadius. width and height are the distances between opposite handles,
        // which equal those between the edges.
        float l = crop.topLeftHandle.getX() - view.getX() + crop.handleRadius;
        float t = crop.topLeftHandle.getY() - view.getY() + crop.handleRadius;
        float width = crop.bottomRightHandle.getX() - crop.topLeftHandle.getX();
        float height = crop.bottomRightHandle.getY() - crop.topLeftHandle.getY();
        //视频显示边界
        double sl = (crop.viewWidth - crop.mediaWidth * crop.scale) / 2.0;
        double sr = sl + crop.mediaWidth * crop.scale;
        double st = (crop.viewHeight - crop.mediaHeight * crop.scale) / 2.0;
        double sb = st + crop.mediaHeight * crop.scale;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() >= l && event.getX() <= (l + width) && event.getY() >= t &&
                    event.getY() <= (t + height))
                {
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                }
                else
                {
                    // A press outside the selection stores -1, which the move branch treats as no
                    // drag. The tap fields below are still set.
                    touchStartX = -1;
                    touchStartY = -1;
                }
                pressX = event.getX();
                pressY = event.getY();
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Any release within 500 ms counts as a click, even after a drag. A longer press
                // counts only when the finger lifts at exactly the pressed coordinates.
                if (System.currentTimeMillis() - pressTime < 500)
                {
                    if (crop.clickListener != null)
                    {
                        crop.clickListener.onClick(crop.frame);
                    }
                }
                else
                {
                    if (event.getX() == pressX && event.getY() == pressY)
                    {
                        if (crop.clickListener != null)
                        {
                            crop.clickListener.onClick(crop.frame);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStartX >= 0 && touchStartY >= 0)
                {
                    toX = event.getX();
                    toY = event.getY();
                    cpX = toX - touchStartX;
                    cpY = toY - touchStartY;
                    // This view itself is not moved, so the start point is advanced to the current
                    // finger position and the next offset is measured from here.
                    touchStartX += cpX;
                    touchStartY += cpY;
                    l += cpX;
                    t += cpY;
                    // Clamps the edge into [sl, sr − width]. Example: sl 60, sr 1020 and width
                    // 300, with l moved to 800, give 800 + 300 > 1020, so l becomes 720.
                    if (l < sl)
                    {
                        l = (float) sl;
                    }
                    else if (l + width > sr)
                    {
                        l = (float) sr - width;
                    }
                    if (t < st)
                    {
                        t = (float) st;
                    }
                    else if (t + height > sb)
                    {
                        t = (float) sb - height;
                    }
                    // Inverse of the conversion at the top: add the view's position and subtract
                    // handleRadius to get each handle's position in the parent.
                    crop.topLeftHandle.setX(l + view.getX() - crop.handleRadius);
                    crop.topLeftHandle.setY(t + view.getY() - crop.handleRadius);
                    crop.bottomLeftHandle.setX(l + view.getX() - crop.handleRadius);
                    crop.bottomLeftHandle.setY(t + height + view.getY() - crop.handleRadius);
                    crop.topRightHandle.setX(l + width + view.getX() - crop.handleRadius);
                    crop.topRightHandle.setY(t + view.getY() - crop.handleRadius);
                    crop.bottomRightHandle.setX(l + width + view.getX() - crop.handleRadius);
                    crop.bottomRightHandle.setY(t + height + view.getY() - crop.handleRadius);
                    crop.frame.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}

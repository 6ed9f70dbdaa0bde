/*
 * Drags the top-right corner of the crop selection. The top-left handle's x and the bottom-right
 * handle's y stay fixed. Each move adds the finger's offset from the press point to the handle's
 * position and clamps it to the right and top edges of the displayed media. It then trims the box
 * to the crop.ratioWidth:crop.ratioHeight proportion, moves the neighbouring handles and redraws
 * crop.frame.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：拖动右上角
 */
class TopRightCornerListener implements View.OnTouchListener
{
    final CropFrameController crop;
    private float touchStartX;
    private float touchStartY;

    TopRightCornerListener(CropFrameController cropFrameController)
    {
        crop = cropFrameController;
        touchStartX = -1;
        touchStartY = -1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        final float toX;
        final float toY;
        float cpX;
        float cpY;
        float x;
        float y;
        float width;
        float height;
        //视频显示边界
        double sl = (crop.viewWidth - crop.mediaWidth * crop.scale) / 2.0;
        // sl and sr are the left and right edges of the media as drawn, scaled by crop.scale and
        // centred in the view; st and sb are its top and bottom edges, found the same way.
        double sr = sl + crop.mediaWidth * crop.scale;
        double st = (crop.viewHeight - crop.mediaHeight * crop.scale) / 2.0;
        double sb = st + crop.mediaHeight * crop.scale;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                toX = event.getX();
                toY = event.getY();
                cpX = toX - touchStartX;
                cpY = toY - touchStartY;
                x = crop.topRightHandle.getX() + cpX;
                y = crop.topRightHandle.getY() + cpY;
                // A handle's position lies handleRadius before the corner it marks, so these
                // checks keep the corner at or inside sr and st. The left and bottom sides are
                // limited only by the size test below.
                if (x > sr - crop.handleRadius)
                {
                    x = (float) sr - crop.handleRadius;
                }
                if (y < st - crop.handleRadius)
                {
                    y = (float) st - crop.handleRadius;
                }
                width = x - crop.topLeftHandle.getX();
                height = crop.bottomRightHandle.getY() - y;
                // A move that would reach or cross the left or bottom side gives a zero or
                // negative size and is dropped without touching any handle.
                if (width > 0 && height > 0)
                {
                    //保持显示高宽比
                    if (width / height > crop.ratioWidth / crop.ratioHeight)
                    {
                        // The box is too wide for the ratio, so width is cut to match height.
                        // Example with ratio 2:1: width 300 and height 100 give 3 > 2, so width
                        // becomes 200.
                        width = height * crop.ratioWidth / crop.ratioHeight;
                    }
                    else
                    {
                        height = width * crop.ratioHeight / crop.ratioWidth;
                    }
                    x = crop.topLeftHandle.getX() + width;
                    y = crop.bottomRightHandle.getY() - height;
                    crop.topRightHandle.setX(x);
                    crop.topRightHandle.setY(y);
                    // Top-left shares this corner's y and bottom-right shares its x, so both move
                    // to keep the box rectangular.
                    crop.topLeftHandle.setY(y);
                    crop.bottomRightHandle.setX(x);
                    crop.frame.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}

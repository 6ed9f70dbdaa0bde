/*
 * Drags the bottom-right corner of the crop selection while the top-left handle stays fixed. Each
 * move adds the finger's offset from the press point to the handle's position and clamps the
 * result to the right and bottom edges of the displayed media. It then trims the box to the
 * crop.ratioWidth:crop.ratioHeight proportion, moves the two neighbouring handles that share an
 * edge with this corner and redraws crop.frame.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：拖动右下角
 */
class BottomRightCornerListener implements View.OnTouchListener
{
    final CropFrameController crop;
    private float touchStartX;
    private float touchStartY;

    BottomRightCornerListener(CropFrameController cropFrameController)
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
        // centred in the view; st and sb are its top and bottom edges. Example: viewHeight 800,
        // mediaHeight 1080 and scale 0.5 give st = (800 − 540) / 2 = 130 and sb = 670.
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
                x = crop.bottomRightHandle.getX() + cpX;
                y = crop.bottomRightHandle.getY() + cpY;
                // A handle's x lies handleRadius before the corner it marks, so this keeps the
                // corner at or left of sr. The left and top sides are limited only by the size
                // test below.
                if (x > sr - crop.handleRadius)
                {
                    x = (float) sr - crop.handleRadius;
                }
                if (y > sb - crop.handleRadius)
                {
                    y = (float) sb - crop.handleRadius;
                }
                width = x - crop.topLeftHandle.getX();
                height = y - crop.topLeftHandle.getY();
                // A move that would reach or cross the fixed top-left corner gives a zero or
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
                    // The corner is rebuilt from the fixed top-left handle, so the trimmed size
                    // pulls this corner inward.
                    x = crop.topLeftHandle.getX() + width;
                    y = crop.topLeftHandle.getY() + height;
                    crop.bottomRightHandle.setX(x);
                    crop.bottomRightHandle.setY(y);
                    // Bottom-left shares this corner's y and top-right shares its x, so both move
                    // to keep the box rectangular.
                    crop.bottomLeftHandle.setY(y);
                    crop.topRightHandle.setX(x);
                    crop.frame.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}

/*
 * Drags the bottom-left corner of the crop selection while the top-right handle stays fixed. Each
 * move adds the finger's offset from the press point to the handle's position and clamps the
 * result to the left and bottom edges of the displayed media. It then trims the box to the
 * crop.ratioWidth:crop.ratioHeight proportion, moves the two neighbouring handles that share an
 * edge with this corner and redraws crop.frame.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：拖动左下角
 */
class BottomLeftCornerListener implements View.OnTouchListener
{
    final CropFrameController crop;
    private float touchStartX;
    private float touchStartY;

    BottomLeftCornerListener(CropFrameController cropFrameController)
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
        // centred in the view; st and sb are its top and bottom edges. Example: viewWidth 1080,
        // mediaWidth 1920 and scale 0.5 give sl = (1080 − 960) / 2 = 60 and sr = 60 + 960 = 1020.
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
                x = crop.bottomLeftHandle.getX() + cpX;
                y = crop.bottomLeftHandle.getY() + cpY;
                // A handle's x lies handleRadius before the corner it marks, as CropDrawView reads
                // it, so this keeps the corner at or right of sl. The right and top sides are
                // limited only by the size test below.
                if (x < sl - crop.handleRadius)
                {
                    x = (float) sl - crop.handleRadius;
                }
                if (y > sb - crop.handleRadius)
                {
                    y = (float) sb - crop.handleRadius;
                }
                width = crop.topRightHandle.getX() - x;
                height = y - crop.topRightHandle.getY();
                // A move that would reach or cross the fixed top-right corner gives a zero or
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
                    // The dragged corner is recomputed from the fixed top-right handle, so the
                    // ratio adjustment pulls this corner, not the anchor.
                    x = crop.topRightHandle.getX() - width;
                    y = crop.topRightHandle.getY() + height;
                    crop.bottomLeftHandle.setX(x);
                    crop.bottomLeftHandle.setY(y);
                    // Top-left shares this corner's x and bottom-right shares its y, so both move
                    // to keep the box rectangular.
                    crop.topLeftHandle.setX(x);
                    crop.bottomRightHandle.setY(y);
                    crop.frame.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}

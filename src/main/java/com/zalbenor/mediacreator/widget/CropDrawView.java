/*
 * Draws the half-transparent mask outside the crop selection and the selection's border. The
 * corner positions are read from the handles held by the CropFrameController.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 裁剪框：绘制选区外的半透明遮罩和选区边线
 */
public class CropDrawView extends View
{
    final CropFrameController crop;

    public CropDrawView(CropFrameController cropFrameController, Context context)
    {
        super(context);
        this.crop = cropFrameController;
    }

    /**
     * Converts dp to pixels as dp × densityDpi / 160, truncated toward zero. For example, 24 dp at
     * 480 dpi gives 72 px.
     */
    public int dpToPx(double dp)
    {
        DisplayMetrics displayMetrics = super.getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Called on every draw, before the handle positions are read below.
        crop.updateLayout();
        float l;
        float t;
        float r;
        float b;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAlpha(128);
        // Handle positions are in the parent's coordinates. Subtracting this view's x and y and
        // adding handleRadius gives the selection edge on this canvas.
        l = crop.topLeftHandle.getX() - getX() + crop.handleRadius;
        t = crop.topLeftHandle.getY() - getY() + crop.handleRadius;
        r = crop.bottomRightHandle.getX() - getX() + crop.handleRadius;
        b = crop.bottomRightHandle.getY() - getY() + crop.handleRadius;
        // The four strips do not overlap, so each masked pixel is covered by the half-transparent
        // black exactly once.
        canvas.drawRect(0, 0, getWidth(), t, paint);              //上
        canvas.drawRect(0, b, getWidth(), crop.viewHeight, paint);//下
        canvas.drawRect(0, t, l, b, paint);                       //左
        canvas.drawRect(r, t, crop.viewWidth, b, paint);          //右
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x00eaeaea);
        // Setting alpha after the colour replaces the colour value's zero alpha, so the border
        // lines are drawn opaque.
        paint.setAlpha(255);
        canvas.drawLine(l, t, r, t, paint);
        canvas.drawLine(r, t, r, b, paint);
        canvas.drawLine(l, b, r, b, paint);
        canvas.drawLine(l, t, l, b, paint);
    }
}

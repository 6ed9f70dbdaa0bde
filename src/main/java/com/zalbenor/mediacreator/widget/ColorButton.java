/*
 * Paints a swatch by filling the canvas white and drawing the colour over all but a 2-pixel edge;
 * the layout sets its size, because the class has no onMeasure.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**************************************************************************************************
 * A colour swatch: the whole view filled with the colour, inside a white border. Clicks come from
 * the usual View listener.
 **************************************************************************************************/

public class ColorButton extends View {

    private int color = Color.BLACK;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        // Does not invalidate, so the new colour shows only after the caller invalidates or the
        // view redraws for another reason.
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);
        this.paint.setColor(this.color);
        // Inset by 2 px on every side; on a view 4 px or less across the rectangle is empty and
        // only white shows.
        canvas.drawRect(2, 2, this.getWidth() - 2, this.getHeight() - 2, this.paint);
    }
}

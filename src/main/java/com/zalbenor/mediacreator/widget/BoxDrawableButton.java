/*
 * Draws a selectable tile by hand. onMeasure fixes its size from BOX_SIZE and the label font, and
 * onDraw paints the drawable, the selection frame and the label inside that size. The drawable
 * field is volatile so a worker thread may set it. The value is only stored and returned for the
 * owner; the view never reads it.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**************************************************************************************************
 * A fixed-size tile: a drawable in a square box with a label under it, and a frame around the box
 * while the view is selected. It carries a value for its owner (a transfer, for instance). The
 * drawable may be set from a worker thread; the caller then posts the redraw.
 **************************************************************************************************/

public class BoxDrawableButton extends View {

    /**
     * At 480 dpi dpToPx turns this into 60 * 480 / 160 = 180 px.
     */
    private static final double BOX_SIZE = 60;

    private volatile Drawable drawable = null;

    private String text = null;

    private Object value = null;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint framePaint = new Paint();

    public BoxDrawableButton(Context context) {
        this(context, null);
    }

    public BoxDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(this.dpToPx(12));
        this.framePaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(this.dpToPx(3));
    }

    /**
     * The cast truncates, so fractions are dropped: 12 dp at 240 dpi gives 18 px, and 3 dp at 200
     * dpi gives 3 px (from 3.75).
     */
    protected int dpToPx(double dp) {
        return (int) (dp * super.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setDrawable(Drawable drawable) {
        // No invalidate here, unlike setText, because this may run off the UI thread.
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
        // The label is drawn, not a child view, so it is also what accessibility reads.
        this.setContentDescription(text);
        this.invalidate();
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * A box of BOX_SIZE dp plus a label line, whatever the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size leaves 4 dp on either side of the box and 8 dp
        // of height beyond the box and the label.
        int box = this.dpToPx(BOX_SIZE);
        super.setMeasuredDimension(box + this.dpToPx(8),
                box + (int) Math.ceil(this.textPaint.getFontSpacing()) + this.dpToPx(8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int box = this.dpToPx(BOX_SIZE);
        // Centres the box across the measured width, which includes the 8 dp of margin.
        int left = (this.getWidth() - box) / 2;
        int top = this.dpToPx(4);

        // Read once into a local, so a worker replacing the volatile field cannot swap it between
        // the null check and the draw.
        Drawable icon = this.drawable;
        if (icon != null) {
            icon.setBounds(left, top, left + box, top + box);
            icon.draw(canvas);
        }

        if (this.isSelected()) {
            // Drawn after the icon so the frame lies over it; the stroke is centred on the box
            // edge, so half of its 3 dp falls outside.
            canvas.drawRect(left, top, left + box, top + box, this.framePaint);
        }

        if (this.text != null) {
            // ascent() is negative, so this baseline puts the top of the text right at the bottom
            // of the box.
            canvas.drawText(this.text, this.getWidth() / 2.0f, top + box - this.textPaint.ascent(), this.textPaint);
        }
    }
}

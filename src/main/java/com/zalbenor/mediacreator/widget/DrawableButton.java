/*
 * Measures and draws an icon and an optional text label as one stacked group. onMeasure works out
 * the wanted size from iconSize and the label, and the parent's specs settle it. onDraw then fits
 * a square icon into whatever size the view got, and uses the selected drawable while the view is
 * selected. setIcon and setText request layout as well as a redraw, because both change the
 * measured size.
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
 * An icon button with an optional label under the icon. While the view is selected it shows the
 * selected drawable, when one is set. Clicks and touches come from the usual View listeners.
 **************************************************************************************************/

public class DrawableButton extends View {

    private Drawable drawable = null;

    private Drawable selectedDrawable = null;

    /**
     * Icon side in dp; 0 or less fits the icon into the view.
     */
    private double iconSize = 0;

    private String text = null;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawableButton(Context context) {
        this(context, null);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(this.dpToPx(12));
    }

    protected int dpToPx(double dp) {
        return (int) (dp * super.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setIcon(Drawable drawable, Drawable selectedDrawable, double size) {
        this.drawable = drawable;
        this.selectedDrawable = selectedDrawable;
        this.iconSize = size;
        this.requestLayout();
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // The label is drawn, not a child view, so it is also what accessibility reads.
        this.setContentDescription(text);
        this.requestLayout();
        this.invalidate();
    }

    private int getTextHeight() {
        return (this.text == null) ? 0 : (int) Math.ceil(this.textPaint.getFontSpacing());
    }

    /**
     * Wraps the icon and the label, so a wrap_content button does not take the parent's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no fixed icon size the icon asks for no space, so the button wraps only its label
        // and the parent sizes the icon.
        int icon = (this.iconSize > 0) ? this.dpToPx(this.iconSize) : 0;
        int width = icon;
        if (this.text != null) {
            // Width is the wider of icon and label: a 24 dp icon at 320 dpi is 48 px, so a 60 px
            // label makes the button 60 px wide.
            width = Math.max(icon, (int) Math.ceil(this.textPaint.measureText(this.text)));
        }
        // resolveSize keeps the wanted size within an AT_MOST limit and takes an exact spec as it
        // is.
        super.setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(icon + this.getTextHeight(), heightMeasureSpec));
    }

    /**
     * The icon is centred horizontally with the label right under it, and the two are centred
     * vertically together. An icon larger than the view is shrunk to fit.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        int textHeight = this.getTextHeight();

        // The icon is square and gets the height left after the label; side is floored at 0, so a
        // view shorter than its label draws the icon with no area.
        int side = Math.min(width, height - textHeight);
        if (this.iconSize > 0) {
            side = Math.min(side, this.dpToPx(this.iconSize));
        }
        side = Math.max(side, 0);

        // Centres icon and label as a group: a height of 100, a side of 48 and text 20 high give
        // top 16.
        int top = (height - side - textHeight) / 2;

        Drawable icon = (this.isSelected() && this.selectedDrawable != null) ? this.selectedDrawable : this.drawable;
        if (icon != null) {
            // width - side and width + side have the same parity, so the halved bounds are always
            // exactly side pixels apart.
            icon.setBounds((width - side) / 2, top, (width + side) / 2, top + side);
            icon.draw(canvas);
        }

        if (this.text != null) {
            // The baseline sits at the icon's bottom minus the negative ascent, so the label
            // starts right under the icon.
            canvas.drawText(this.text, width / 2.0f, top + side - this.textPaint.ascent(), this.textPaint);
        }
    }
}

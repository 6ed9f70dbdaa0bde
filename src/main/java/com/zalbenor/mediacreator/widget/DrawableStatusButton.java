/*
 * Keeps a map from status number to drawable and, on each draw, paints the drawable for the
 * current status as a centred square. Neither setter invalidates, so the caller must request a
 * redraw after changing the status or a drawable.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**************************************************************************************************
 * A button that shows one drawable per status (0, 1, ...); setStatus picks the one drawn. The
 * drawable is centred and buttonWidth pixels wide, shrunk to fit the view.
 **************************************************************************************************/

public class DrawableStatusButton extends View {

    private final SparseArray<Drawable> drawables = new SparseArray<Drawable>();

    private int status = 0;

    private int buttonWidth = 0;

    public DrawableStatusButton(Context context) {
        this(context, null);
    }

    public DrawableStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusDrawable(int status, Drawable drawable) {
        // Replaces any drawable already set for this status.
        this.drawables.put(status, drawable);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setButtonWidth(int width) {
        this.buttonWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // SparseArray.get returns null for a status that was never set, so nothing is drawn.
        Drawable icon = this.drawables.get(this.status);
        if (icon != null) {
            // The square is as large as the shorter side, capped by buttonWidth when it is
            // positive: a 100 x 80 view with buttonWidth 60 draws 60 x 60 at (20, 10).
            int side = Math.min(this.getWidth(), this.getHeight());
            if (this.buttonWidth > 0) {
                side = Math.min(side, this.buttonWidth);
            }
            int left = (this.getWidth() - side) / 2;
            int top = (this.getHeight() - side) / 2;
            icon.setBounds(left, top, left + side, top + side);
            icon.draw(canvas);
        }
    }
}

/*
 * Keeps max and progress in volatile fields that any thread may set. Each setter then schedules a
 * redraw with postInvalidate. onDraw derives the ring size, the sweep and the percentage from the
 * current view size and both fields.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**************************************************************************************************
 * A progress ring: a grey circle with a green arc of progress/max of the full turn from the top,
 * and the percentage in the middle. The setters may be called from any thread.
 **************************************************************************************************/

public class RoundProgressBar extends View {

    private volatile int max = 0;

    private volatile int progress = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        this.postInvalidate();
    }

    /**
     * Kept within 0..max.
     */
    public void setProgress(int progress) {
        // Clamped against max as it stands now, so set max first: while max is 0 every progress
        // becomes 0.
        this.progress = Math.max(0, Math.min(progress, this.max));
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float stroke = this.getResources().getDisplayMetrics().density * 8;
        // The stroke is centred on the radius, so subtracting a full stroke width leaves a
        // half-stroke margin: a 200 px square at density 2 gives stroke 16 and radius 84.
        float radius = Math.min(this.getWidth(), this.getHeight()) / 2f - stroke;
        float cx = this.getWidth() / 2f;
        float cy = this.getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Long arithmetic keeps 100 * progress from overflowing int; max 120 and progress 30 give
        // 25 percent, drawn as a 90 degree sweep starting from -90, the top.
        int percent = (this.max > 0) ? (int) (100L * this.progress / this.max) : 0;

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(stroke);
        this.paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 0, 360, false, this.paint);
        this.paint.setColor(Color.GREEN);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, this.paint);

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(radius / 2);
        // Subtracting half of ascent plus descent puts the middle of the text on cy, the same
        // centre as the ring.
        canvas.drawText(percent + "%", cx, cy - (this.paint.ascent() + this.paint.descent()) / 2, this.paint);
    }
}

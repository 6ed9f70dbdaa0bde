/*
 * A square placeholder tile that shows a gray plus sign in a bordered box. It is 50 dp per side
 * with 6.6 dp gaps on the left and right, and all of these sizes are converted to pixels through
 * the owning layout's dpToPx. Drawing uses the view's current width and height, so the shape
 * scales with whatever size the view ends up with. The plus sign covers the middle half of each
 * axis and crosses at the centre.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**************************************************************************************************
 * 绘制加号的剪辑占位符视图
 **************************************************************************************************/

class PlaceholderClipView extends View {

    /**
     * 媒体剪辑组件
     */
    final VideoClipLinearLayout layout;

    public PlaceholderClipView(VideoClipLinearLayout layout, Context context) {
        this(layout, context, null);
    }

    public PlaceholderClipView(VideoClipLinearLayout layout, Context context, AttributeSet attrs) {
        this(layout, context, attrs, 0);
    }

    public PlaceholderClipView(VideoClipLinearLayout layout, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be stored before the params below, because its dpToPx gives every size.
        this.layout = layout;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.width = this.layout.dpToPx(50.0);
        params.height = this.layout.dpToPx(50.0);
        params.setMargins(this.layout.dpToPx(6.6), 0, this.layout.dpToPx(6.6), 0);
        this.setLayoutParams(params);
    }

    protected void drawPlaceholder( Canvas canvas){

        // A fresh stroke-only paint each time, so no style carries over between draws.
        Paint paint = new Paint();

        int width = this.getWidth();
        int height = this.getHeight();

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on each edge, so half of the border width falls outside the view
        // and is clipped.
        paint.setStrokeWidth(this.layout.dpToPx(4.0));
        paint.setColor(Color.GRAY);

        // 边框
        Rect rect = new Rect(0, 0, width, height);
        // Example: a 150x150 view draws its border at 0..150, and the horizontal bar runs from x
        // 37 to 112 at y 75 (integer division).
        canvas.drawRect(rect, paint);

        // 横线
        canvas.drawLine(width / 4, height / 2, width * 3 / 4, height / 2, paint);

        // 竖线
        canvas.drawLine(width / 2, height / 4, width / 2, height * 3 / 4, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The default drawing runs first so the placeholder lines are painted over any background.
        super.onDraw(canvas);

        drawPlaceholder(canvas);
    }
}

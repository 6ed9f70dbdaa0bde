package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**************************************************************************************************
 * 绘图的专用View
 *
 **************************************************************************************************/

class SurfaceOverlayView extends View {

    /**
     * 视频播放控件包裹层组件
     */
    final SurfaceViewLayout layout;

    public SurfaceOverlayView(SurfaceViewLayout layout, Context context) {
        this(layout, context, null);
    }

    public SurfaceOverlayView(SurfaceViewLayout layout, Context context, AttributeSet attrs) {
        this(layout, context, attrs, 0);
    }

    /**
     * The layout reference must be set, because onDraw dereferences it.
     */
    public SurfaceOverlayView(SurfaceViewLayout layout, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.layout = layout;
    }

    /**
     * Default drawing runs first, then the owning layout paints onto this view's canvas. What
     * appears here is decided entirely by drawPlayIcon.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        this.layout.drawPlayIcon(canvas);
    }
}

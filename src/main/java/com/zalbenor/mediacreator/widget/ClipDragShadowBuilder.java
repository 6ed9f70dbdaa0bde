/*
 * Draws the drag shadow for a clip thumbnail while it is dragged to a new place in the strip. The
 * shadow has the same size as the thumbnail view, and the finger sits at its centre. The thumbnail
 * is cut to the view's aspect ratio from its top-left corner, scaled to the view once, and kept
 * for every later redraw of the same drag. A translucent paint draws both the image and a 4-pixel
 * border, so the shadow stays see-through.
 */
package com.zalbenor.mediacreator.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**************************************************************************************************
 * 拖拽阴影构造器
 **************************************************************************************************/

class ClipDragShadowBuilder extends View.DragShadowBuilder {
    /**
     * 视图实例
     */
    private ClipThumbView view = null;

    /**
     * 阴影缩略图
     */
    private Bitmap shadowBitmap = null;

    /**
     * 构造函数
     */
    public ClipDragShadowBuilder(ClipThumbView view){
        // The view passed to super is the one getView() returns later in onProvideShadowMetrics.
        super(view);

        this.view = view;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {

        // 创建Paint组件
        Paint paint = new Paint();
        // An alpha of 90 out of 255 applies to both the bitmap and the border, because they share
        // this paint.
        paint.setAlpha(90);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        int width = this.view.getWidth();
        int height = this.view.getHeight();

        // This may load the thumbnail on the spot if the view has none cached, and it may still
        // return null.
        Bitmap bitmap = this.view.getThumb();

        if( bitmap != null ){

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Example: a 128x96 bitmap (1.33) in a 266x150 view (1.77) takes the first branch, and
            // the height is cut to 128*150/266 = 72.
            double bitmapRatio = bitmapWidth * 1.0 / bitmapHeight;
            double viewRatio = width * 1.0 / height;

            if( viewRatio > bitmapRatio ){

                // 视图较宽，bitmap按高度剪切
                bitmapHeight = bitmapWidth * height / width;
            }else{

                // 视图较高，bitmap按宽度剪切
                bitmapWidth = bitmapHeight * width / height;
            }

            // 根据需要剪切的长宽，创建缩略图
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);
        }

        // 缓存缩略图
        if( this.shadowBitmap == null && bitmap != null ){
            // The cache is filled only once per builder, so later draws in the same drag reuse
            // this scaled copy.
            this.shadowBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }

        // 绘制缩略图
        if( this.shadowBitmap != null ){
            // 绘制Bitmap
            canvas.drawBitmap(this.shadowBitmap, 0, 0, paint);
        }

        // 绘制边框
        Rect rect = new Rect(0, 0, width, height);
        // The border is drawn even when there is no thumbnail, so a clip with no image still shows
        // an outline.
        canvas.drawRect(rect, paint);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint){

        // 设置阴影的尺寸
        int width = getView().getWidth();
        // The shadow size matches the thumbnail view, so the dragged image looks as large as the
        // original.
        int height = getView().getHeight();
        outShadowSize.set(width, height);

        // 设置手指触摸点在阴影中的位置
        outShadowTouchPoint.set( width / 2, height / 2);
    }
}

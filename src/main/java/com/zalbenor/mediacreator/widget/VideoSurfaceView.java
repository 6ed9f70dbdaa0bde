/*
 * A SurfaceView for video playback. On construction it makes a solid black fill paint and loads
 * the start drawable from resources. getSurface gives the Surface from the view's SurfaceHolder,
 * or null when there is no holder.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.xiaosegg.medgrdator.R;

public class VideoSurfaceView extends SurfaceView {

    private boolean initialized = false;

    /**
     * 开始播放的图片
     */
    private Drawable startDrawable = null;

    /**
     * 填充用的Paint
     */
    private Paint fillPaint = new Paint();

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // All constructors reach this one, so init always runs and startDrawable is loaded once
        // per view.
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init(){

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        startDrawable = getContext().getResources().getDrawable(R.drawable.start);
    }

    public Surface getSurface(){

        SurfaceHolder holder = this.getHolder();
        
        // The holder is checked before use, and null is returned when there is none.
        if( holder != null ){
        	
        	return holder.getSurface();
        }
        
        return null;
    }
}

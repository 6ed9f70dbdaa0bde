/*
 * A single clip thumbnail in the strip. It draws the video's MediaStore micro thumbnail, cut to
 * the view's aspect ratio, with a border whose colour shows its state, and a label giving the
 * clip's length. Drawing asks for the thumbnail directly; if none comes back, a background
 * ThumbLoaderThread stores one through setThumb and triggers a redraw on the UI thread. Click,
 * long-click and drag listeners are attached at construction. Through selectListener and
 * parentLayout they drive selection and drag-to-reorder.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbenor.mediacreator.helper.ClipInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**************************************************************************************************
 * 剪辑缩略图视图
 *
 **************************************************************************************************/

public class ClipThumbView extends View {

	/**
	 * 视频剪辑信息
	 */
	ClipInfo clipInfo = new ClipInfo();
	
	/**
	 * 缩略图
	 */
	private Bitmap thumbBitmap = null;
	
	/**
	 * 缩放后的缩略图
	 */
	private Bitmap scaledBitmap = null;
	
    /**
     * 选中监听器
     */
    ClipSelectListener selectListener = null;
    
    /**
     * 当前视图是否被选中
     */
    private boolean selected = false;
    
    /**
     * 拖拽进入提示
     */
    private boolean dragIn = false;
    
    /**
     * 所属的媒体剪辑组件
     */
    VideoClipLinearLayout parentLayout = null;

    /**
     * @param context 上下文实例
     */
    public ClipThumbView(VideoClipLinearLayout parentLayout, Context context) {
        // All constructors lead to the four-argument one, so init always runs.
        this(parentLayout, context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public ClipThumbView(VideoClipLinearLayout parentLayout, Context context, AttributeSet attrs) {
        this(parentLayout, context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ClipThumbView(VideoClipLinearLayout parentLayout, Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        
        // parentLayout is stored before init, and the drag listeners read it later.
        this.parentLayout = parentLayout;
        this.init(context, attrs);
    }

    /**
     * 根据dp尺寸计算px尺寸
     *
     * @param dp
     * @return
     */
    protected int dpToPx(double dp) {

        // densityDpi divided by DENSITY_DEFAULT (160) gives the scale from dp to px; for example,
        // 50 dp at 480 dpi gives 150 px, and the cast drops any fraction.
        return (int)(dp * super.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
    
    /**
     * 创建一张缩略图
     *
     * @param info 剪辑信息
     * @param width 位图宽度
     * @param height 位图高度
     */
    protected Bitmap createThumbnail(ClipInfo info, int width, int height){
        
        // Asks MediaStore for the MICRO_KIND thumbnail of the video whose id is info.getIndex();
        // the result can be null when none is available.
        return MediaStore.Video.Thumbnails.getThumbnail(this.getContext().getContentResolver(),info.getIndex(), MediaStore.Video.Thumbnails.MICRO_KIND,null);
    }

    public void init(Context context, AttributeSet attrs) {

        // 设置缩略图的边框
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each thumbnail takes a fixed 88.6 x 50 dp slot with 3.3 dp gaps on the left and right in
        // the strip's LinearLayout.
        params.width = this.dpToPx(88.6);
        params.height = this.dpToPx(50);
        params.setMargins(this.dpToPx(3.3), 0, this.dpToPx(3.3), 0);

        this.setLayoutParams(params);
        // A click selects, a long press starts a drag, and the drag listener makes this view a
        // drop target for other thumbnails.
        this.setOnClickListener(new VideoClipClickListener(this));
        
        this.setOnLongClickListener(new VideoClipLongClickListener(this));
        this.setOnDragListener(new VideoClipDragListener(this));
    }

    /**
     * 格式化时间
     */
    protected String formatTime( double timestamp ){

        // Example: 75.237 s gives seconds 75, minute 1, second 15 and hundredths (int)7523.7 -
        // 7500 = 23, which formats as "01:15.23".
        int seconds = (int) timestamp;
        int minute = seconds / 60;
        int second = seconds % 60;
        // Hundredths are taken from the fraction only, by removing the whole seconds after scaling
        // by 100.
        int hundredths = (int)(100 * timestamp) - 100 * seconds;

        // The pattern "00" pads each part to at least two digits but does not cut longer values,
        // so 100 minutes prints as "100".
        NumberFormat format = new DecimalFormat("00");

        StringBuffer buffer = new StringBuffer();
        buffer.append(format.format(minute)).append(':').append(format.format(second)).append('.').append(format.format(hundredths));

        return buffer.toString();
    }

    public ClipSelectListener getOnSelectListener() {
        return this.selectListener;
    }

    /**
     * The first call loads the thumbnail at once; if that returns null, the field stays null and
     * the next call tries again.
     */
    public Bitmap getThumb() {
    	
    	if( this.thumbBitmap == null ){
    		this.thumbBitmap = this.createThumbnail(this.clipInfo, 255, 255);
    	}
    	
    	return this.thumbBitmap;
    }
    
    public ClipInfo getVideoClipInfo(){
    	
    	return this.clipInfo;
    }
    
    public int getVideoRotation(){
    	
    	return this.clipInfo.getRotation();
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 创建Paint组件
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        
        // Selection wins over drag hover: yellow when selected, red when a dragged clip is over
        // this view, gray otherwise.
        if( this.selected ){
        	paint.setColor(Color.YELLOW);
        }else if( this.dragIn ){
        	paint.setColor(Color.RED);
        }else{
        	paint.setColor(Color.GRAY);
        }

        int width = this.getWidth();
        int height = this.getHeight();

        // The original bitmap is cropped from (0,0) to the view's aspect ratio, so the left or top
        // part is kept. For example, a 128x96 bitmap in a 266x150 view keeps 128x72.
        Bitmap bitmap = this.getThumb();
        
        // When no thumbnail is available, a loader thread is started; any later draw that still
        // finds none starts another one.
        if( bitmap != null ){

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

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
        }else{
        	
        	// 加载线程加载图片
        	new ThumbLoaderThread(this).start();
        }
        
        // 缓存缩略图
        if( this.scaledBitmap == null && bitmap != null ){
        	// The scaled copy is made once and reused until setThumb clears it, so the cost of
        	// scaling is paid only after a new thumbnail arrives.
        	this.scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        
        // 绘制缩略图
        if( this.scaledBitmap != null ){
        	// 绘制Bitmap
            canvas.drawBitmap(this.scaledBitmap, 0, 0, paint);
        }
        
        // 绘制边框
        Rect rect = new Rect(0, 0, width, height);
        // The border is drawn after the image so it stays visible on top of it.
        canvas.drawRect(rect, paint);
        
        // 绘制标签
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(40);
        // The length is (end - start) divided by 1,000,000, which treats the clip times as
        // microseconds, drawn 10 px from the left with its baseline at 43.4 dp.
        canvas.drawText(this.formatTime((this.clipInfo.getEndTime() - this.clipInfo.getStartTime())/1000000.0), 10, this.dpToPx(43.4), paint);
    }
    
    /**
     * Only the flag is set; callers must call invalidate() themselves to repaint the border.
     */
    public void setDragIn( boolean dragIn ){
    	
    	this.dragIn = dragIn;
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener
     */
    public void setOnSelectListener(ClipSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The framework's selected state and the local flag are kept in step, and invalidate repaints
     * the border colour.
     */
    @Override
    public void setSelected(boolean selected) {

        super.setSelected(selected);

        this.selected = selected;

        this.invalidate();
    }

    /**
     * This may be called from ThumbLoaderThread. Clearing scaledBitmap makes the next onDraw
     * rescale the new image.
     */
    public void setThumb( Bitmap bitmap ){

    	this.thumbBitmap = bitmap;
    	this.scaledBitmap = null;
    }
    
    public void setVideoClipInfo(ClipInfo clipInfo){
    	
    	this.clipInfo = clipInfo;
    }
    
    /**
     * This writes into the shared ClipInfo, so anything else that holds the same object sees the
     * new rotation.
     */
    public void setVideoRotation(int rotation){
    	
    	this.clipInfo.setRotation(rotation);
    }
}

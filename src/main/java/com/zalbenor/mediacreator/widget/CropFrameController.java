/*
 * Shows a crop rectangle with four corner handles over a video preview, and turns the handle
 * positions into crop coordinates in media pixels. The constructor fixes the aspect ratio (16:9 or
 * 9:16), swaps width and height for rotated media, builds the frame and the handles, gives them
 * touch listeners, and posts an updater to the container. addToContainer must run before the views
 * show. layoutHandles and updateLayout fit the media into the container with one scale factor and
 * centre it, then place the handles around either a default rectangle or the crop already saved in
 * ClipInfo. saveClipBounds reverses that mapping and writes the result back into ClipInfo.
 */
package com.zalbenor.mediacreator.widget;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenor.mediacreator.helper.ClipInfo;
import com.xiaosegg.medgrdator.R;

/******************************************************************************
 * 裁切框控制器
 ******************************************************************************/

public class CropFrameController {

    /**
     * 裁切边框
     */
    CropDrawView frame = null;

    /**
     * The handles are positioned so that each one's centre sits on a corner of the crop rectangle,
     * which is why positions are offset by handleRadius everywhere.
     */
    DrawableButton topLeftHandle = null;
    DrawableButton topRightHandle = null;
    DrawableButton bottomLeftHandle = null;
    DrawableButton bottomRightHandle = null;

    /**
     * 视频宽度
     */
    int mediaWidth;

    /**
     * 视频高度
     */
    int mediaHeight;

    /**
     * 角点半径
     */
    int handleRadius = 16;

    /**
     * 裁切比例宽度
     */
    public float ratioWidth = 16;

    /**
     * 裁切比例高度
     */
    public float ratioHeight = 9;

    /**
     * 视图宽度
     */
    int viewWidth = -1;

    /**
     * 视图高度
     */
    int viewHeight = -1;

    /**
     * 缩放比例
     */
    double scale = 1.0;
    
    /**
     * 剪辑信息
     */
    private ClipInfo clipInfo = null;

    /**
     * 按钮单击事件监听器
     */
    View.OnClickListener clickListener = null;

    private AppCompatActivity activity = null;
    private TextMoveLayout container = null;

    public CropFrameController(AppCompatActivity activity,
                               TextMoveLayout container,
                               ClipInfo clipInfo,
                               int orientation) {

        this.activity = activity;
        this.container = container;

        // 16:9
        if (orientation == 1) {
            // orientation 1 selects a 16:9 crop; any other value selects 9:16.
            ratioWidth = 16;
            ratioHeight = 9;
        } else {
            // 9:16
            ratioWidth = 9;
            ratioHeight = 16;
        }

        // A rotation of 90 or 270 swaps width and height, so mediaWidth and mediaHeight match the
        // picture as it is shown, for example 1920x1080 at 90 degrees becomes 1080x1920.
        if (clipInfo.getRotation() % 180 == 0) {
            this.mediaWidth = clipInfo.getWidth();
            this.mediaHeight = clipInfo.getHeight();
        } else {
            this.mediaWidth = clipInfo.getHeight();
            this.mediaHeight = clipInfo.getWidth();
        }

        // The same ClipInfo object is kept, so saveClipBounds writes into the caller's instance.
        this.clipInfo = clipInfo;
        
        this.topLeftHandle = new DrawableButton(activity);
        this.topLeftHandle.setIcon(activity.getResources().getDrawable(R.drawable.graycorner), null, 16.0);

        this.topRightHandle = new DrawableButton(activity);
        this.topRightHandle.setIcon(activity.getResources().getDrawable(R.drawable.graycorner), null, 16.0);

        this.bottomLeftHandle = new DrawableButton(activity);
        this.bottomLeftHandle.setIcon(activity.getResources().getDrawable(R.drawable.graycorner), null, 16.0);

        this.bottomRightHandle = new DrawableButton(activity);
        this.bottomRightHandle.setIcon(activity.getResources().getDrawable(R.drawable.graycorner), null, 16.0);

        // The frame gets this controller so it can read the shared geometry; its dpToPx then turns
        // the 16 dp handle radius into pixels.
        this.frame = new CropDrawView(this, activity);
        this.handleRadius = this.frame.dpToPx(16.0);

        // Dragging the frame moves the whole region, and each corner has its own listener for
        // resizing.
        this.frame.setOnTouchListener(new RegionDragListener(this));
        this.topLeftHandle.setOnTouchListener(new TopLeftCornerListener(this));
        this.topRightHandle.setOnTouchListener(new TopRightCornerListener(this));
        this.bottomLeftHandle.setOnTouchListener(new BottomLeftCornerListener(this));
        this.bottomRightHandle.setOnTouchListener(new BottomRightCornerListener(this));

        // The updater is posted so it runs after the container has been laid out and has real
        // dimensions.
        this.container.post(new CropLayoutUpdater(this));
    }

    /**
     * Acts only when the container size differs from the last one recorded, so repeated calls at
     * the same size leave the handles where the user moved them; the handles are moved with
     * setX/setY.
     */
    final void updateLayout(){
        
    	if(this.viewHeight != this.container.getHeight() || this.viewWidth != this.container.getWidth()){
    		
    		this.viewWidth = this.container.getWidth();
    		this.viewHeight = this.container.getHeight();
    		
    		// The default crop is the largest rectangle of the target ratio that fits inside the
    		// media, still in media pixels.
    		int targetWidth = this.mediaWidth;
        	int targetHeight = this.mediaHeight;
        	
    		// Example: 1920x1080 media with a 9:16 crop has mediaRatio 1.78 > 0.5625, so
    		// targetWidth becomes (int)(1080*9/16) = 607 and the height stays 1080.
    		double mediaRatio = this.mediaWidth * 1.0 / this.mediaHeight;
    		double targetRatio = this.ratioWidth / this.ratioHeight;
    		double xRatio = this.viewWidth * 1.0/ this.mediaWidth;
    		double yRatio = this.viewHeight * 1.0/ this.mediaHeight;

    		if(mediaRatio > targetRatio) {
    		
    			// 媒体文件比较宽，按高度缩放，按最小边框缩放
    			targetWidth = (int)(targetHeight * this.ratioWidth / this.ratioHeight);
    		}else{

    			// 媒体文件比较长，按宽度缩放，按最小边框缩放
    			targetHeight = (int)(targetWidth * this.ratioHeight / this.ratioWidth);
    		}
    		
    		// 选择比较小的
    		this.scale = xRatio < yRatio ? xRatio : yRatio;

    		// scale is the smaller of the two view/media ratios, so the whole media fits; with a
    		// 1000x1000 view the scale is 0.521 and the 607x1080 crop starts at about left 341.9,
    		// top 218.75.
    		double left = (this.viewWidth - targetWidth * this.scale) / 2.0;
    		double top = (this.viewHeight - targetHeight * this.scale) / 2.0;
    		double right = left + targetWidth  * scale;
    		double bottom = top + targetHeight * scale;

    		// A saved crop counts only when both end coordinates are positive; it is placed
    		// relative to the letterboxed media origin, not the default rectangle.
    		if(this.clipInfo != null && this.clipInfo.getCropEndY() > 0 && this.clipInfo.getCropEndX() > 0){

    			left = (this.viewWidth - this.mediaWidth * this.scale) / 2.0 + this.clipInfo.getCropStartX() * this.scale;
    			top = (this.viewHeight - this.mediaHeight * this.scale) / 2.0 + this.clipInfo.getCropStartY() * this.scale;
    			
        		right = left + (this.clipInfo.getCropEndX() - this.clipInfo.getCropStartX()) * scale;
        		bottom = top + (this.clipInfo.getCropEndY() - this.clipInfo.getCropStartY()) * scale;
    		}
    		
    		this.topLeftHandle.setX((float)left - this.handleRadius);
    		this.topLeftHandle.setY((float)top - this.handleRadius);

    		this.topRightHandle.setX((float)right - this.handleRadius);
    		this.topRightHandle.setY((float)top - this.handleRadius);

    		this.bottomLeftHandle.setX((float)left - this.handleRadius);
    		this.bottomLeftHandle.setY((float)bottom - this.handleRadius);

    		this.bottomRightHandle.setX((float)right - this.handleRadius);
    		this.bottomRightHandle.setY((float)bottom - this.handleRadius);
    	}
    }
    
    /**
     * Same geometry as updateLayout but applied with layout() on every call, and it also stretches
     * the frame to the full container; it relies on viewWidth and viewHeight having been set
     * first.
     */
    final void layoutHandles() {

        int targetWidth = this.mediaWidth;
        int targetHeight = this.mediaHeight;

        double mediaRatio = this.mediaWidth * 1.0 / this.mediaHeight;
        double targetRatio = this.ratioWidth / this.ratioHeight;
        double xRatio = this.viewWidth * 1.0 / this.mediaWidth;
        double yRatio = this.viewHeight * 1.0 / this.mediaHeight;

        if (mediaRatio > targetRatio) {

            // 媒体文件比较宽，按高度缩放，按最小边框缩放
            targetWidth = (int) (targetHeight * this.ratioWidth / this.ratioHeight);
        } else {

            // 媒体文件比较长，按宽度缩放，按最小边框缩放
            targetHeight = (int) (targetWidth * this.ratioHeight / this.ratioWidth);
        }

        // 选择比较小的
        this.scale = xRatio < yRatio ? xRatio : yRatio;

        double left = (this.viewWidth - targetWidth * this.scale) / 2.0;
        double top = (this.viewHeight - targetHeight * this.scale) / 2.0;
        double right = left + targetWidth * scale;
        double bottom = top + targetHeight * scale;

        // The frame covers the whole container so it can draw and take touches anywhere over the
        // preview.
        this.frame.layout(0, 0, this.viewWidth, this.viewHeight);

        // A crop saved earlier replaces the centred default, so reopening the editor shows the
        // previous choice.
        if (this.clipInfo != null && this.clipInfo.getCropEndY() > 0 && this.clipInfo.getCropEndX() > 0) {

            left = (this.viewWidth - this.mediaWidth * this.scale) / 2.0 + this.clipInfo.getCropStartX() * this.scale;
            top = (this.viewHeight - this.mediaHeight * this.scale) / 2.0 + this.clipInfo.getCropStartY() * this.scale;

            right = left + (this.clipInfo.getCropEndX() - this.clipInfo.getCropStartX()) * scale;
            bottom = top + (this.clipInfo.getCropEndY() - this.clipInfo.getCropStartY()) * scale;
        }

        // Coordinates are cut to int before the radius is added, so each handle box is
        // 2*handleRadius wide and centred on the corner to within a pixel.
        this.topLeftHandle.layout(
                (int) left - this.handleRadius,
                (int) top - this.handleRadius,
                (int) left + this.handleRadius,
                (int) top + this.handleRadius
        );

        this.topRightHandle.layout(
                (int) right - this.handleRadius,
                (int) top - this.handleRadius,
                (int) right + this.handleRadius,
                (int) top + this.handleRadius
        );

        this.bottomLeftHandle.layout(
                (int) left - this.handleRadius,
                (int) bottom - this.handleRadius,
                (int) left + this.handleRadius,
                (int) bottom + this.handleRadius
        );

        this.bottomRightHandle.layout(
                (int) right - this.handleRadius,
                (int) bottom - this.handleRadius,
                (int) right + this.handleRadius,
                (int) bottom + this.handleRadius
        );
    }

    /**
     * 添加控件
     */
    public void addToContainer() {

        // 获取容器尺寸
        this.viewWidth = this.container.getWidth();
        // The size is read at call time, so a container that has not been measured yet gives
        // zero-sized params.
        this.viewHeight = this.container.getHeight();

        // 创建ViewGroup.LayoutParams
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.viewWidth, this.viewHeight);

        // Order of addition sets the z-order: the frame is added first, so the four handles lie
        // above it and get touches first.
        container.addView(this.frame, params);
        container.addView(this.topLeftHandle, params);
        container.addView(this.topRightHandle, params);
        container.addView(this.bottomLeftHandle, params);
        container.addView(this.bottomRightHandle, params);
    }

    /**
     * 设置单击事件
     *
     * @param listener
     */
    public void setClickListener(View.OnClickListener listener) {

        this.clickListener = listener;
    }

    /**
     * 保存裁切区域
     */
    public void saveClipBounds() {

        // 计算坐标点
        float left = this.topLeftHandle.getX() + this.handleRadius;
        // Adding the radius turns the top-left handle's position back into the corner point
        // itself.
        float top = this.topLeftHandle.getY() + this.handleRadius;
        // Both handles share the same radius offset, so the difference of their positions is the
        // crop size in view pixels.
        float width = this.bottomRightHandle.getX() - this.topLeftHandle.getX();
        float height = this.bottomRightHandle.getY() - this.topLeftHandle.getY();

        // These offsets are the letterbox margins of the whole media inside the view, the same
        // values the layout methods add.
        float xOffset = (float) ((this.viewWidth - this.mediaWidth * this.scale) / 2.0);
        float yOffset = (float) ((this.viewHeight - this.mediaHeight * this.scale) / 2.0);

        // Example: scale 0.5, xOffset 20 and handle X 56 with radius 16 give left 72 and realLeft
        // 52, so cropStartX becomes 104 media pixels.
        float realLeft = (left - xOffset);
        float realTop = (top - yOffset);
        
        // Without a ClipInfo the bounds are computed but not stored.
        if( this.clipInfo != null ){
        	
    		this.clipInfo.setCropStartX( (int) (realLeft / this.scale));
    		this.clipInfo.setCropEndX( (int) ((realLeft + width) / this.scale) );
    		this.clipInfo.setCropStartY( (int) (realTop / this.scale) );
    		this.clipInfo.setCropEndY( (int) ((realTop + height) / this.scale) );
        }
    }
}

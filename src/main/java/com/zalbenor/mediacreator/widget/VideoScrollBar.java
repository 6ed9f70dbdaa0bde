/*
 * Draws a filmstrip of clip thumbnails that scrolls under a fixed playhead line at the view's
 * centre, and serves as a ProgressController. max is the timeline length and progress the position
 * on it. filmstrip is a cached bitmap that buildFilmstrip fills with decoded thumbnails, which
 * needs clipSequenceInfo and max set first; setMax discards the bitmap whenever max changes.
 * onDraw maps progress to a pixel offset, copies the slice that fits around the centre, outlines
 * it, and calls the overridable drawMarkers and drawDividers. setProgress can be called from any
 * thread, and touches go to a ScrollBarTouchListener.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.zalbenor.mediacreator.activity.common.ProgressController;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.media.VideoFrame;

import java.util.Vector;

public class VideoScrollBar extends View implements ProgressController{
	protected int max=0;
	protected Bitmap filmstrip = null;
	protected int progress=0;
	private Runnable invalidateTask=null;
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=null;
	protected ClipSequenceInfo clipSequenceInfo = null;
	/**
	 * Recorded when the field initialises, that is, on the thread that constructs the view;
	 * setProgress compares against it.
	 */
	protected long uiThreadId=Thread.currentThread().getId();
	
	public VideoScrollBar(Context context){
		this(context,null);
	}
	public VideoScrollBar(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	public VideoScrollBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs,defStyle);
		this.setOnTouchListener(new ScrollBarTouchListener(this));
	}
	
	protected int toPixels(long time,int totalWidth){
		// Divides time by 1000 before scaling, then integer-divides by max, which must be
		// non-zero: time 20000000, width 2000 and max 60000 give 20000*2000/60000 = 666.
		return (int)(((time/1000)*totalWidth)/max);
	}
	
	public void buildFilmstrip(){
		if(this.filmstrip != null)
			return;
		if(clipSequenceInfo == null)
			return;
		// width grows with the sequence length, capped at 2000 pixels
		int bitmapWidth = max*50/1000;
		if( bitmapWidth > 2000)
			bitmapWidth = 2000;
		filmstrip = Bitmap.createBitmap(bitmapWidth, 160, Bitmap.Config.RGB_565);//160 pixels high
		MediaReader reader = new MediaReader();
		int xOffset = 0;
		clipSequenceInfo.layoutClips();
		long duration = clipSequenceInfo.getTotalDuration();
		Vector<ClipInfo> clips = new Vector<ClipInfo>();
		clips.addAll(clipSequenceInfo.getClips());
		for(int i=0;i < clips.size();i++){
			ClipInfo clip = clips.elementAt(i);
			if(reader.openVideo(clip.getPath()))
			{
				VideoFrame firstFrame= new VideoFrame();
				reader.decodeVideo(firstFrame);
				
				// Each clip's share is its trimmed length over the total, divided by speed: with
				// bitmapWidth 2000, a 10000000 span of 40000000 at speed 1 gives 500 px, and with
				// max 40000 clipWidth is 10000.
				int videoWidth = (int)(bitmapWidth*(clip.getEndTime()-clip.getStartTime())/duration/clip.getSpeed());
				int clipWidth = (int)(max*(clip.getEndTime()-clip.getStartTime())/duration/clip.getSpeed());
				int originalWidth = reader.getParams().getCropRight() - reader.getParams().getCropLeft();
				int originalHeight = reader.getParams().getCropBottom() - reader.getParams().getCropTop();
				// For rotations of 90 or 270, crop width and height swap so the thumbnails follow
				// the rotated frame.
				if(clip.getRotation()%180 != 0) {
					originalHeight = reader.getParams().getCropRight() - reader.getParams().getCropLeft();
					originalWidth = reader.getParams().getCropBottom() - reader.getParams().getCropTop();
				}
				int thumbWidth = originalWidth*160/originalHeight;
				// A 1280x720 crop gives thumbWidth 1280*160/720 = 284, so 500/284 + 1 = 2 frames
				// are read, 10000*1000/2 = 5000000 apart from the clip start.
				int frameCnt = videoWidth/thumbWidth + 1;
				long frameInterval = clipWidth*1000/frameCnt ;
				int[]thumbData = new int[thumbWidth*160];
                for(int j=0;j < frameCnt;j++)
                {
                	Bitmap bitmapFrame = reader.readVideoFrame(clip.getStartTime()+j*frameInterval,thumbWidth,160,clip.getRotation());
                	if(bitmapFrame != null) {
						bitmapFrame.getPixels(thumbData, 0, thumbWidth, 0, 0, thumbWidth, 160);
						// A thumbnail that would reach the bitmap's right edge is cropped, and one
						// that starts at it is left out, because setPixels throws outside the bitmap.
						if (j * thumbWidth + xOffset + thumbWidth < bitmapWidth)
							this.filmstrip.setPixels(thumbData, 0, thumbWidth, xOffset + j * thumbWidth, 0, thumbWidth, 160);
						else if (xOffset + j * thumbWidth < bitmapWidth) {
							this.filmstrip.setPixels(thumbData, 0, thumbWidth, xOffset + j * thumbWidth, 0, bitmapWidth - xOffset - j * thumbWidth - 1, 160);
						}
						// A ScrollBarInvalidator is posted after each copied frame, so the view
						// can redraw as thumbnails arrive.
						this.post(new ScrollBarInvalidator(this));
					}
                }
                // The offset moves by videoWidth, not by the frames drawn, so the next clip's
                // first thumbnail overdraws this clip's overflow; a clip that fails to open adds
                // no width.
                xOffset += videoWidth;
                reader.releaseVideo();
			}
		}
	}
	
	protected void drawMarkers(Canvas canvas, Paint paint,
							   int position, int progressPixels, int halfWidth,
							   int height){
		for(int i = 1; i < clipSequenceInfo.getClipCount(); i++) {
			ClipInfo clip = clipSequenceInfo.getClip(i);
			// The loop starts at clip 1, so no marker comes before the first clip; each marker is
			// a 20 px band at the clip's start time divided by its speed, with progress placed at
			// halfWidth.
			int start = toPixels((long) (clip.getStartTime() / clip.getSpeed()), filmstrip.getWidth());
			start -= progressPixels;
			canvas.drawRect(start + halfWidth, 0, start + halfWidth + 20, height, paint);
		}

	}
	protected void drawDividers(Canvas canvas, Paint paint,
								int position, int progressPixels, int halfWidth,
								int height){
		for(int i = 1; i < clipSequenceInfo.getClipCount(); i++) {
			ClipInfo clip = clipSequenceInfo.getClip(i);
			int start = toPixels((long) (clip.getStartTime() / clip.getSpeed()), filmstrip.getWidth());
			start -= progressPixels;
			// The two lines trace the edges of the same 20 px band that drawMarkers fills.
			canvas.drawLine(start + halfWidth,0,start + halfWidth,height, paint);
			canvas.drawLine(start + halfWidth + 20,0,start + halfWidth + 20,height,paint);
		}

	}

	public int getFilmstripWidth() {
		int bitmapWidth = max*50/1000;
		if( bitmapWidth > 2000)
			bitmapWidth = 2000;
		return bitmapWidth;
	}
	
	public ClipSequenceInfo getClipSequenceInfo() {
		return clipSequenceInfo;
	}
	
	public int getMax() {
		return max;
	}
	public SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener() {
		return onSeekBarChangeListener;
	}
	public int getProgress() {
		return progress;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		Paint paint = new Paint();
		int width=getWidth();
		int height=getHeight();
		int halfWidth=width/2;
		
		if(this.filmstrip != null)
		{
			// posLeft is -progressPixels and posRight the bitmap width less progressPixels, each
			// clamped to half the view. For a 1080 px view, a 2000 px bitmap and offset 500 they
			// become -500 and 539, so source x 0..1039 lands at 40..1079.
			int progressPixels = this.progress*filmstrip.getWidth()/this.max;
			int posLeft = toPixels(0,filmstrip.getWidth());
			posLeft -=progressPixels;
			int posRight = toPixels(1000L*this.max,filmstrip.getWidth());
			posRight -=progressPixels;
			if(posLeft < -halfWidth)
				posLeft = -halfWidth;
			if(posRight >= halfWidth)
				posRight = halfWidth - 1;
			canvas.drawBitmap(filmstrip, 
															new Rect(posLeft+progressPixels, 0,posRight+progressPixels,height), 
															new Rect(halfWidth+posLeft,0,halfWidth+posRight,height), 
															paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawRect(new Rect(halfWidth + posLeft, 0, posRight + halfWidth, height - 1),
					paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xff212121);
			drawMarkers(canvas,paint, posLeft, progressPixels, halfWidth, height+1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			drawDividers(canvas,paint, posLeft, progressPixels, halfWidth, height);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		// The 4 px playhead is drawn even when no filmstrip exists yet.
		canvas.drawLine(halfWidth,0,halfWidth, height,paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width=MeasureSpec.getSize(widthMeasureSpec);
		// Height is always 160, matching the bitmap height, whatever the parent asks.
		int height=160;
		this.setMeasuredDimension(width, height);
	}
	public void setClipSequenceInfo(ClipSequenceInfo clipSequenceInfo) {
		this.clipSequenceInfo = clipSequenceInfo;
	}
	
	@Override
	public void setMax(int max) {
		if(this.max != max){
			this.max = max;
			// Because the bitmap is dropped on change, buildFilmstrip must run again to show a
			// strip at the new scale.
			this.filmstrip = null;
		}		
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		this.onSeekBarChangeListener = onSeekBarChangeListener;
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		// On the constructing thread it redraws at once; elsewhere it posts one reused
		// ScrollBarRedrawer, created lazily under the method's lock.
		if(this.uiThreadId==Thread.currentThread().getId())
			this.invalidate();
		else{
			if(this.invalidateTask==null)
				this.invalidateTask=new ScrollBarRedrawer(this);
			this.post(this.invalidateTask);
		}
	}	
}

/*
 * Shades the time span of each FontInfo in the sequence in half-transparent black over the base
 * filmstrip, with the current progress at the view's centre. onDraw reads the fonts from
 * clipSequenceInfo, so setClipSequenceInfo must have run; it lays out the clips and sets max from
 * the total duration. drawMarkers is empty, so only the base dividers mark clip boundaries.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;

import java.util.Vector;

public class VideoFontSeekBar extends VideoScrollBar {

	public VideoFontSeekBar(Context context){
		this(context,null);
	}
	public VideoFontSeekBar(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	public VideoFontSeekBar(Context context,AttributeSet attrs,int defStyle)
	{
		super(context, attrs,defStyle);
	}
	
	@Override
	protected void drawMarkers(Canvas canvas, Paint paint, int position,
			int progressPixels, int halfWidth, int height) {
	
	}
	
	@Override
	public ClipSequenceInfo getClipSequenceInfo() {
		return clipSequenceInfo;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(filmstrip == null)
			return;
		canvas.save();
		canvas.translate(super.getPaddingLeft(), 0);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAlpha(128);
		Vector<FontInfo>fonts = clipSequenceInfo.getFonts();
		int progressPixels = this.progress*filmstrip.getWidth()/this.max;
		for(int i=0;i<fonts.size();i++){
			FontInfo f=fonts.elementAt(i);
			int start = toPixels(f.getStartTime(),filmstrip.getWidth());
			start -=progressPixels;
			start +=this.getWidth()/2;
			int end = toPixels(f.getEndTime(),filmstrip.getWidth());
			end -=progressPixels;
			end +=this.getWidth()/2;
			// Bounds past the left edge are pinned to 0 and bounds past the right edge to the view
			// width, both before the padding shift applies.
			if(start < 0)
				start = 0;
			if(end > this.getWidth())
				end = this.getWidth();
			Rect rect = new Rect(start,0,end,160);
			canvas.drawRect(rect, paint);
		}
		canvas.restore();
	}
	@Override
	public void setClipSequenceInfo(ClipSequenceInfo clipSequenceInfo) {
		this.clipSequenceInfo = clipSequenceInfo;
		this.clipSequenceInfo.layoutClips();
		long totalDuration = clipSequenceInfo.getTotalDuration();
		// Dividing by 1000 puts max on the same scale that toPixels gives event times, so spans
		// and filmstrip line up.
		super.setMax((int)(totalDuration/1000));
	}	
	
}

/*
 * Shades the time span of each filter in half-transparent black over the filmstrip that
 * VideoScrollBar draws. setClipSequenceInfo lays out the clips and sets max to the total duration
 * divided by 1000, which drops the cached filmstrip whenever max changes. onDraw maps each
 * FilterInfo's start and end to filmstrip pixels and shifts them so the current progress sits at
 * the view's centre. It then clamps them to the view width and fills a 160 px band. Clip markers
 * are switched off.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;

import java.util.Vector;

public class VideoFilterSeekBar extends VideoScrollBar {
    public VideoFilterSeekBar(Context context) {
        this(context, null);
    }
    public VideoFilterSeekBar(Context context,
                              AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VideoFilterSeekBar(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void drawMarkers(Canvas canvas, Paint paint, int x, int progressPixels, int halfWidth, int height) {
    }
    @Override
    public ClipSequenceInfo getClipSequenceInfo() {
        return clipSequenceInfo;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (filmstrip == null)
            return;
        // save and restore keep the padding shift from reaching anything drawn after this method.
        canvas.save();
        canvas.translate(super.getPaddingLeft(), 0.0F);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAlpha(128);
        Vector<FilterInfo> filterInfos = clipSequenceInfo.getFilters();
        // With max 60000, a 2000 px filmstrip and progress 15000, this is 500. A filter starting
        // at 20000000 maps to 666; minus 500, plus 540 for a 1080 px view, its shade begins at
        // 706.
        int progressPixels = this.progress * filmstrip.getWidth() / this.max;
        for(int i = 0; i < filterInfos.size(); i++) {
            FilterInfo filterInfo = filterInfos.elementAt(i);
            int start = toPixels(filterInfo.getStartTime(), filmstrip.getWidth());
            start -= progressPixels;
            start += getWidth() / 2;
            int end = toPixels(filterInfo.getEndTime(), filmstrip.getWidth());
            end -= progressPixels;
            end += getWidth() / 2;
            if (start < 0)
                start = 0;
            if (end > getWidth())
                end = getWidth();
            Rect rect = new Rect(start, 0, end,
                    160);
            canvas.drawRect(rect, paint);
        }

        canvas.restore();
    }
    @Override
    public void setClipSequenceInfo(ClipSequenceInfo info) {
        clipSequenceInfo = info;
        clipSequenceInfo.layoutClips();
        long time = clipSequenceInfo.getTotalDuration();
        // The filmstrip is kept only if the new max matches the old one, that is, if the total
        // duration is unchanged.
        super.setMax((int) (time / 1000L));
    }
}

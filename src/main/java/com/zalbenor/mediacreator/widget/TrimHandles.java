/*
 * Creates a start handle and an end handle in the track layout and places them so that the current
 * playback position sits at the track's horizontal centre. setPosition converts startTime and
 * endTime to pixels for that placement, and pixelToTime inverts the conversion for the drag
 * listeners. Those listeners write startTime and endTime directly while a handle is dragged. show
 * sets the scale used by both conversions; until then scale is 0. totalDuration divides in both
 * conversions, so it must be non-zero.
 */
package com.zalbenor.mediacreator.widget;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaosegg.medgrdator.R;

public class TrimHandles
{
    private AppCompatActivity activity;
    private TextMoveLayout trackLayout;
    private long totalDuration = 0;
    float offsetX;
    private float offsetY;
    private float width;
    private float height;
    private int scale = 0;
    private long position = 0;
    DrawableButton startHandle;
    DrawableButton endHandle;
    long startTime = 0;
    long endTime = 0;
    TrimCallback listener = null;

    public TrimHandles(AppCompatActivity activity, TextMoveLayout trackLayout, long totalDuration, float offsetX, float offsetY, float width, float height)
    {
        this.activity = activity;
        this.trackLayout = trackLayout;
        this.totalDuration = totalDuration;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        startHandle = new DrawableButton(activity);
        startHandle.setIcon(activity.getResources().getDrawable(R.drawable.hsize), null, 72D);
        endHandle = new DrawableButton(activity);
        endHandle.setIcon(activity.getResources().getDrawable(R.drawable.hsize), null, 72D);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) this.width, (int) this.height);
        trackLayout.addView(startHandle, layoutParams);
        trackLayout.addView(endHandle, layoutParams);
        // Both handles start as 96-pixel squares centred on the track, spanning ±48 around (width
        // / 2, height / 2).
        startHandle.layout(((int) (width / 2) - 48), ((int) (height / 2) - 48), ((int) (width / 2) + 48), ((int) (height / 2) + 48));
        endHandle.layout(((int) (width / 2) - 48), ((int) (height / 2) - 48), ((int) (width / 2) + 48), ((int) (height / 2) + 48));
        startHandle.setOnTouchListener(new StartHandleTouchListener(this));
        // The end handle receives totalDuration as the latest time it may be dragged to.
        endHandle.setOnTouchListener(new EndHandleTouchListener(this, totalDuration));
    }

    /**
     * Long arithmetic truncates the result. Example: scale 1000, timestamp 5000 and totalDuration
     * 20000 give 250.
     */
    protected int timeToPixel(long timestamp, int scale)
    {
        return (int) (scale * timestamp / totalDuration);
    }

    // 轨道中心对应当前播放位置，把相对偏移的像素换算回时间
    protected long pixelToTime(int pixelOffset)
    {
        // Computes (pixelOffset + pp − width / 2) × totalDuration / scale, undoing the placement
        // in setPosition. Example: totalDuration 20000, scale 1000, position 0, width 800 and
        // pixelOffset 650 give (650 − 400) × 20000 / 1000 = 5000.
        return (long) ((pixelOffset + (int) (position * scale * 1000L / totalDuration) - width / 2) * totalDuration / scale);
    }

    public void hide()
    {
        startHandle.setVisibility(View.GONE);
        endHandle.setVisibility(View.GONE);
    }

    /**
     * Only stores the new geometry; the handles move on the next setPosition.
     */
    public void setBounds(float offsetX, float offsetY, float width, float height)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
    }

    public void setPosition(long position)
    {
        int pp;
        double sp;
        double ep;
        this.position = position;
        // pp is the playback position in pixels. Subtracting it and adding width / 2 puts that
        // position at the track centre. Example: startTime 5000 with the numbers above gives sp =
        // 250 − 0 + 400 = 650, so the handle spans 602 to 698.
        pp = (int) (this.position * scale * 1000 / totalDuration);
        sp = timeToPixel(startTime, scale) - pp + width / 2;
        ep = timeToPixel(endTime, scale) - pp + width / 2;
        startHandle.layout(((int) sp - 48), ((int) (height / 2) - 48), ((int) sp + 48), ((int) (height / 2) + 48));
        endHandle.layout(((int) ep - 48), ((int) (height / 2) - 48), ((int) ep + 48), ((int) (height / 2) + 48));
        // setX sets the translation to x minus the laid-out left edge. After layout, this clears
        // any translation left by a drag, so getX equals sp − 48.
        startHandle.setX((float) sp - 48);
        endHandle.setX((float) ep - 48);
    }

    public void show(long startTime, long endTime, long position, int scale)
    {
        this.position = position;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scale = scale;
        startHandle.setVisibility(View.VISIBLE);
        endHandle.setVisibility(View.VISIBLE);
        // The fields are assigned first because setPosition reads scale, startTime and endTime.
        setPosition(position);
    }

    public void setListener(TrimCallback trimChangedListener)
    {
        this.listener = trimChangedListener;
    }
}

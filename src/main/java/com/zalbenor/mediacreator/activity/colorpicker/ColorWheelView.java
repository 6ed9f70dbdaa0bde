/*
 * Draws and drives a colour picker made of a hue ring, a centre circle filled with the current
 * colour, and a horizontal gradient bar beneath them that runs through the current hue. Drawing
 * and touch share one coordinate system with its origin at the ring's centre, set by the canvas
 * translation in onDraw and the matching offset in onTouchEvent. A press records which part it
 * started on. Dragging along the ring picks a hue and dragging along the bar picks a shade of it.
 * Lifting inside the centre after pressing there confirms the colour through the dialog's
 * listener.
 */
package com.zalbenor.mediacreator.activity.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.xiaosegg.medgrdator.R;

/**
 * @ClassName: ColorWheelView
 * @Description: 颜色选择器
 */
class ColorWheelView extends View
{

    final ColorPickerDialog dialog;
    /**
     * Sweep gradient stops spaced evenly round the ring; the first and last are equal, so the ring
     * closes without a seam and colorAtPosition gives the same colour at 0 and 1.
     */
    private final int[] hueColors;
    /**
     * Three stops for the bar from left to right; the middle one is replaced by the picked colour
     * while the ring is being dragged.
     */
    private final int[] squareColors;
    private float radius;
    private float centerRadius;
    private Paint ringPaint;// 色环
    private Paint squarePaint;// 中间渐变框
    private Paint centerPaint;// 中心颜色
    private Paint textPaint;// 文字
    private Paint borderPaint;
    private Shader shader;
    private float top;
    private float bottom;
    private float left;
    private float right;
    private int width;
    private int height;
    /**
     * Which region the current press began on; it starts true so the first onDraw copies the
     * centre colour into the bar.
     */
    private boolean onRing = true;
    private boolean onSquare;
    /**
     * highlighted means the press began in the centre and is still inside it, and dimmed means it
     * began there but has moved out; at most one of them is true.
     */
    private boolean highlighted;
    private boolean dimmed;

    public ColorWheelView(ColorPickerDialog dialog, Context context, int height, int width)
    {
        super(context);
        this.dialog = dialog;
        // 36 pixels come off the given height, both for layout and for centring.
        this.height = height - 36;
        this.width = width;
        setMinimumHeight(height - 36);
        setMinimumWidth(width);

        // 色环颜色合集
        hueColors = new int[]{0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};
        // 实例化着色器
        SweepGradient shader = new SweepGradient(0, 0, hueColors, null);

        // 色环画笔
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The 50-pixel band width feeds the ring radius, the centre radius, the bar's ends and the
        // ring hit test. Example: width 700 gives a ring radius of 350·0.7 − 25 = 220 (width / 2
        // is integer division), a centre radius of (220 − 25)·0.7 = 136.5, and a bar from −245 to
        // 245.
        ringPaint.setStrokeWidth(50);

        // 色环半径
        radius = width / 2 * 0.7f - ringPaint.getStrokeWidth() * 0.5f;

        // 中心圆画笔
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 默认为初始颜色
        centerPaint.setColor(dialog.initialColor);
        // Also sets the width of the outline drawn around the centre circle in onDraw and how far
        // outside the circle it sits.
        centerPaint.setStrokeWidth(5);

        // 中心圆半径
        centerRadius = (radius - ringPaint.getStrokeWidth() / 2) * 0.7f;

        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 反向显示，突出效果
        textPaint.setColor(dialog.initialColor ^ 0xFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(60);

        // 边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.parseColor("#72A1D1"));
        borderPaint.setStrokeWidth(4);

        // 渐变框颜色合集
        squareColors = new int[]{0xFF000000, centerPaint.getColor(), 0xFFFFFFFF};

        // 渐变框
        squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        squarePaint.setStrokeWidth(5);

        // 计算位置
        left = -radius - ringPaint.getStrokeWidth() * 0.5f;
        // The bar spans the ring's outer diameter and is symmetric about x = 0, which
        // squareColorAt relies on; its top sits 15 pixels plus half the border paint's stroke
        // miter below the ring's outer edge, and it is 50 pixels tall.
        top = radius + ringPaint.getStrokeWidth() * 0.5f + borderPaint.getStrokeMiter() * 0.5f + 15;

        right = radius + ringPaint.getStrokeWidth() * 0.5f;
        bottom = top + 50;
    }

    /**
     * Linear step between two channel values, rounded; for example 0 to 255 at 0.5 gives 128.
     */
    private int interpolate(int start, int end, float frac)
    {
        return start + Math.round(frac * (end - start));
    }

    /**
     * Maps a fraction to a colour by spreading it evenly across the stops and blending the two
     * neighbours channel by channel. Example: with seven stops, 0.25 gives position 1.5, halfway
     * between stops 1 and 2, and 0.5 lands exactly on stop 3. Clamping at 0 and 1 also keeps i + 1
     * inside the array.
     */
    private int colorAtPosition(int[] colors, float frac)
    {
        if (frac <= 0)
        {
            return colors[0];
        } else if (frac >= 1)
        {
            return colors[colors.length - 1];
        }
        float position = frac * (colors.length - 1);
        int i = (int) position;
        float subFrac = position - i;
        int startColor = colors[i];
        int endColor = colors[i + 1];
        return Color.argb(interpolate(Color.alpha(startColor), Color.alpha(endColor), subFrac),
                interpolate(Color.red(startColor), Color.red(endColor), subFrac),
                interpolate(Color.green(startColor), Color.green(endColor), subFrac),
                interpolate(Color.blue(startColor), Color.blue(endColor), subFrac));
    }

    /**
     * Point test in the centred coordinates, with the edges counted as inside.
     */
    private boolean isInSquare(float x, float y)
    {
        return x <= right && x >= left && y <= bottom && y >= top;
    }

    /**
     * Comparing π·r² with π·(x²+y²) is the same as comparing squared distance with squared radius;
     * a point exactly on the edge counts as outside.
     */
    private boolean isInCircle(float x, float y, float circleRadius)
    {
        // 求出圆的面积
        double area = Math.PI * circleRadius * circleRadius;
        double pointArea = Math.PI * (x * x + y * y);
        return pointArea < area;
    }

    /**
     * The same squared-distance test against both radii, with both bounds strict; it is called
     * with the ring's stroke edges, so it matches the drawn band.
     */
    private boolean isInRing(float x, float y, float outerRadius, float innerRadius)
    {
        double area = Math.PI * (x * x + y * y);

        double area_out = Math.PI * outerRadius * outerRadius;
        double area_in = Math.PI * innerRadius * innerRadius;
        return area < area_out && area > area_in;
    }

    /**
     * Picks a bar colour from the horizontal position alone. Left of centre it blends stop 0 into
     * stop 1 as x goes from −right to 0, and right of centre it blends stop 1 into stop 2 as x
     * goes from 0 to right. This matches the drawn gradient because left equals −right and the
     * three stops are evenly spaced. Example: with right 245, x = −122.5 gives a = 0.5, halfway
     * between stops 0 and 1. The caller keeps x within the bar, so a stays in 0..1.
     */
    private int squareColorAt(int[] colors, float x)
    {
        int startColor;
        int endColor;
        float a;
        if (x < 0)
        {
            a = (right + x) / (right);
            startColor = colors[0];
            endColor = colors[1];
        } else
        {
            a = x / (right);
            startColor = colors[1];
            endColor = colors[2];
        }
        return Color.argb(interpolate(Color.alpha(startColor), Color.alpha(endColor), a),
                interpolate(Color.red(startColor), Color.red(endColor), a),
                interpolate(Color.green(startColor), Color.green(endColor), a),
                interpolate(Color.blue(startColor), Color.blue(endColor), a));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 把图片移到画布中心,该功能为了方便处理，否则要去很多统一
        canvas.translate(width / 2, height / 2 - 50);
        // 画中心颜色
        canvas.drawCircle(0, 0, centerRadius, centerPaint);

        // The outline uses the same paint, so its style and alpha are changed just for this circle
        // and then put back, and resetting the colour also undoes the alpha. Full alpha marks a
        // press still inside the centre, 0x90 one that has moved out.
        if (highlighted || dimmed)
        {
            int starting = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (highlighted)
            {
                centerPaint.setAlpha(0xFF);
            } else if (dimmed)
            {
                centerPaint.setAlpha(0x90);
            }
            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(starting);
        }
        // The label sits 20 pixels below the centre, drawn in the inverted colour.
        canvas.drawText(getResources().getString(R.string.select), 0, 20, textPaint);
        // 画外环
        canvas.drawOval(new RectF(-radius, -radius, radius, radius), ringPaint);

        // Only a ring drag copies the current colour into the bar's middle stop; during a bar drag
        // that stop stays fixed, so the bar does not shift under the finger as the centre colour
        // changes.
        if (onRing)
        {
            squareColors[1] = centerPaint.getColor();
        }

        // Rebuilt on every draw because the middle stop may have changed; MIRROR only matters
        // outside left..right, which the bar never reaches.
        shader = new LinearGradient(left, 0, right, 0, squareColors, null, Shader.TileMode.MIRROR);
        squarePaint.setShader(shader);

        // 画一个小框框
        canvas.drawRect(left, top, right, bottom, squarePaint);
        // The four edges are lines offset by half the border width so they sit just outside the
        // bar, and each is lengthened at both ends to close the corners.
        float halfBorder = borderPaint.getStrokeWidth() / 2f;

        //画小框边框
        canvas.drawLine(left - halfBorder, top - halfBorder * 2,
                left - halfBorder, bottom + halfBorder * 2, borderPaint);

        canvas.drawLine(left - halfBorder * 2, top - halfBorder,
                right + halfBorder * 2, top - halfBorder, borderPaint);

        canvas.drawLine(right + halfBorder, top - halfBorder * 2,
                right + halfBorder, bottom + halfBorder * 2, borderPaint);

        canvas.drawLine(left - halfBorder * 2, bottom + halfBorder,
                right + halfBorder * 2, bottom + halfBorder, borderPaint);

        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Subtracts the same offset the canvas is translated by in onDraw, so touch points are
        // relative to the ring's centre; if the two disagree, touches map to the wrong spot.
        float x = event.getX() - width / 2;
        float y = event.getY() - height / 2 + 50;

        boolean inRing = isInRing(x, y, radius + ringPaint.getStrokeWidth() / 2, radius - ringPaint.getStrokeWidth() / 2);
        boolean inCenter = isInCircle(x, y, centerRadius);
        boolean inSquare = isInSquare(x, y);

        switch (event.getAction())
        {
            // The press decides which region owns the gesture for all later moves, and falling
            // through lets the press itself already pick a colour.
            case MotionEvent.ACTION_DOWN:
                onRing = inRing;
                onSquare = inSquare;
                highlighted = inCenter;
                // 此处不要break
            case MotionEvent.ACTION_MOVE:
                // Needs both that the press began on the ring and that the finger is still on it,
                // so sliding off the ring freezes the hue instead of switching to the bar.
                if (onRing && inRing)
                {
                    // atan2 gives −π..π measured from the positive x axis with y pointing down,
                    // the same way the sweep gradient runs; dividing by 2π and wrapping negatives
                    // gives 0..1. Example: straight up is −π/2, so −0.25 becomes 0.75.
                    float angle = (float) Math.atan2(y, x);
                    // 将弧度转换为0-1的系数
                    float unit = (float) (angle / (2 * Math.PI));
                    if (unit < 0)
                    {
                        unit += 1;
                    }
                    centerPaint.setColor(colorAtPosition(hueColors, unit));
                } else if (onSquare && inSquare)
                {
                    centerPaint.setColor(squareColorAt(squareColors, x));
                }
                // Keeps the label readable by flipping the RGB bits of the new colour while
                // leaving alpha alone.
                textPaint.setColor(centerPaint.getColor() ^ 0xFFFFFF);
                // 判断是否在原中心圆内
                if ((highlighted && inCenter) || (dimmed && inCenter))
                {
                    // A press that began in the centre is highlighted while inside, dimmed once it
                    // leaves and highlighted again when it comes back; a press that began
                    // elsewhere never sets either flag.
                    highlighted = true;
                    dimmed = false;
                } else if (highlighted || dimmed)
                {
                    highlighted = false;
                    dimmed = true;
                } else
                {
                    highlighted = false;
                    dimmed = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Confirms only when the press began in the centre and ends inside it, so one that
                // wandered out and was released outside confirms nothing.
                if (highlighted && inCenter)
                {
                    if (dialog.listener != null)
                    {
                        dialog.listener.onColorSelected(centerPaint.getColor());
                        dialog.dismiss();
                    }
                }
                // Clears all gesture state so the next press starts fresh; onRing stays false
                // until then, which keeps the bar's middle stop fixed between gestures.
                if (onRing)
                {
                    onRing = false;
                }
                if (onSquare)
                {
                    onSquare = false;
                }
                if (highlighted)
                {
                    highlighted = false;
                }
                if (dimmed)
                {
                    dimmed = false;
                }
                invalidate();
                break;
        }
        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }
}

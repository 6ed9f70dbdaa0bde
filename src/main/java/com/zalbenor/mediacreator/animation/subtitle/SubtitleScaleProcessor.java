/*
 * Draws a subtitle's text under a scale factor that changes with time. render picks the uniform or
 * the per-axis path. Both compute a factor from now and duration, apply it with canvas.scale, and
 * then call drawStyledText. drawStyledText sets size, typeface, alignment and colors on the shared
 * paint, and drawMultiLineText then places each line.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbenor.mediacreator.helper.FontInfo;

public class SubtitleScaleProcessor implements ISubtitleCanvasRender {
    /**
     * Per-axis factors, read only by applyNonUniformScale when uniform is false. They are
     * protected, so subclasses can assign them.
     */
    protected double startScaleX = 0.0, startScaleY = 0.0, endScaleX = 0.0, endScaleY = 0.0;
    protected double startScale = 0.0, endScale = 0.0;
    /**
     * The two-argument constructor sets this true and the no-argument constructor sets it false,
     * and render branches on it.
     */
    protected boolean uniform = false;

    public SubtitleScaleProcessor() {
        uniform = false;
    }

    public SubtitleScaleProcessor(double startScale, double endScale) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.uniform = true;
    }

    private void drawMultiLineText(Canvas canvas, String text, float centerY, Paint paint) {
        String[] lines = text.split("\n");
        float y;
        // Lines sit 1.2 text sizes apart, and the block is centered on centerY. With 3 lines at
        // size 20 the gap is 24 and the block is 72 tall, so the baselines fall at centerY − 24,
        // centerY and centerY + 24. split drops trailing empty lines, and empty text still yields
        // one empty line.
        float lineGap = paint.getTextSize() * 1.2f;
        float totalHeight = lines.length * lineGap;
        float firstLineY = centerY - totalHeight / 2.0f + lineGap / 2.0f;
        y = firstLineY;
        for (String line : lines) {
            // x is 0 with CENTER alignment, so each line is centered on the x of the canvas
            // origin, and any horizontal placement must come from the canvas matrix.
            canvas.drawText(line, 0, y, paint);
            y += lineGap;
        }
    }

    private void drawStyledText(FontInfo fontInfo, Canvas canvas, Paint paint, int width, int height, long now, long duration) {
        int min = width < height ? width : height;
        // Text size follows the shorter frame side. For example, 1080×1920 with ratio 0.05 gives
        // 54.
        paint.setTextSize(min * fontInfo.getSizeRatio());
        paint.setTypeface(fontInfo.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // setColor also overwrites alpha, so the incoming alpha is saved here and set again after
        // every color change.
        int alpha = paint.getAlpha();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float centerY = (0 + width * fontInfo.getSizeRatio() / 2 - fontMetricsInt.bottom - fontMetricsInt.ascent) / 2 - fontMetricsInt.descent;

        switch (fontInfo.getStyle()) {
            // STROKE draws a white outline and then fills it in the font color on top. FILL draws
            // a single fill. The default branch, used for any other style, fills white and
            // outlines in the font color. The paint keeps the last style and stroke settings after
            // return.
            case STROKE:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeMiter(10.0f);
                paint.setStrokeWidth(paint.getTextSize() / 10.0f);
                paint.setColor(0xFFFFFFFF);
                paint.setAlpha(alpha);
                drawMultiLineText(canvas, fontInfo.getText(), centerY, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fontInfo.getColor());
                paint.setAlpha(alpha);
                drawMultiLineText(canvas, fontInfo.getText(), centerY, paint);
                break;
            case FILL:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fontInfo.getColor());
                paint.setAlpha(alpha);
                drawMultiLineText(canvas, fontInfo.getText(), centerY, paint);
                break;
            default:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFFFFFF);
                paint.setAlpha(alpha);
                drawMultiLineText(canvas, fontInfo.getText(), centerY, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeMiter(10.0f);
                paint.setStrokeWidth(paint.getTextSize() / 10.0f);
                paint.setColor(fontInfo.getColor());
                paint.setAlpha(alpha);
                drawMultiLineText(canvas, fontInfo.getText(), centerY, paint);
                break;
        }
    }

    private void applyUniformScale(final FontInfo fontInfo, Canvas canvas, final Paint paint, final int width, final int height, final long now, final long duration) {
        // 末尾 33333 的时间段保持结束缩放值
        final double keyframe = (duration - 33333L);
        double scale, t;


        // The factor rises linearly until keyframe and holds endScale after it. For example, start
        // 0, end 1, duration 1,033,333 and now 500,000 give t 0.5 and scale 0.5. If duration is at
        // most 33333, keyframe is not positive, so any non-negative now gets endScale at once.
        if (now >= keyframe) {
            scale = endScale;
        } else {
            t = now * 1.0 / keyframe;
            scale = startScale + (endScale - startScale) * t;
        }
        // Scales about the current origin and leaves the change on the canvas. Nothing here saves
        // or restores the matrix.
        canvas.scale((float) scale, (float) scale);
        drawStyledText(fontInfo, canvas, paint, width, height, now, duration);
    }

    private void applyNonUniformScale(final FontInfo fontInfo, Canvas canvas, final Paint paint, final int width, final int height, final long now, final long duration) {
        // 末尾 33333 的时间段保持结束缩放值
        final double keyframe = (duration - 33333L);
        double scaleX, scaleY, t;

        if (now >= keyframe) {
            scaleX = endScaleX;
            scaleY = endScaleY;
        } else {
            t = now * 1.0 / keyframe;
            scaleX = startScaleX + (endScaleX - startScaleX) * t;
            scaleY = startScaleY + (endScaleY - startScaleY) * t;
        }

        canvas.scale((float) scaleX, (float) scaleY);
        drawStyledText(fontInfo, canvas, paint, width, height, now, duration);
    }

    @Override
    public void render(FontInfo fontInfo, Canvas canvas, Paint paint, int width, int height, long now, long duration) {
        if (uniform)
            applyUniformScale(fontInfo, canvas, paint, width, height, now, duration);
        else
            applyNonUniformScale(fontInfo, canvas, paint, width, height, now, duration);
    }
}

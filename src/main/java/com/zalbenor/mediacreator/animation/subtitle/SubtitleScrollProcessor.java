/*
 * Slides a subtitle's lines vertically across the frame over the whole duration, and can fade each
 * line by its distance from mid-height. render forwards to drawScrolling, which interpolates an
 * offset, styles the shared paint and calls drawScrollingLines once per pass. drawScrollingLines
 * shifts the text block and draws the lines one by one.
 */
package com.zalbenor.mediacreator.animation.subtitle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbenor.mediacreator.helper.FontInfo;

public class SubtitleScrollProcessor implements ISubtitleCanvasRender {
    private double startOffset = 0.0, endOffset = 0.0;
    private boolean fadeEnabled = false;

    public SubtitleScrollProcessor(double startOffset, double endOffset, boolean fadeEnabled) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.fadeEnabled = fadeEnabled;
    }

    private void drawScrollingLines(Canvas canvas, String text, float centerY, Paint paint, double totalOffset, int height) {
        String[] lines = text.split("\n");
        // The offset is a fraction of height. At 0.5 the block stays at centerY, and any other
        // value moves it by (offset − 0.5) × height.
        float offsetY = (float) (height * totalOffset);
        float center = height * 0.5f;
        float normalizedY = centerY + (offsetY - center); // 滚动后的文字中心
        float lineGap = paint.getTextSize() * 1.2f;
        float totalHeight = lines.length * lineGap;
        float y = normalizedY - totalHeight / 2.0f + lineGap / 2.0f;
        // Tracks the first line's position as if the block were centered on offsetY, so the fade
        // depends on the offset and not on centerY.
        float lineOffset = offsetY - (normalizedY - y); // 当前行在画面中的位置,用于计算淡入淡出
        for (String line : lines) {
            if (fadeEnabled) {
                // Alpha is 1 at mid-height and falls to 0 at either frame edge, clamped beyond
                // them. With height 1000, a line at 750 gives 0.5, which is set as 127. This value
                // replaces the paint's incoming alpha.
                float alpha = 1.0f - Math.abs(lineOffset - center) / center;
                if (alpha < 0)
                    alpha = 0;
                paint.setAlpha((int) (alpha * 255));
            }
            canvas.drawText(line, 0, y, paint);
            y += lineGap;
            lineOffset += lineGap;
        }
    }

    private void drawScrolling(final FontInfo fontInfo, final Canvas canvas, final Paint paint, final int width, final int height, final long now, final long duration) {
        // The offset moves linearly across the whole duration, with no hold at the end. Start 1.2
        // and end 0.5 give 0.85 at half the duration. A duration of 0 makes the double division
        // infinite or NaN.
        double totalOffset = startOffset + (endOffset - startOffset) * (now * 1.0 / duration);

        int min = width < height ? width : height;
        paint.setTextSize(min * fontInfo.getSizeRatio());
        paint.setTypeface(fontInfo.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        int alpha = paint.getAlpha();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float centerY = (0 + width * fontInfo.getSizeRatio() / 2 - fontMetricsInt.bottom - fontMetricsInt.ascent) / 2 - fontMetricsInt.descent;
        switch (fontInfo.getStyle()) {
            case STROKE:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeMiter(10.0f);
                paint.setStrokeWidth(paint.getTextSize() / 10.0f);
                paint.setColor(0xFFFFFFFF);
                // Alpha is set again after each setColor, which overwrites it. With fade on, the
                // previous pass also leaves the last line's alpha on the paint.
                paint.setAlpha(alpha);
                drawScrollingLines(canvas, fontInfo.getText(), centerY, paint, totalOffset, height);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fontInfo.getColor());
                paint.setAlpha(alpha);
                drawScrollingLines(canvas, fontInfo.getText(), centerY, paint, totalOffset, height);
                break;
            case FILL:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fontInfo.getColor());
                paint.setAlpha(alpha);
                drawScrollingLines(canvas, fontInfo.getText(), centerY, paint, totalOffset, height);
                break;
            default:
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFFFFFF);
                paint.setAlpha(alpha);
                drawScrollingLines(canvas, fontInfo.getText(), centerY, paint, totalOffset, height);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeMiter(10.0f);
                paint.setStrokeWidth(paint.getTextSize() / 10.0f);
                paint.setColor(fontInfo.getColor());
                paint.setAlpha(alpha);
                drawScrollingLines(canvas, fontInfo.getText(), centerY, paint, totalOffset, height);
                break;
        }
    }

    @Override
    public void render(FontInfo fontInfo, Canvas canvas, Paint paint, int width, int height, long now, long duration) {
        drawScrolling(fontInfo, canvas, paint, width, height, now, duration);
    }
}

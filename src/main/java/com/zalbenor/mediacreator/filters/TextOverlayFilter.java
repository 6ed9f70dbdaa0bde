/*
 * Draws timed captions for a video frame onto a new transparent bitmap the size of the frame, and
 * that bitmap then replaces frame.bitmap. setFonts supplies the caption list, and renderFonts is
 * called once per frame. Each caption is drawn only while the frame timestamp lies strictly
 * between its start and end times. A caption with an animation hands the drawing to that
 * animation. Any other caption is placed from ratios of the frame width, rotated about its anchor
 * and drawn in one of three fill and stroke styles, with one TextPaint reused for every caption of
 * the frame.
 */
package com.zalbenor.mediacreator.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.media.VideoFrame;

import java.util.Vector;

/**
 * 将字幕渲染到每一帧画面上
 * 需要先调用setFonts设置字幕
 * 然后调用renderFonts()对每一帧渲染字幕
 *
 */
public class TextOverlayFilter{
    /**
     * Caption list, held by reference from setFonts. It is null until then, and a null or empty
     * list makes renderFonts return without touching frame.bitmap.
     */
    private Vector<FontInfo> fonts = null;

    /**
     * 渲染字幕
     *
     * @param frame 视频帧，包含了当前帧的尺寸和时间戳，渲染结果写入其bitmap
     */
    public void renderFonts(VideoFrame frame) {
        //空字幕不渲染
        if(fonts == null || fonts.size() == 0)
        {
            return;
        }

        // The new bitmap starts fully transparent and the frame's existing pixels are not drawn
        // into it, so the result holds only the captions.
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        for(int i = 0; i < fonts.size(); i++)
        {
            // Both time bounds are exclusive: with start 1000 and end 2000, frames at 1000 and at
            // 2000 both skip the caption. The times are compared directly with frame.timestampUs,
            // so they must be in the same unit.
            FontInfo font = fonts.elementAt(i);

            //对空字幕串和在显示时间段范围外的字幕不处理
            if(font.getText() == null || font.getStartTime() >= frame.timestampUs || font.getEndTime() <= frame.timestampUs)
            {
                continue;
            }

            //设置字号
            paint.setTextSize(font.getSizeRatio()*frame.width);
            //设置字体
            paint.setTypeface(font.getTypeface());
            //设置对齐方式
            paint.setTextAlign(Paint.Align.CENTER);
            // Text size is sizeRatio times the frame width and ignores the height; for example,
            // 0.05 on a 1280-wide frame gives 64 px.
            paint.setAntiAlias(true);

            //特效水印
            if(font.getAnimation() != null)
            {
                // The paint arrives with this caption's size, typeface and centre alignment, but
                // it keeps the style, colour and stroke settings left by the previous caption in
                // this loop. The animation receives elapsed time (timestamp minus start) and
                // duration (end minus start).
                font.getAnimation().render(font,canvas,paint,frame.width,frame.height,frame.timestampUs - font.getStartTime(), font.getEndTime() - font.getStartTime());
            }
            else
            {
                // This save pairs with the restore at the end of the branch, so one caption's
                // translate and rotate do not carry into the next caption.
                canvas.save();

                //绘制位置
                float x = paint.measureText(font.getText())/2 +  font.getXRatio()*frame.width;
                // CENTER alignment centres the text on the anchor, so x puts the text's left edge
                // at xRatio times width; with width 1280, xRatio 0.1 and text 200 px wide, x = 100
                // + 128 = 228. y lies half the text size below yRatio times width, so y is also
                // scaled by the width, not the height.
                float y = font.getSizeRatio()*frame.width/2 + font.getYRatio()*frame.width;
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                float top = 0;
                float bottom = font.getSizeRatio()*frame.width/2;
                // The baseline is measured from the anchor after the translate. With size 64 the
                // bottom is 32; with metrics ascent -59, bottom 17 and descent 15, baseline = (0 +
                // 32 - 17 + 59) / 2 - 15 = 22.
                float baseline = (top + bottom - fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.descent;
                //旋转
                canvas.translate(x, y);
                // getRotation() is in degrees, a rotation around the anchor (x, y); with
                // CENTER alignment the text pivots about its middle.
                canvas.rotate(font.getRotation());
                //绘制字幕
                switch (font.getStyle())
                {
                    // The white outline is drawn first and the coloured fill on top, so the fill
                    // covers the inner half of the stroke. Stroke width is a tenth of the text
                    // size, which is 6.4 px at size 64.
                    case STROKE:    //白色描边，彩色填充
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeMiter(10);
                        paint.setStrokeWidth(paint.getTextSize()/10);
                        paint.setColor(Color.WHITE);
                        canvas.drawText(font.getText(), 0,baseline,paint);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(font.getColor());
                        canvas.drawText(font.getText(), 0,baseline,paint);
                        canvas.drawText(font.getText(), 0,baseline,paint);
                        break;
                    case FILL:   //实心字
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(font.getColor());
                        canvas.drawText(font.getText(), 0,baseline,paint);
                        break;
                    // This reverses the STROKE order: white fill first, then a coloured outline
                    // around it. It leaves the paint in STROKE style for the next caption.
                    default:    //描边字
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.WHITE);
                        canvas.drawText(font.getText(), 0,baseline,paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeMiter(10);
                        paint.setStrokeWidth(paint.getTextSize()/10);
                        paint.setColor(font.getColor());
                        canvas.drawText(font.getText(), 0,baseline,paint);
                        break;
                }
                canvas.translate(-x, -y);
                canvas.restore();
            }
        }
        // The frame's bitmap is replaced even when every caption was skipped for this timestamp,
        // which leaves it fully transparent.
        frame.bitmap = bitmap;
    }

    /**
     *
     * 设置字幕数组
     * @param fonts 字幕数组，渲染到视频帧上的所有字幕信息
     */
    public void setFonts(Vector<FontInfo> fonts)
    {
        // The vector is stored by reference, so later changes to it appear in later renderFonts
        // calls; passing null turns rendering off.
        this.fonts = fonts;
    }


}

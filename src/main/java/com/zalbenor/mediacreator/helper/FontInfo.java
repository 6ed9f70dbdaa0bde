/*
 * Stores one subtitle's text, time range, color, stroke or fill style, size, placement ratios,
 * rotation, animation and font file identity. Size is kept as sizeRatio and converted to and from
 * the FontSize enum by dividing or multiplying its value by 100. Ratios that match no size fall
 * back to MIDDLE. copyFrom() takes over another instance's settings but resets typeface and keeps
 * this instance's own bitmap, and ClipSequenceInfo orders fonts by startTime.
 */
package com.zalbenor.mediacreator.helper;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.zalbenor.mediacreator.animation.subtitle.ISubtitleAnimation;

import java.io.Serializable;

/**
 * One subtitle with its timing and style. typeface and bitmap are transient, so they are null
 * after deserialization and must be set again. fontName and fontPath are kept.
 */
public class FontInfo implements Serializable {

    private String text;
    private long startTime;
    private long endTime;

    private int color;
    private FontStyle style;
    private float sizeRatio;
    private float xRatio;
    private float yRatio;
    private float widthRatio;

    private float heightRatio;
    private float rotation;
    /**
     * This field is not transient, so a non-null animation is serialized along with the subtitle
     * and must itself be serializable for that to succeed.
     */
    private ISubtitleAnimation animation;

    private String fontName;
    private String fontPath;
    private transient Typeface typeface;
    private transient Bitmap bitmap;

    public FontInfo() {
        // 0.1 equals MIDDLE's value of 10 divided by 100. Every other field starts at Java's
        // default, so text and style are null and both times are 0.
        sizeRatio = 0.1f;
        typeface = null;
        animation = null;
    }

    public String getText() {
        return text;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public void setAnimation(ISubtitleAnimation animation) {
        this.animation = animation;
    }

    public void setSize(FontSize size) {
        // BIG has value 20, so the ratio becomes 0.2.
        sizeRatio = size.getValue()/100.0f;
    }

    public void setStyle(FontStyle style) {
        this.style = style;
    }

    public void copyFrom(FontInfo src) {
        startTime = src.getStartTime();
        endTime = src.getEndTime();
        text = src.getText();
        sizeRatio = src.getSizeRatio();
        xRatio = src.getXRatio();
        yRatio = src.getYRatio();
        widthRatio = src.getWidthRatio();
        heightRatio = src.getHeightRatio();
        rotation = src.getRotation();
        fontName = src.getFontName();
        fontPath = src.getFontPath();
        // typeface is cleared rather than copied and must be set again with setTypeface; bitmap
        // keeps whatever this instance already held.
        typeface = null;
        color = src.getColor();
        style = src.getStyle();
        // style, text and animation are copied as references, so both instances share the same
        // objects.
        animation = src.getAnimation();
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public float getRotation() {
        return rotation;
    }

    public void setXRatio(float xRatio) {
        this.xRatio = xRatio;
    }

    public int getColor() {
        return color;
    }

    public void setYRatio(float yRatio) {
        this.yRatio = yRatio;
    }

    public FontStyle getStyle() {
        return style;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    public FontSize getSize() {
        // A sizeRatio of 0.2 gives 20 and BIG. A ratio set directly, such as 0.15, gives 15, which
        // matches no size and yields MIDDLE.
        return FontSize.fromValue((int) (sizeRatio*100));
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getXRatio() {
        return xRatio;
    }

    public float getYRatio() {
        return yRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ISubtitleAnimation getAnimation() {
        return animation;
    }

    public enum FontSize{
            SMALL("小", 5), MIDDLE("中", 10), BIG("大", 20);

            public static FontSize fromValue(int value)
            {
              for(FontSize s : FontSize.values())
              {
                  // The int argument is widened to float for this comparison, which is exact for
                  // small values like these.
                  if(s.getValue() == value)
                  {
                      return s;
                  }
              }
              return MIDDLE;
            }

            private String label;
            private int value;

            private FontSize(String label, int v){
                this.label = label;
                value = v;
            }

            /**
             * Returning a float makes setSize divide in floating point; integer division would
             * turn 20/100 into 0.
             */
            public float getValue() {
                 return value;
            }

            public String getLabel(){
                return label;
            }
        }

    public enum FontStyle{
            STROKE, FILL, STROKE_FILL
        }
}

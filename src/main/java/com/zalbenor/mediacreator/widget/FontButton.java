/*
 * Draws a font sample tile. setFont builds and caches the Typeface once, setText stores the label,
 * and both only invalidate, so onDraw reads the cached typeface, style and text on each pass. The
 * one Paint is reused, so every draw resets its colour and style.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zalbenor.mediacreator.helper.FontInfo.FontStyle;

/**************************************************************************************************
 * A font sample: its label drawn in the font's typeface and style (STROKE is a white outline under
 * the filled text). fontName is the family name, fontPath the asset path; the asset wins when both
 * are set. While the view is selected its background is highlighted.
 **************************************************************************************************/

public class FontButton extends View {

    private String fontName = null;

    private String fontPath = null;

    private FontStyle fontStyle = FontStyle.FILL;

    private Typeface typeface = null;

    private String text = null;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(this.dpToPx(16));
    }

    protected int dpToPx(double dp) {
        // Scales by densityDpi over 160 and truncates: 16 dp at 480 dpi gives 48 px, and 64 dp at
        // 213 dpi gives 85.2, kept as 85.
        return (int) (dp * super.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setFont(String fontName, String fontPath, FontStyle style) {
        this.fontName = fontName;
        this.fontPath = fontPath;
        this.fontStyle = style;
        // fontName only picks the typeface when fontPath is null; both names are kept either way
        // for the getters.
        if (fontPath != null) {
            this.typeface = Typeface.createFromAsset(super.getContext().getAssets(), fontPath);
        } else {
            this.typeface = Typeface.create(fontName, Typeface.NORMAL);
        }
        this.invalidate();
    }

    public String getFontName() {
        return this.fontName;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public FontStyle getFontStyle() {
        return this.fontStyle;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setText(String text) {
        this.text = text;
        // The label doubles as the content description, so accessibility reads the drawn text.
        this.setContentDescription(text);
        this.invalidate();
    }

    /**
     * A fixed 64 x 40 dp tile, since the buttons are added to their bars without layout params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the preferred size unless the parent's spec is exact or caps it lower;
        // at 320 dpi the tile asks for 128 x 80 px.
        super.setMeasuredDimension(resolveSize(this.dpToPx(64), widthMeasureSpec),
                resolveSize(this.dpToPx(40), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(this.isSelected() ? Color.rgb(0, 150, 136) : Color.DKGRAY);
        if (this.text == null) {
            return;
        }

        this.paint.setTypeface(this.typeface);
        float x = this.getWidth() / 2.0f;
        // Ascent is negative, so this centres the glyph box: height 120, ascent -45 and descent 12
        // give baseline (120 + 45 - 12) / 2 = 76.5.
        float y = (this.getHeight() - this.paint.ascent() - this.paint.descent()) / 2.0f;
        if (this.fontStyle == FontStyle.STROKE) {
            this.paint.setStyle(Paint.Style.STROKE);
            // The stroke width is a tenth of the text size, e.g. 4.8 px for 48 px text; the stroke
            // straddles the glyph edges, so the black fill drawn next hides its inner half.
            this.paint.setStrokeWidth(this.paint.getTextSize() / 10);
            this.paint.setColor(Color.WHITE);
            canvas.drawText(this.text, x, y, this.paint);
            this.paint.setColor(Color.BLACK);
        } else {
            this.paint.setColor(Color.WHITE);
        }
        // Set on both paths, because a STROKE pass leaves the paint in stroke style.
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawText(this.text, x, y, this.paint);
    }
}

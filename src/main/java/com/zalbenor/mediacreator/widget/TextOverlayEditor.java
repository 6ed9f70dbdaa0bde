/*
 * Runs an on-screen editor for one text overlay: an EditText over a TextView that mirrors its text
 * and can draw it as an outline, plus close, confirm, resize and move handles at the box corners.
 * createViews builds these views once and attaches the listeners, which read and write the
 * package-visible view fields and rotationRadians directly. It must run before showText,
 * loadFromFontInfo, hideControls or the style methods, which all dereference those views. showText
 * places fresh text, loadFromFontInfo restores a saved FontInfo, and commitEdits writes the edited
 * state back as ratios of the container width.
 */
package com.zalbenor.mediacreator.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.helper.FontInfo.FontStyle;
import com.zalbenor.mediacreator.media.MediaSequencePlayer;
import com.xiaosegg.medgrdator.R;

public class TextOverlayEditor {

    private AppCompatActivity activity;
    private TextMoveLayout parentLayout;
    /**
     * Container offset and size in pixels; positions are saved and restored relative to originX
     * and originY and scaled by containerWidth.
     */
    private float originX, originY, containerWidth, containerHeight;

    DrawableButton closeButton = null;
    DrawableButton confirmButton = null;
    DrawableButton resizeButton = null;
    DrawableButton moveButton = null;
    EditText editText = null;
    TextView strokeTextView = null;
    /**
     * Accumulated rotation in radians, changed by ResizeRotateListener and reset or restored by
     * showText and loadFromFontInfo; the views themselves take degrees.
     */
    float rotationRadians = 0.0f;
    /**
     * Overlay timing, copied into the FontInfo on commit and read back by loadFromFontInfo.
     */
    private long startTime = 0, endTime = 0;
    /**
     * Font name and asset path of the current text, saved into the FontInfo by commitEdits.
     */
    private String fontFamily, fontAssetPath;
    /**
     * Last chosen style; refreshColors switches on it, so showText, loadFromFontInfo or
     * applyTypefaceStyle must have set it first.
     */
    private FontStyle fontStyle;
    MediaSequencePlayer player = null;
    ClipSequenceInfo clipSequenceInfo = null;
    FontSelectionListener listener = null;

    public TextOverlayEditor(AppCompatActivity activity,
                             TextMoveLayout layout,
                             float originX, float originY,
                             float width, float height) {
        this.activity = activity;
        this.parentLayout = layout;
        this.originX = originX;
        this.originY = originY;
        this.containerWidth = width;
        this.containerHeight = height;
    }

    /**
     * Measures text width with a fresh anti-aliased Paint at the given pixel size, so the views'
     * own paints are left untouched; a null typeface keeps the Paint's default.
     */
    final float measureText(String text, float textSize, Typeface typeface){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        if(typeface!=null) paint.setTypeface(typeface);
        return paint.measureText(text);
    }

    // largest text size that keeps the text (plus a tenth of padding) within the given width
    float fitTextSize(String text, Typeface typeface, double width, double height){
        // Starting at 10/11 of the height makes the size plus its tenth of padding fill the height
        // exactly; e.g. height 44 gives size 40 and padding 4, and a 200 px text against a width
        // of 102 shrinks to 102 / 204 × 40 = 20.
        float textSize = (float)height * 10.0f / 11.0f;
        float textWidth = measureText(text, textSize, typeface);
        float padding = textSize / 10;
        if (textWidth + padding > width) {
            textSize = (float)(width / (textWidth + padding) * textSize);
        }
        return textSize;
    }

    /**
     * Turns point around (cx, cy) by radians and scales its distance by scale, writing into
     * rotatedPoint so callers can pass one reusable output; e.g. (10, 0) about the origin with π/2
     * and scale 2 gives (0, 20).
     */
    final void rotateAndScalePoint(View parent,
                                   ControlPoint point,
                                   double radians,
                                   double cx, double cy,
                                   double scale,
                                   ControlPoint rotatedPoint) {
        // vector from the center to the point
        double vx = point.x - cx;
        double vy = point.y - cy;
        // scaled length
        double len = scale * Math.sqrt(vx * vx + vy * vy);
        // current angle of the vector
        double vangle = Math.atan2(vy, vx);
        // add target angle
        vangle += radians;
        rotatedPoint.x = (float) (cx + len * Math.cos(vangle));
        rotatedPoint.y = (float) (cy + len * Math.sin(vangle));
    }

    /**
     * Converts density-independent pixels using the screen's dpi over the 160 dpi baseline,
     * truncating; e.g. 16 dp at 480 dpi is 48 px.
     */
    protected int dpToPx(double dp) {
        return (int) (activity.getResources().getDisplayMetrics().densityDpi * dp
                / DisplayMetrics.DENSITY_DEFAULT);
    }


    /**
     * Does nothing unless ClipSequenceInfo has a font being edited; setClipSequenceInfo must have
     * been called before.
     */
    public void commitEdits(){
        FontInfo font = clipSequenceInfo.getEditingFont();
        if (font!=null) {
            font.setText(editText.getText().toString());
            // Rotation in degrees is kept in the font; loadFromFontInfo passes it straight back
            // to setRotation.
            font.setRotation(editText.getRotation());
            font.setTypeface(editText.getTypeface());
            // fontFamily goes to fontName and fontAssetPath to fontPath, the same pairing
            // loadFromFontInfo reads back.
            font.setFontName(fontFamily);
            font.setFontPath(fontAssetPath);
            // All position and size ratios divide by containerWidth, including the vertical ones,
            // and loadFromFontInfo multiplies them back by the width; e.g. x 150 with originX 50
            // in a 1000 px container stores 0.1.
            font.setXRatio((editText.getX()-originX) / containerWidth);
            font.setYRatio((editText.getY()-originY) / containerWidth);
            font.setSizeRatio(editText.getPaint().getTextSize() / containerWidth);
            font.setStartTime(startTime);
            font.setEndTime(endTime);
            font.setWidthRatio(editText.getWidth() / containerWidth);
            font.setHeightRatio(editText.getHeight() / containerWidth);
            // The outline view's paint style decides the saved style, with FILL_AND_STROKE mapped
            // to STROKE_FILL.
            switch (strokeTextView.getPaint().getStyle()){
                case STROKE: font.setStyle(FontStyle.STROKE); break;
                case FILL: font.setStyle(FontStyle.FILL); break;
                case FILL_AND_STROKE: font.setStyle(FontStyle.STROKE_FILL); break;
            }
            int color = editText.getCurrentTextColor();
            // Rebuilding the color with Color.rgb stores it fully opaque, dropping any alpha.
            font.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
            // Order: the font is committed, the listener and player get the updated state, the
            // controls are hidden (which also fires onDismiss), and only then is the editing font
            // released.
            clipSequenceInfo.commitFont();
            if (listener != null) listener.onFontApplied(font);
            if (player != null) player.setFonts(clipSequenceInfo.getFonts());
            hideControls();
            clipSequenceInfo.cancelFont();
        }
    }

    public void setLayoutBounds(float originX, float originY, float width, float height){
        this.originX = originX;
        this.originY = originY;
        this.containerWidth = width;
        this.containerHeight = height;
    }

    public void createViews(int x, int y, String text, int color, float fontSize) {
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams((int)containerWidth, (int)containerHeight);

        strokeTextView = new TextView(activity);
        strokeTextView.setTextColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
        strokeTextView.setSingleLine(true);
        strokeTextView.setPadding(0, 0, 0, 0);

        // The outline view is added before the EditText, so the EditText is drawn on top of it.
        parentLayout.addView(strokeTextView, layoutParam);

        strokeTextView.setText(text);

        editText = new EditText(activity);
        editText.setTextColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
        editText.setSingleLine(true); editText.setPadding(0, 0, 0, 0);

        parentLayout.addView(editText, layoutParam);
        Drawable editTextBackground = activity.getResources().getDrawable(R.drawable.shape);
        editText.setBackground(editTextBackground);

        // This setText runs before the text watcher is attached at the end, which matters because
        // the watcher moves handles that do not exist yet.
        editText.setText(text);

        // The initial box is the text width plus a tenth of the font size as padding, measured
        // with the default typeface; e.g. size 40 and a 200 px text give a 204 × 44 box at (x, y).
        float padding = fontSize / 10.0f;
        int textWidth = (int) measureText(text, fontSize, null);
        int textHeight = (int) fontSize;

        int boxLeft = x;
        int boxRight = boxLeft + (int) padding + textWidth;

        int boxTop = y;
        int boxBottom = boxTop + (int) padding + textHeight;

        closeButton = new DrawableButton(activity);
        closeButton.setIcon(activity.getResources().getDrawable(R.drawable.greencls), null, 24);
        parentLayout.addView(closeButton, layoutParam);

        confirmButton = new DrawableButton(activity);
        confirmButton.setIcon(activity.getResources().getDrawable(R.drawable.greenok), null, 24);
        parentLayout.addView(confirmButton, layoutParam);

        resizeButton = new DrawableButton(activity);
        resizeButton.setIcon(activity.getResources().getDrawable(R.drawable.graysize), null, 24);
        parentLayout.addView(resizeButton, layoutParam);

        moveButton = new DrawableButton(activity);
        moveButton.setIcon(activity.getResources().getDrawable(R.drawable.graymove), null, 24);
        parentLayout.addView(moveButton, layoutParam);

        editText.layout(boxLeft, boxTop, boxRight, boxBottom);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        strokeTextView.layout(boxLeft, boxTop, boxRight, boxBottom);
        strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // Each handle is laid out as a 32 px square centered on one box corner: close top-left,
        // confirm top-right, resize bottom-right, move bottom-left.
        closeButton.layout(
                boxLeft - 16, boxTop - 16,
                boxLeft + 16, boxTop + 16);

        confirmButton.layout(
                boxRight - 16, boxTop - 16,
                boxRight + 16, boxTop + 16);

        resizeButton.layout(
                boxRight - 16, boxBottom - 16,
                boxRight + 16, boxBottom + 16);

        moveButton.layout(
                boxLeft - 16, boxBottom - 16,
                boxLeft + 16, boxBottom + 16);

        // Listeners are attached last, once every view they touch has been created.
        editText.addTextChangedListener(new TextChangeWatcher(this));
        moveButton.setOnTouchListener(new DragMoveListener(this));
        resizeButton.setOnTouchListener(new ResizeRotateListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        confirmButton.setOnClickListener(new CommitClickListener(this));
    }

    public void setStartTime(long time){
        this.startTime = time;
    }

    /**
     * Sets the typeface on both text views and applies the style. STROKE draws the TextView as a
     * white outline one tenth of the text size wide under a filled EditText. FILL fills both.
     * STROKE_FILL changes only the EditText's paint and leaves the TextView's style as it was.
     */
    public void applyTypefaceStyle(Typeface typeface, FontStyle fontStyle){
        editText.setTypeface(typeface);
        strokeTextView.setTypeface(editText.getTypeface());
        this.fontStyle = fontStyle;
        switch (fontStyle){
            case STROKE: strokeTextView.getPaint().setStyle(Paint.Style.STROKE);
                strokeTextView.setTextColor(Color.WHITE);
                strokeTextView.getPaint().setStrokeWidth(strokeTextView.getPaint().getTextSize() / 10);
                editText.getPaint().setStyle(Paint.Style.FILL);
                break;
            case FILL: editText.getPaint().setStyle(Paint.Style.FILL);
                strokeTextView.getPaint().setStyle(Paint.Style.FILL);
                break;
            case STROKE_FILL: editText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                break;
        }
        // Changing the Paint in place does not request a redraw, so the outline view is
        // invalidated here.
        strokeTextView.invalidate();
    }

    public void setClipSequenceInfo(ClipSequenceInfo clipSequenceInfo){
        this.clipSequenceInfo = clipSequenceInfo;
    }

    /**
     * Compares by reference; only when font is the one being edited are the controls hidden, the
     * player refreshed and the editing font released.
     */
    public void refreshIfCurrent(FontInfo font){
        if(clipSequenceInfo.getEditingFont()==font) {
            hideControls();
            if (player != null) player.setFonts(clipSequenceInfo.getFonts());
            clipSequenceInfo.cancelFont();
        }
    }

    public void setPlayer(MediaSequencePlayer player){
        this.player = player;
    }

    public void setListener(FontSelectionListener listener){
        this.listener = listener;
    }

    public void showText(String s, float fontSize, String fontFamily, String fontAssetPath, Typeface typeface, FontStyle style) {
        int parentWidth = (int) containerWidth;
        int parentHeight = (int) containerHeight;
        int tagSize = dpToPx(16);

        float padding = fontSize / 10.0f;

        this.fontFamily = fontFamily;
        this.fontAssetPath = fontAssetPath;
        this.fontStyle = style;

        float boxTextWidth = padding + measureText(s, fontSize, typeface);
        float boxTextHeight = padding + fontSize;

        // Horizontally the box is centered in the container width without originX, while
        // vertically it is centered and shifted by originY; e.g. a 204 × 44 box in a 1000 × 600
        // container gets left 398 and top 278 + originY.
        int boxLeft = (int)((parentWidth - boxTextWidth) / 2.0);
        int boxRight = boxLeft + (int)boxTextWidth;

        int boxTop = (int)((parentHeight - boxTextHeight) / 2.0);
        boxTop = boxTop + (int)originY;
        int boxBottom = boxTop + (int)boxTextHeight;

        rotationRadians = 0;
        editText.setRotation((float) (rotationRadians * 180.0f / Math.PI));
        editText.layout(boxLeft, boxTop, boxRight, boxBottom);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        editText.setX(boxLeft);
        editText.setY(boxTop);

        strokeTextView.setRotation((float) (rotationRadians * 180.0f / Math.PI));
        strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        strokeTextView.layout(boxLeft, boxTop, boxRight, boxBottom);
        strokeTextView.setX(boxLeft);
        strokeTextView.setY(boxTop);

        // Handles sit up and left of each corner by tagSize, the offset ResizeRotateListener adds
        // back when it places the box.
        closeButton.setX(editText.getX() - tagSize);
        closeButton.setY(editText.getY() - tagSize);
        confirmButton.setX(editText.getX() - tagSize + boxTextWidth);
        confirmButton.setY(editText.getY() - tagSize);
        resizeButton.setX(editText.getX() - tagSize + boxTextWidth);
        resizeButton.setY(editText.getY() - tagSize + boxTextHeight);
        moveButton.setX(editText.getX() - tagSize);
        moveButton.setY(editText.getY() - tagSize + boxTextHeight);
        closeButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        resizeButton.setVisibility(View.VISIBLE);
        moveButton.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        strokeTextView.setVisibility(View.VISIBLE);
        // setText fires TextChangeWatcher, which resizes the box to the measured text and moves
        // confirm and resize relative to the close handle.
        editText.setText(s);
        editText.setTypeface(typeface);
        strokeTextView.setTypeface(editText.getTypeface());
        strokeTextView.setText(s);
        // Same style mapping as applyTypefaceStyle, with the padding (one tenth of fontSize) as
        // the stroke width.
        switch (style){
            case STROKE: strokeTextView.getPaint().setStyle(Paint.Style.STROKE);
                strokeTextView.setTextColor(Color.WHITE);
                strokeTextView.getPaint().setStrokeWidth(padding);
                editText.getPaint().setStyle(Paint.Style.FILL);
                break;
            case FILL: editText.getPaint().setStyle(Paint.Style.FILL);
                strokeTextView.getPaint().setStyle(Paint.Style.FILL);
                break;
            case STROKE_FILL: editText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                editText.getPaint().setStrokeWidth(padding);
                break;
        }
    }

    /**
     * GONE also takes the views out of layout; the listener's onDismiss runs after every hide,
     * including the ones from commitEdits and refreshIfCurrent.
     */
    public void hideControls() {
        closeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        resizeButton.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        strokeTextView.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
        if (listener != null) listener.onDismiss();
    }

    public void setEndTime(long time){
        this.endTime = time;
    }

    /**
     * Restores a saved overlay for editing: timing, text, typeface, colors, size, style, position
     * and rotation. It then places the handles on the rotated box corners and shows everything.
     */
    public void loadFromFontInfo(FontInfo font) {
        int parentWidth = (int) containerWidth;
        int parentHeight = (int) containerHeight;
        int tagSize = dpToPx(16);

        this.startTime = font.getStartTime();
        this.endTime = font.getEndTime();
        // Setting the text fires TextChangeWatcher with the old size and handle positions; the
        // layout and handle placement below overwrite what it did.
        editText.setText(font.getText());

        src_font: {
            // The typeface comes from the font if it has one, else from the asset path, else from
            // the family name; a created typeface is stored back into the font so later loads
            // reuse it.
            fontAssetPath = font.getFontPath();
            fontFamily = font.getFontName();
            if (font.getTypeface() != null) {
                editText.setTypeface(font.getTypeface());
            } else {
                if (fontAssetPath != null) {
                    font.setTypeface(Typeface.createFromAsset(editText.getContext().getAssets(), fontAssetPath));
                } else {
                    font.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
                }
                editText.setTypeface(font.getTypeface());
            }
        }

        strokeTextView.setTypeface(editText.getTypeface());
        fontStyle = font.getStyle();
        editText.setTextColor(Color.rgb(Color.red(font.getColor()), Color.green(font.getColor()), Color.blue(font.getColor())));
        // Size is the container width times the saved ratio, the inverse of what commitEdits
        // stores.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (parentWidth * font.getSizeRatio()));
        strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (parentWidth * font.getSizeRatio()));
        strokeTextView.setTextColor(Color.rgb(Color.red(font.getColor()), Color.green(font.getColor()), Color.blue(font.getColor())));

        switch (fontStyle){
            case STROKE: strokeTextView.getPaint().setStyle(Paint.Style.STROKE);
                strokeTextView.setTextColor(Color.WHITE);
                strokeTextView.getPaint().setStrokeWidth(strokeTextView.getPaint().getTextSize() / 10);
                editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                editText.getPaint().setStyle(Paint.Style.FILL);
                break;
            case FILL: editText.getPaint().setStyle(Paint.Style.FILL);
                strokeTextView.getPaint().setStyle(Paint.Style.FILL);
                editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                break;
            case STROKE_FILL: editText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                break;
        }

        float fontSize = parentWidth * (float)font.getSizeRatio();
        float padding = fontSize / 10.0f;

        double boxTextWidth = padding + measureText(font.getText(), fontSize, font.getTypeface());
        double boxTextHeight = padding + fontSize;

        // The layout box is centered as in showText; setX and setY below then move it to the saved
        // position.
        double boxLeft = ((parentWidth - boxTextWidth) / 2.0);
        boxLeft = (int)boxLeft;
        double boxRight = boxLeft + (int)boxTextWidth;

        double boxTop = ((parentHeight - boxTextHeight) / 2.0);
        boxTop = (int)boxTop + (int)originY;
        double boxBottom = boxTop + (int)boxTextHeight;

        editText.layout((int)boxLeft, (int)boxTop, (int)boxRight, (int)boxBottom);

        editText.setX((float) (parentWidth * font.getXRatio() + originX));
        editText.setY((float) (parentWidth * font.getYRatio() + originY));
        editText.setRotation((float) font.getRotation());

        strokeTextView.layout((int)boxLeft, (int)boxTop, (int)boxRight, (int)boxBottom);

        strokeTextView.setX((float) (parentWidth * font.getXRatio() + originX));
        strokeTextView.setY((float) (parentWidth * font.getYRatio() + originY));
        strokeTextView.setRotation((float) font.getRotation());

        // Degrees from the font become the shared radian angle; e.g. 90 gives π/2.
        rotationRadians = (float) (font.getRotation() * Math.PI / 180.0);

        // center of the text box; each button sits on a rotated corner around it
        double centerX = (parentWidth * font.getXRatio() + originX + boxTextWidth / 2.0);
        double centerY = (parentWidth * font.getYRatio() + originY + boxTextHeight / 2.0);

        // Each corner is the center plus the half-width and half-height vector turned by the
        // rotation; at 0 radians close falls on the saved top-left, confirm on top-right, resize
        // on bottom-right and move on bottom-left, each then offset by tagSize.
        double currX = (boxTextHeight / 2.0) * Math.sin(rotationRadians) + centerX - (boxTextWidth / 2.0) * Math.cos(rotationRadians);
        double currY = centerY - (boxTextHeight / 2.0) * Math.cos(rotationRadians) - (boxTextWidth / 2.0) * Math.sin(rotationRadians);

        closeButton.setX((float) (currX - tagSize));
        closeButton.setY((float) (currY - tagSize));

        currX = (boxTextHeight / 2.0) * Math.sin(rotationRadians) + centerX + (boxTextWidth / 2.0) * Math.cos(rotationRadians);
        currY = centerY - (boxTextHeight / 2.0) * Math.cos(rotationRadians) + (boxTextWidth / 2.0) * Math.sin(rotationRadians);

        confirmButton.setX((float) (currX - tagSize));
        confirmButton.setY((float) (currY - tagSize));

        currX = centerX - (boxTextHeight / 2.0) * Math.sin(rotationRadians) + (boxTextWidth / 2.0) * Math.cos(rotationRadians);
        currY = (boxTextHeight / 2.0) * Math.cos(rotationRadians) + centerY + (boxTextWidth / 2.0) * Math.sin(rotationRadians);

        resizeButton.setX((float) (currX - tagSize));
        resizeButton.setY((float) (currY - tagSize));

        currX = centerX - (boxTextHeight / 2.0) * Math.sin(rotationRadians) - (boxTextWidth / 2.0) * Math.cos(rotationRadians);
        currY = centerY + (boxTextHeight / 2.0) * Math.cos(rotationRadians) - (boxTextWidth / 2.0) * Math.sin(rotationRadians);

        moveButton.setX((float)(currX - tagSize));
        moveButton.setY((float)(currY - tagSize));

        closeButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        resizeButton.setVisibility(View.VISIBLE);
        moveButton.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        strokeTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Re-applies the editing font's color to both views, then the style from the fontStyle field,
     * so under STROKE the outline view ends up white again.
     */
    public void refreshColors() {
        FontInfo font = clipSequenceInfo.getEditingFont();
        if (font!=null) {
            editText.setTextColor(Color.rgb(Color.red(font.getColor()), Color.green(font.getColor()), Color.blue(font.getColor())));
            strokeTextView.setTextColor(Color.rgb(Color.red(font.getColor()), Color.green(font.getColor()), Color.blue(font.getColor())));
            switch (fontStyle){
                case STROKE: strokeTextView.getPaint().setStyle(Paint.Style.STROKE);
                    strokeTextView.setTextColor(Color.WHITE);
                    strokeTextView.getPaint().setStrokeWidth(strokeTextView.getPaint().getTextSize() / 10);
                    editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                    editText.getPaint().setStyle(Paint.Style.FILL);
                    break;
                case FILL: editText.getPaint().setStyle(Paint.Style.FILL);
                    strokeTextView.getPaint().setStyle(Paint.Style.FILL);
                    editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                    break;
                case STROKE_FILL: editText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                    editText.getPaint().setStrokeWidth(editText.getPaint().getTextSize() / 10);
                    break;
            }
        }
    }

    public long getStartTime(){
        return startTime;
    }

    public long getEndTime(){
        return endTime;
    }
}

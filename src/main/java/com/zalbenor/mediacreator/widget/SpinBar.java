/*
 * The package-visible items, selectedIndex and onValueChangeListener are shared with the
 * SpinBarTouchListener that the constructor installs with this bar. addItem and the setters only
 * store and redraw. onDraw reads items and selectedIndex on every pass.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************************************
 * A row of value items with one selected. A left or right swipe (SpinBarTouchListener) steps the
 * selection and reports the new value to the listener; the setters below do not report.
 **************************************************************************************************/

public class SpinBar extends View {

    final List<SpinItem> items = new ArrayList<SpinItem>();

    /**
     * -1 means nothing is selected; setCurSel does not range-check, so an index past the list
     * draws with no label green.
     */
    int selectedIndex = -1;

    SpinBarListener onValueChangeListener = null;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpinBar(Context context) {
        this(context, null);
    }

    public SpinBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Integer division happens before widening: 16 * 480 / 160 gives 48, but 16 * 213 / 160 =
        // 3408 / 160 is cut to 21.
        this.textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        this.setOnTouchListener(new SpinBarTouchListener(this));
    }

    public void addItem(double value, String label) {
        this.items.add(new SpinItem(this, value, label));
        this.invalidate();
    }

    public void setCurSel(int index) {
        this.selectedIndex = index;
        this.invalidate();
    }

    /**
     * Selects the item with this value; with none, the selection stays.
     */
    public void setCurValue(double value) {
        // Compares doubles exactly and does not stop at a match, so with duplicate values the last
        // matching item ends up selected.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).value == value) {
                this.setCurSel(i);
            }
        }
    }

    public double getValue() {
        // Needs a selection: at the starting -1 the list lookup throws IndexOutOfBoundsException.
        return this.items.get(this.selectedIndex).value;
    }

    public void setOnValueChangedListener(SpinBarListener listener) {
        this.onValueChangeListener = listener;
    }

    /**
     * The labels share the width equally; the selected one is drawn green, the others white.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = this.items.size();
        // Width 300 with 3 items gives cells of 100 and label centres at 50, 150 and 250; with no
        // items the loop draws nothing.
        float cell = this.getWidth() * 1.0f / count;
        float y = (this.getHeight() - this.textPaint.ascent() - this.textPaint.descent()) / 2;

        for (int i = 0; i < count; i++) {
            this.textPaint.setColor(i == this.selectedIndex ? Color.GREEN : Color.WHITE);
            canvas.drawText(this.items.get(i).label, cell * i + cell / 2, y, this.textPaint);
        }
    }
}

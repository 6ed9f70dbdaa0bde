/*
 * Holds two ordinal-to-case tables. FontStyle maps FILL to 1, STROKE to 2 and STROKE_FILL to 3,
 * and Paint.Style maps STROKE to 1, FILL to 2 and FILL_AND_STROKE to 3. The FontStyle numbering
 * differs from FontStyleSwitchMap's, so the two tables are not interchangeable.
 */
package com.zalbenor.mediacreator.widget;

import android.graphics.Paint;

import com.zalbenor.mediacreator.helper.FontInfo;

// Ordinal lookup tables for switches over FontInfo.FontStyle and Paint.Style.
class StyleSwitchMaps {

    static final int[] $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle = new int[FontInfo.FontStyle.values().length];
    /**
     * Assigned in the static block after the FontStyle entries, with one slot per Paint.Style
     * value.
     */
    static final int[] $SwitchMap$android$graphics$Paint$Style;

    static {
        // A NoSuchFieldError from a missing constant is swallowed, leaving that slot 0 so no case
        // matches.
        try {
            $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle[FontInfo.FontStyle.FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle[FontInfo.FontStyle.STROKE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle[FontInfo.FontStyle.STROKE_FILL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Style = new int[Paint.Style.values().length];
        try {
            $SwitchMap$android$graphics$Paint$Style[Paint.Style.STROKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$graphics$Paint$Style[Paint.Style.FILL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$graphics$Paint$Style[Paint.Style.FILL_AND_STROKE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

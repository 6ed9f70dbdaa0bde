/*
 * Maps FontStyle ordinals to fixed case numbers (STROKE 1, FILL 2, STROKE_FILL 3), so a switch can
 * branch on a stable number.
 */
package com.zalbenor.mediacreator.widget;

import com.zalbenor.mediacreator.helper.FontInfo;

// Ordinal lookup table for switches over FontInfo.FontStyle.
class FontStyleSwitchMap {

    /**
     * Sized from the enum's current values; unmapped ordinals stay 0.
     */
    static final int[] $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle = new int[FontInfo.FontStyle.values().length];

    static {
        // A missing constant at run time leaves its slot 0 rather than failing class
        // initialisation.
        try {
            $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle[FontInfo.FontStyle.STROKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle[FontInfo.FontStyle.FILL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zalbenor$mediacreator$helper$FontInfo$FontStyle[FontInfo.FontStyle.STROKE_FILL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

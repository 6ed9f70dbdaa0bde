package com.zalbenor.mediacreator.helper;

/**
 * Subtitle text style, carried across by FontInfo.copyFrom.
 */
public enum FontInfo$FontStyle{
        STROKE, FILL, STROKE_FILL
    }

package com.zalbenor.mediacreator.helper;

/**
 * Current editing mode; the font methods switch between NONE and EDITING_FONT.
 */
public enum ClipSequenceInfo$STATUS
    {
        NONE, EDITING_FONT, EDITING_EFFECT, EDITING_AUDIO, EDITING_TRANSFER;
    }

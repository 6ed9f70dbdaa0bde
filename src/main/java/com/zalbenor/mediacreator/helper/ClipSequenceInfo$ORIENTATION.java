package com.zalbenor.mediacreator.helper;

/**
 * Output orientation of a sequence; a new sequence starts as HORIZONTAL.
 */
public enum ClipSequenceInfo$ORIENTATION
    {
        HORIZONTAL, VERTICAL;
    }

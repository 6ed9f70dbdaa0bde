package com.zalbenor.mediacreator.helper;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders fonts by start time, latest first. The long difference is narrowed to int, so the order
 * holds only while start times differ by less than 2^31.
 */
class ClipSequenceInfo$ComparatorFontInfo implements Serializable, Comparator<FontInfo>
    {
      final ClipSequenceInfo sequence;

      ClipSequenceInfo$ComparatorFontInfo(ClipSequenceInfo sequence)
      {
        this.sequence = sequence;
      }

      @Override
      public int compare(FontInfo v1, FontInfo v2)
      {
        return (int)(v2.getStartTime() - v1.getStartTime());
      }
    }

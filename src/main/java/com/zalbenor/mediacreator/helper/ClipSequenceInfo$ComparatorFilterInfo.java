package com.zalbenor.mediacreator.helper;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders filters by start time, latest first. The long difference is narrowed to int, so the order
 * holds only while start times differ by less than 2^31.
 */
class ClipSequenceInfo$ComparatorFilterInfo implements Serializable, Comparator<FilterInfo>
    {
      final ClipSequenceInfo sequence;

      ClipSequenceInfo$ComparatorFilterInfo(ClipSequenceInfo sequence)
      {
        this.sequence = sequence;
      }

      @Override
      public int compare(FilterInfo v1, FilterInfo v2)
      {
        return (int) (v2.getStartTime() - v1.getStartTime());
      }
    }

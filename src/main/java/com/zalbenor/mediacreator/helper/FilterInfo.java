/*
 * Pairs an IVideoFilter with a start and end time, which ClipSequenceInfo uses to order its
 * filters, latest start first. The constructor sets nothing, so the times start at 0 and the
 * filter at null.
 */
package com.zalbenor.mediacreator.helper;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;

import java.io.Serializable;

public class FilterInfo implements Serializable {
    private long startTime;
    private long endTime;
    private IVideoFilter filter;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFilter(IVideoFilter filter) {
        this.filter = filter;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public FilterInfo() {

    }

    public IVideoFilter getFilter() {
        return filter;
    }
}

/*
 * Callbacks for trim-handle drags: drag start, the new start or end time, and drag end.
 */
package com.zalbenor.mediacreator.widget;

public interface TrimCallback
{
    void onDragStart();

    void onStartChanged(long start);

    void onDragEnd();

    void onEndChanged(long end);
}

/*
 * Task payload carrying the position PlayerMessageHandler passes to seekTo.
 */
package com.zalbenor.mediacreator.media;

import com.zalbenor.mediacreator.engine.Task;

public class SeekMessage extends Task {
    public long position = 0;
}

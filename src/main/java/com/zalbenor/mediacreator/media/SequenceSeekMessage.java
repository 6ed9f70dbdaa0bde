/*
 * Task payload carrying the position SequenceMessageHandler passes to seekTo.
 */
package com.zalbenor.mediacreator.media;

import com.zalbenor.mediacreator.engine.Task;

public class SequenceSeekMessage extends Task {
    public long position = 0;
}

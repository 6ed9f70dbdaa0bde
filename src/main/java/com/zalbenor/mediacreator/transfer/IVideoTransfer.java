/*
 * Transition effect: TransferRenderer plays it while time is under start plus duration, drawing
 * the first buffer after renderFrame.
 */
package com.zalbenor.mediacreator.transfer;

import com.zalbenor.mediacreator.engine.FrameBuffer;

import java.io.Serializable;

public interface IVideoTransfer extends Serializable {

	public long getDuration();

	public long getStartTime();

	public void renderFrame(FrameBuffer fromFrame, FrameBuffer toFrame, long transferDuration);

	public String getName();


}

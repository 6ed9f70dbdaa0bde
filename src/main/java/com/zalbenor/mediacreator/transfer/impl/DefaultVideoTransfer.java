/*
 * Transition that draws nothing: renderFrame leaves both buffers unchanged and start time and
 * duration are both zero, so an instance only carries the name passed to its constructor.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 默认转场类型
 */
public class DefaultVideoTransfer implements IVideoTransfer {
	private String name;

	public DefaultVideoTransfer(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void renderFrame(FrameBuffer target, FrameBuffer source, long time) {
	}

	@Override
	public long getStartTime() {
		return 0;
	}

	@Override
	public long getDuration() {
		return 0;
	}

}

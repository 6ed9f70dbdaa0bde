/*
 * Supplies decoded frames; the pump threads retry after 2 ms whenever decodeFrame returns false.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

public interface FrameSource {
	void seek(long t);

	boolean decodeFrame(MediaConfig clip, VideoFrame frame);

	boolean isRunning();

	MediaConfig getClip();

}

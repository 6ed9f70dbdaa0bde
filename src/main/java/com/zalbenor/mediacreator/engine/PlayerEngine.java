package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

public interface PlayerEngine {
	void reset();

	boolean offerFrame(VideoFrame frame);

	/**
	 * PlaylistPlayer calls start, then queueFrame with withAudio true, and continues only when it
	 * returns true.
	 */
	boolean queueFrame(FrameInfo param, boolean withAudio);

	void setStartTime(long t);
	
	void flush();

	boolean offerAudio(VideoFrame frame);

	void seekTo(long t);
	
	void start();

	boolean isFinished();

	boolean isReady();

	public MediaConfig getClip();

}

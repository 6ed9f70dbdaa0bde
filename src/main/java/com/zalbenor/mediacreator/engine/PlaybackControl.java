/*
 * Start, stop and pause contract for an audio pump; start takes the end time before the start
 * time.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;

public interface PlaybackControl {
	void stop();

	void setSource(FrameSource source);

	void start(long endTime, long startTime, long intervalUs);

	void setClip(MediaConfig clip);

	boolean isPaused();

	boolean isRunning();

	void pause();

	void resume();
}

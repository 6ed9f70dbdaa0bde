/*
 * Owns one AudioOutputPumpThread at a time and shares its flags and clip with it through
 * package-private fields. start stops and joins any earlier worker before launching a new one, and
 * stop sets stopped, wakes a paused worker and waits for it to exit.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;

/**
 * Runs an AudioOutputPumpThread that decodes clip audio into AudioOutput. Pause and resume go through
 * pauseLock.
 */
public class PlayerController implements PlaybackControl {
	FrameSource source = null;
	boolean running = false;
	Object pauseLock = new Object();
	private Object lock = new Object();
	boolean paused = false;
	boolean stopped = false;
	private long startTime;
	private long endTime;
	private long timeStep;
	private Thread worker = null;
	MediaConfig clip = null;

	public PlayerController() {

	}

	@Override
	public void stop() {
		synchronized (lock) {
			stopped = true;
			lock.notify();
		}
		synchronized (pauseLock) {
			// Clearing paused here matters: a worker waiting on pauseLock would otherwise never
			// see stopped, and the join below would not return.
			while (paused) {
				paused = false;
				pauseLock.notify();
			}
		}
		if (worker != null) {
			try {
				worker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void start(long endTime, long startTime, long timeStep) {
		// The worker before this one ends first, so stop() has only one to join.
		stop();
		this.startTime = startTime;
		this.endTime = endTime;
		this.timeStep = timeStep;
		stopped = false;
		worker = new AudioOutputPumpThread(this);
		worker.start();
	}

	@Override
	public void setSource(FrameSource source) {
		this.source = source;
	}

	@Override
	public void setClip(MediaConfig clip) {
		this.clip = clip;

	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void pause() {
		// Pause is ignored until the worker has set running, so a pause made right after start may
		// have no effect.
		if (running) {
			synchronized (pauseLock) {
				paused = true;
			}
		}

	}

	@Override
	public void resume() {

		synchronized (pauseLock) {
			paused = false;
			pauseLock.notify();
		}
	}

}

/*
 * PlaybackControl that pumps sound on a new AudioPumpThread created by each start call. It shares
 * its package-visible fields (source, writer, format, lock and the paused, running and
 * stopRequested flags) with that thread. start stores the end, start and interval before starting
 * the thread, so they are in place when it begins. pause and resume flip paused under lock, and
 * resume wakes one thread waiting on lock. stop only sets stopRequested, nothing in this class
 * sets running, and isPaused answers false whatever pause has set.
 */
package com.zalbenor.mediacreator.engine;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.MediaWriter;

public class ThreadedPlaybackControl implements PlaybackControl {
    FrameSource source = null;
    boolean running = false;
    Object lock = new Object();
    boolean paused = false;
    boolean stopRequested = false;
    MediaWriter writer = null;
    MediaConfig format = null;
    private long lastTime, intervalUs;
    long startTime;
    @Override
    public void stop() {
        stopRequested = true;
    }

    @Override
    public void start(long endTime, long startTime, long intervalUsec) {
        lastTime = endTime;
        this.startTime = startTime;
        intervalUs = intervalUsec;
        Thread thread = new AudioPumpThread(this);
        thread.start();
    }

    @Override
    public void setSource(FrameSource value) {
        source = value;
    }

    public void setWriter(MediaWriter value) {
        writer = value;
    }

    @Override
    public void setClip(MediaConfig value) {
        format = value;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notify();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

/*
 * Holds one audio track's settings (path, label, start and end time, volume) as serializable data,
 * plus a decoder and frame buffer that exist only at runtime. prepare() opens a fresh MediaReader
 * on the current path, and release() frees it and drops the buffer's yuvData; both are
 * synchronized on the instance. getBuffer() creates its VideoFrame on first use.
 */
package com.zalbenor.mediacreator.helper;

import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.media.VideoFrame;

import java.io.Serializable;

public class AudioInfo implements Serializable {
    private String label;
    private String path;
    private long startTime;
    private long endTime;
    private double volume;

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    /**
     * These are transient, so both are null after deserialization until prepare() or getBuffer()
     * rebuilds them.
     */
    private transient MediaReader decoder;
    private transient VideoFrame buffer;

    public AudioInfo() {
        decoder = null;
        buffer = null;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public synchronized boolean prepare() {
        // The previous reader is released first, so a second prepare() call does not leave the old
        // one open.
        if (decoder != null)
            decoder.release();
        decoder = new MediaReader();
        return decoder.openAudio(path);
    }

    public MediaReader getDecoder() {
        return decoder;
    }

    public VideoFrame getBuffer() {
        if (buffer == null)
            buffer = new VideoFrame();
        return buffer;
    }

    synchronized public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (buffer != null)
            buffer.yuvData = null;
    }
}

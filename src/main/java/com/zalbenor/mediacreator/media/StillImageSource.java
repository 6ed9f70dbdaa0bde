/*
 * Turns one bitmap into a stream of identical ARGB frames for the player engine. queueFrame must
 * run first: it copies the thumbnail's pixels, resets the clock to 0, takes the duration from the
 * frame and fills the clip config. After that, offerFrame hands out the pixels one frame at a time
 * while advancing the clock, and setStartTime can move the clock. reset and start drop the pixels,
 * so no frames come out until the next queueFrame.
 */
package com.zalbenor.mediacreator.media;

import android.graphics.Bitmap;

import com.zalbenor.mediacreator.engine.FrameInfo;
import com.zalbenor.mediacreator.engine.PlayerEngine;

/**
 * Serves a still bitmap (a clip with a thumbnail and no path) as ARGB frames, 30 a second, from the
 * start time up to the clip's duration. It has no audio: isReady and offerAudio answer false.
 */
public class StillImageSource implements PlayerEngine {
    /**
     * Integer division makes this 33333 µs, so a 2,000,000 µs still gives frames at 0, 33333, …,
     * 1999980: 61 frames, the last one 20 µs short of the end.
     */
    private static final long FRAME_US = 1000000 / 30;
    private int[] pixels = null;
    private long timeUs = 0;
    private long durationUs = 0;
    private MediaConfig clip = new MediaConfig();

    @Override
    public void reset() {
        pixels = null;
    }

    /**
     * The same pixel array goes out with every frame; yuvData stays null, which sends the
     * renderers down their still-image path.
     */
    @Override
    public boolean offerFrame(VideoFrame frame) {
        // No frame comes before queueFrame or after reset or start have dropped the pixels, and
        // none once the clock reaches the duration; only setStartTime or queueFrame move the clock
        // back.
        if (pixels == null || timeUs >= durationUs) {
            return false;
        }
        frame.yuvData = null;
        frame.pixels = pixels;
        frame.timestampUs = timeUs;
        timeUs += FRAME_US;
        return true;
    }

    /**
     * The crop is the whole bitmap. The sample rate and channel count are set although there is
     * no audio, because the engine divides by them.
     */
    @Override
    public boolean queueFrame(FrameInfo param, boolean clear) {
        Bitmap bitmap = param.getThumbnail();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A new array each time, so frames already handed out keep the earlier image.
        pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        timeUs = 0;
        // The thumbnail frame's timestamp is taken as the clip's length, on the same microsecond
        // clock as timeUs.
        durationUs = param.getTimestamp();
        clip.width = w;
        clip.height = h;
        clip.stride = w;
        clip.cropLeft = 0;
        clip.cropTop = 0;
        clip.cropRight = w;
        clip.cropBottom = h;
        clip.rotation = 0;
        clip.frameRate = 30;
        clip.videoDurationUs = durationUs;
        clip.sampleRate = 44100;
        clip.channelCount = 2;
        return true;
    }

    @Override
    public void setStartTime(long t) {
        // Sets where the frame clock resumes; a value at or past the duration makes offerFrame
        // answer false at once.
        timeUs = t;
    }

    // No audio stream: nothing to flush or seek.
    @Override
    public void flush() {
    }

    @Override
    public boolean offerAudio(VideoFrame frame) {
        return false;
    }

    @Override
    public void seekTo(long t) {
    }

    @Override
    public void start() {
        // Drops the image just as reset does, so offerFrame answers false until queueFrame runs
        // again.
        pixels = null;
    }

    // Answers "video open", as SourceRouter does for a video file.
    @Override
    public boolean isFinished() {
        return pixels != null;
    }

    // Answers "audio open".
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public MediaConfig getClip() {
        return clip;
    }
}

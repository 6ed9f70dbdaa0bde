package com.zalbenor.mediacreator.media;

/**
 * Stream parameters of one clip: decoded frame size, layout and crop (right and bottom exclusive),
 * rotation, durations in microseconds and the PCM format.
 */
public class MediaConfig {
    public int width;
    public int height;
    public int stride;
    public int colorFormat;
    public int cropLeft;
    public int cropRight;
    public int cropTop;
    public int cropBottom;
    public int rotation;
    public int frameRate;
    public long videoDurationUs;
    public long audioDurationUs;
    public int sampleRate;
    public int channelCount;
    public boolean enabled;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropRight() {
        return cropRight;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public long getDuration() {
        return videoDurationUs;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getRotation() {
        return rotation;
    }
}

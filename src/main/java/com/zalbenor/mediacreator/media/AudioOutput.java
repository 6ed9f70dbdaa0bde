package com.zalbenor.mediacreator.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The process's one streaming AudioTrack for playback. write blocks until the PCM is queued, which
 * paces the thread that feeds it.
 */
public class AudioOutput {
    private static final AudioOutput instance = new AudioOutput();
    private AudioTrack track = null;

    public static AudioOutput getInstance() {
        return instance;
    }

    /**
     * pcm16 selects 16-bit samples (else 8-bit); the track buffer is bufferFactor times the
     * minimum buffer size.
     */
    public synchronized void open(int sampleRate, boolean pcm16, boolean stereo, int bufferFactor) {
        int channels = stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = pcm16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        int size = AudioTrack.getMinBufferSize(sampleRate, channels, encoding) * bufferFactor;
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels, encoding, size, AudioTrack.MODE_STREAM);
        track.play();
    }

    public synchronized void write(byte[] pcm) {
        track.write(pcm, 0, pcm.length);
    }

    public synchronized void close() {
        track.stop();
        track.release();
        track = null;
    }
}

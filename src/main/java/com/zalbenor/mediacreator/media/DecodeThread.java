/*
 * Background feeder that moves compressed video samples from the reader's extractor into its
 * decoder's input buffers until input end of stream is queued or reader.running is cleared. It
 * holds the monitor of reader.feedThread while feeding: it queues one sample per pass and calls
 * notify, or waits on that monitor when no input buffer frees within 1 ms. Output is never
 * dequeued here; decodeVideo takes output from the same decoder.
 */
package com.zalbenor.mediacreator.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

class DecodeThread extends Thread {
    final MediaReader reader;

    DecodeThread(MediaReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        // running is raised here and lowered on exit, so another thread can clear it to stop the
        // loop at the next pass.
        reader.running = true;
        if (reader.videoDecoder != null) {
            while (!reader.videoInputEos) {
                if (!reader.running)
                    break;
                synchronized (reader.feedThread) {
                    //input
                    int inputIndex = reader.videoDecoder.dequeueInputBuffer(1000);
                    if (inputIndex >= 0) {
                        ByteBuffer buffer = reader.videoDecoder.getInputBuffer(inputIndex);
                        buffer.clear();
                        int sampleSize = reader.videoExtractor.readSampleData(buffer, 0);
                        if (sampleSize < 0) {
                            // We shouldn't stop the playback at this point, just pass the EOS
                            // flag to decoder, we will get it again from the
                            // dequeueOutputBuffer
                            reader.videoDecoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            reader.videoInputEos = true;
                        } else {
                            long presentationTimeUs = reader.videoExtractor.getSampleTime();
                            reader.videoDecoder.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0/* 不是最后一个sample */);
                            reader.videoExtractor.advance();
                        }
                        reader.feedThread.notify();
                    }
                    else {
                        // The wait has no timeout, so the thread sleeps until notify is called on
                        // reader.feedThread; an interrupt is only printed, and the loop then
                        // re-checks EOS and running.
                        try {
                            reader.feedThread.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        reader.running = false;
    }

}

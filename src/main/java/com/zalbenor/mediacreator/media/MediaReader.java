/*
 * Wraps Android MediaExtractor and MediaCodec to pull decoded video frames and PCM audio out of
 * media files, one track of each kind, with video and audio opened, sought and released
 * separately. openVideo and openAudio pick the first matching track, start a decoder with no
 * output surface and record track facts in the shared params. decodeVideo and decodeAudio then run
 * a synchronous feed-and-poll loop that returns one decoded buffer per call and refreshes params
 * when the decoder reports its output format. readVideoFrame and readAudio build on these, turning
 * a frame into a Bitmap or resampling audio to a requested rate and channel count.
 */
package com.zalbenor.mediacreator.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaReader {
    /**
     * Package-visible so DecodeThread can feed the same decoder and extractor that decodeVideo
     * drains.
     */
    MediaCodec videoDecoder = null;
    private MediaCodec audioDecoder = null;
    MediaExtractor videoExtractor = null;
    private MediaExtractor audioExtractor = null;
    private MediaFormat videoFormat = null;
    private MediaFormat audioFormat = null;
    /**
     * Index of the chosen track in its extractor, -1 until openVideo or openAudio finds one.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    /**
     * Input EOS means the end-of-stream flag has been queued to the decoder; output EOS means it
     * came back from dequeueOutputBuffer. Open and seek clear both; the decode loops stop feeding
     * on input EOS and return false on output EOS.
     */
    boolean videoInputEos = false;
    private boolean videoOutputEos = false;
    private boolean audioInputEos = false;
    private boolean audioOutputEos = false;
    private int videoFrameIndex = -1;
    private int audioFrameIndex = -1;
    /**
     * Source facts (size, crop, stride, color format, frame rate, rotation, sample rate, channel
     * count, durations), filled by open and overwritten when a decoder reports a new output
     * format; getParams hands out this same object.
     */
    private MediaConfig params = new MediaConfig();
    boolean running = false;
    /**
     * Each lock guards its decoder across open, decode and the decoder half of release, so a
     * decoder is not stopped while a decode loop is using it.
     */
    private Object audioLock = new Object();
    private Object videoLock = new Object();
    /**
     * Constructed with this reader; its monitor is the lock DecodeThread holds while feeding.
     */
    Thread feedThread = new DecodeThread(this);

    /**
     * 重采样
     * @param inSampleRate 源采样率
     * @param inChannelCount 源channel
     * @param outSampleRate 目标采样率
     * @param outChannelCount 目标channel
     */
    private int resampleAudio(VideoFrame in, int inSampleRate, int inChannelCount, int outSampleRate, int outChannelCount, VideoFrame out) {

        // Ratio of output to input rate; 44100 to 48000 gives about 1.0884.
        double sample = 1.0 * outSampleRate / inSampleRate;
        int resultLen = (int) (in.yuvData.length * sample * outChannelCount / inChannelCount);
        // Samples are two bytes, so the length is cut to whole output frames of outChannelCount*2
        // bytes: a 4096-byte stereo buffer going from 44100 to 48000 stereo gives 4458, then
        // 4458/2/2*2*2 = 4456.
        resultLen = (resultLen / outChannelCount / 2 * outChannelCount * 2);
        if (out != null) {
            // The output array is reused when it already has the target length and reallocated
            // otherwise.
            if (out.yuvData == null || out.yuvData.length != resultLen) {
                out.yuvData = new byte[resultLen];
            }
            for (int i = 0, n = out.yuvData.length / outChannelCount / 2; i < n; i++) { // 每一帧
                // Nearest earlier input frame with no interpolation: at ratio 1.0884, output frame
                // 100 reads input frame 91.
                int inIndex = (int) (i / sample);
                for (int c = 0; c < outChannelCount; c++) {
                    // c % inChannelCount maps extra output channels back onto the input ones, so
                    // mono to stereo copies channel 0 into both; with fewer output channels the
                    // higher input channels are dropped.
                    int inOffset = (inIndex * inChannelCount + c % inChannelCount) * 2;
                    int outOffset = (i * outChannelCount + c) * 2;
                    // Copies that would run past either buffer are skipped, leaving those output
                    // bytes unchanged.
                    if (inOffset + 1 < in.yuvData.length && outOffset + 1 < out.yuvData.length) {
                        out.yuvData[outOffset] = in.yuvData[inOffset];
                        out.yuvData[outOffset + 1] = in.yuvData[inOffset + 1];
                    }
                }
            }
        }
        // The length is returned even when out is null, so a call can size a buffer without
        // writing one.
        return resultLen;
    }

    /**
     * Seeks both tracks to position, decodes the next video frame, turns its crop area into an
     * ARGB bitmap, then rotates and scales it; returns null when no frame could be decoded. The
     * seek lands on the closest sync sample, so the frame need not sit exactly at position.
     */
    public Bitmap readVideoFrame(long position, int displayWidth, int displayHeight, int rotate) {
        Bitmap bitmap = null;
        seek(position);
        VideoFrame decodeFrame = new VideoFrame();
        if (decodeVideo(decodeFrame)) {
            // Size comes from the crop bounds set at the last output-format change; createBitmap
            // needs pixels to hold at least width*height values.
            int width = params.getCropRight() - params.getCropLeft();
            int height = params.getCropBottom() - params.getCropTop();
            int[] pixels = decodeFrame.toPixels(params);
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (rotate != 0) {
                Matrix matrix = new Matrix();
                // Rotation is about the centre, and the matrix form of createBitmap returns a
                // bitmap of the rotated bounds, so a 90 or 270 turn swaps width and height; the
                // scale step below reads the size back from the bitmap for that reason.
                matrix.setRotate(rotate, width / 2f, height / 2f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
            if (displayWidth > 0 && displayHeight > 0) {
                int tmpWidth = bitmap.getWidth();
                int tmpHeight = bitmap.getHeight();
                // Keeps the aspect ratio and matches the side that makes the image cover the
                // display: a 1920x1080 frame for a 1000x1000 display has ratio 1.78 > 1, so height
                // becomes 1000 and width 1920*1000/1080 = 1777.
                if (tmpWidth * 1.0 / tmpHeight > displayWidth * 1.0 / displayHeight) {
                    tmpWidth = tmpWidth * displayHeight / tmpHeight;
                    tmpHeight = displayHeight;
                } else {
                    tmpHeight = tmpHeight * displayWidth / tmpWidth;
                    tmpWidth = displayWidth;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, tmpWidth, tmpHeight, false);
            }
        }
        return bitmap;
    }

    public void releaseVideo() {
        synchronized (videoLock) {
            // Stop comes before release, and the field is nulled so decodeVideo and
            // hasVideoDecoder treat the decoder as gone; holding videoLock makes this wait for a
            // running decodeVideo to return.
            if (videoDecoder != null) {
                videoDecoder.stop();
                videoDecoder.release();
                videoDecoder = null;
            }
        }
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
    }

    public void seekVideo(long positionUs) {
        if (videoExtractor != null) {
            if (videoDecoder != null) {
                // Flush drops samples already queued from the old position before the extractor
                // jumps; clearing both EOS flags lets decodeVideo run again after the end was
                // reached.
                videoDecoder.flush();
            }
            videoExtractor.seekTo(positionUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            videoInputEos = false;
            videoOutputEos = false;
        }
    }

    /**
     * Fills frame with the next decoded video buffer (raw bytes, timestamp, color format) and
     * returns true, or returns false once output end of stream has been seen or no decoder is
     * open.
     */
    public boolean decodeVideo(VideoFrame frame) {
        if (videoOutputEos)
            return false;
        synchronized (videoLock) {
            if (videoDecoder == null) {
                return false;
            }
            // Each pass queues at most one sample, waiting up to 1 ms for an input buffer, then
            // polls output without waiting, so the loop spins until the decoder yields a non-empty
            // buffer or end of stream; negative indices other than a format change just lead to
            // another pass.
            while (!videoOutputEos) {
                if (!videoInputEos) {
                    int inputIndex = videoDecoder.dequeueInputBuffer(1000);
                    if (inputIndex >= 0) {
                        ByteBuffer buffer = videoDecoder.getInputBuffer(inputIndex);
                        buffer.clear();
                        int sampleSize = videoExtractor.readSampleData(buffer, 0);
                        if (sampleSize < 0) {
                            // We shouldn't stop the playback at this point, just pass the EOS
                            // flag to decoder, we will get it again from the
                            // dequeueOutputBuffer
                            videoDecoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            videoInputEos = true;
                        } else {
                            long presentationTimeUs = videoExtractor.getSampleTime();
                            videoDecoder.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0/* 不是最后一个sample */);
                            videoExtractor.advance();
                        }
                    }
                }

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int outputIndex = videoDecoder.dequeueOutputBuffer(info, 0);
                if (outputIndex >= 0) {
                    // An EOS buffer that carries data is still returned and the next call returns
                    // false at once; an EOS buffer of size 0 ends the loop here.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        videoOutputEos = true;
                    }
                    if (info.size != 0) {
                        frame.timestampUs = info.presentationTimeUs;
                        //get the decoded output buffer
                        ByteBuffer buffer = videoDecoder.getOutputBuffer(outputIndex);
                        //copy to local
                        frame.yuvData = new byte[info.size];
                        buffer.get(frame.yuvData);

                        buffer.clear();
                        frame.colorFormat = params.colorFormat;
                        // Released without rendering since the decoder has no surface; this must
                        // follow the copy above, as the codec may reuse the buffer once it is
                        // returned.
                        videoDecoder.releaseOutputBuffer(outputIndex, false);
                        return true;
                    }
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoFormat = videoDecoder.getOutputFormat();
                    try {
                        params.width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                        params.height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        params.stride = videoFormat.getInteger(MediaFormat.KEY_STRIDE);
                        params.colorFormat = videoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        // crop keys are read by string name; any missing key throws, and the catch
                        // below falls back to the full frame.
                        params.cropLeft = videoFormat.getInteger("crop-left");
                        // crop-right and crop-bottom are inclusive; here right and bottom are exclusive.
                        params.cropRight = videoFormat.getInteger("crop-right") + 1;
                        params.cropTop = videoFormat.getInteger("crop-top");
                        params.cropBottom = videoFormat.getInteger("crop-bottom") + 1;
                        // Width and height become the visible crop size: crop-left 0 and
                        // crop-right 1919 give cropRight 1920 and width 1920, even when KEY_WIDTH
                        // was larger.
                        params.width = params.cropRight - params.cropLeft;
                        params.height = params.cropBottom - params.cropTop;
                    } catch (Exception e) {
                        // Uses whichever width and height were read before the failure, so the
                        // crop covers the whole decoded picture.
                        params.cropLeft = 0;
                        params.cropRight = params.width;
                        params.cropTop = 0;
                        params.cropBottom = params.height;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decodes the next audio buffer into frame and, when the decoder's rate or channel count
     * differs from config, writes a resampled version back into frame; false means no more audio.
     */
    public boolean readAudio(MediaConfig config, VideoFrame frame) {
        if (decodeAudio(frame)) {
            if (params.channelCount != config.channelCount || params.sampleRate != config.sampleRate) {
                // resample
                VideoFrame frame0 = new VideoFrame();
                // frame0 keeps a reference to the decoded bytes as the resampler's input while
                // frame receives the output.
                frame0.yuvData = frame.yuvData;
                resampleAudio(frame0, params.sampleRate, params.channelCount, config.sampleRate, config.channelCount, frame);
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the file, takes the first track whose MIME type starts with video/, records its frame
     * rate, duration and rotation in params, and starts a decoder with no output surface, so
     * frames come back as byte buffers. Returns false when no decoder was created, including when
     * setDataSource throws IOException.
     */
    public boolean openVideo(String videoPath) {
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoPath);
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoFormat = format;
                    params.frameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    params.videoDurationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
                    if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                        params.rotation = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                    } else {
                        params.rotation = 0;
                    }
                    videoTrack = i;
                    synchronized (videoLock) {
                        videoDecoder = MediaCodec.createDecoderByType(mime);
                        videoDecoder.configure(format, null, null, 0);
                        // Only the chosen track is selected, so readSampleData yields samples from
                        // it alone.
                        videoExtractor.selectTrack(videoTrack);
                        videoDecoder.start();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (videoDecoder == null) {
            Log.e("MediaReader", "create videoDecode failed");
            return false;
        }
        // A freshly opened decoder has seen no EOS on either side.
        videoInputEos = false;
        videoOutputEos = false;
        videoFrameIndex = 0;
        return true;
    }

    public void releaseAudio() {
        synchronized (audioLock) {
            if (audioDecoder != null) {
                audioDecoder.stop();
                audioDecoder.release();
                audioDecoder = null;
            }
        }
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
    }

    public void seekAudio(long positionUs) {
        if (audioExtractor != null) {
            if (audioDecoder != null) {
                audioDecoder.flush();
            }
            audioExtractor.seekTo(positionUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            audioInputEos = false;
            audioOutputEos = false;
        }
    }

    /**
     * Same track search as openVideo but for audio/; the sample rate and channel count stored in
     * params are what readAudio compares with the requested config to decide whether to resample.
     */
    public boolean openAudio(String audioPath) {
        // 打开Audio
        try {
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioPath);
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat format = audioExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioFormat = format;
                    audioTrack = i;
                    params.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    params.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    params.audioDurationUs = format.getLong(MediaFormat.KEY_DURATION);
                    synchronized (audioLock) {
                        audioDecoder = MediaCodec.createDecoderByType(mime);
                        audioDecoder.configure(format, null, null, 0);
                        audioExtractor.selectTrack(audioTrack);
                        audioDecoder.start();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (audioDecoder == null) {
            Log.e("MediaReader", "create videoDecode failed");
            return false;
        }
        audioInputEos = false;
        audioOutputEos = false;
        audioFrameIndex = 0;
        return true;
    }

    /**
     * Same feed and poll loop as decodeVideo. frame.byteCount receives the decoded byte count.
     */
    public boolean decodeAudio(VideoFrame frame) {
        if (audioOutputEos)
            return false;
        synchronized (audioLock) {
            if (audioDecoder == null)
                return false;
            while (!audioOutputEos)  // todo   start stop playing is not need?
            {
                // pre-condition
                if (!audioInputEos) {

                    // input
                    {
                        int inputIndex = audioDecoder.dequeueInputBuffer(1000);
                        if (inputIndex >= 0) {
                            ByteBuffer buffer = audioDecoder.getInputBuffer(inputIndex);
                            buffer.clear();
                            int sampleSize = audioExtractor.readSampleData(buffer, 0);
                            if (sampleSize < 0) {
                                // We shouldn't stop the playback at this point, just pass the EOS
                                // flag to decoder, we will get it again from the
                                // dequeueOutputBuffer
                                audioDecoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                audioInputEos = true;
                            } else {
                                long presentationTimeUs = audioExtractor.getSampleTime();
                                audioDecoder.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0/* 不是最后一个sample */);
                                audioExtractor.advance();
                            }
                        }
                    }
                }

                // output
                {
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    int outIndex = audioDecoder.dequeueOutputBuffer(info, /*TIMEOUT*/0);
                    // As in decodeVideo, an EOS buffer that carries data is still returned and the
                    // following call returns false.
                    if (outIndex >= 0) {
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)  // todo 流结束 退出
                        {
                            audioOutputEos = true;
                        }

                        if (info.size != 0) {
                            // Get a decoded output buffer
                            ByteBuffer buffer = audioDecoder.getOutputBuffer(outIndex);

                            //copy to local
                            frame.yuvData = new byte[info.size];
                            buffer.get(frame.yuvData);

                            frame.byteCount = info.size;
                            frame.timestampUs = info.presentationTimeUs;

                            buffer.clear();

                            audioDecoder.releaseOutputBuffer(outIndex, false);
                            return true;
                        }
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        audioFormat = audioDecoder.getOutputFormat();
                        // The decoder's output rate and channel count can differ from the track
                        // format read in openAudio, so params is overwritten here and later
                        // readAudio calls compare against these values.
                        params.channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        params.sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        params.enabled = true;
                        // enabled ends true when no bit-width is reported or it is 16, and false
                        // for any other width; resampleAudio treats samples as two bytes.
                        if (audioFormat.containsKey("bit-width")) {
                            if (audioFormat.getInteger("bit-width") == 16) {
                                params.enabled = true;
                            } else {
                                params.enabled = false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Releases video then audio; each half does nothing when already released.
     */
    public void release() {
        releaseVideo();
        releaseAudio();
    }

    /**
     * Moves both tracks to positionUs; each side is skipped when its extractor is not open.
     */
    public void seek(long positionUs) {
        seekVideo(positionUs);
        seekAudio(positionUs);
    }

    public boolean hasVideoDecoder() {
        return videoDecoder != null;
    }

    public boolean hasAudioDecoder() {
        return audioDecoder != null;
    }

    /**
     * Returns the live params object, which later decode calls keep updating.
     */
    public MediaConfig getParams() {
        return params;
    }
}

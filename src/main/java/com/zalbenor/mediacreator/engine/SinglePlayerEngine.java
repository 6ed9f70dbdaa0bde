/*
 * Plays one clip through two progress records on the same decoder: renderWork for video frames,
 * paced against System.nanoTime and drawn through the renderer onto the surface holder, and
 * playWork for audio, pulled by pump into a caller's frame or by runDecodeWork. runWork dispatches
 * work posted on the command queue that prepare creates. runRenderWork re-posts itself after each
 * frame until it finishes, passes endTime or is paused. Seeks are parked as resumeTarget for the
 * next pull, and speed scales both timing and sample rate. setDecoder, setControl and prepare must
 * precede the start methods, which dereference format, decoder and control.
 */
package com.zalbenor.mediacreator.engine;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.transfer.AudioMixer;

public class SinglePlayerEngine {
    /**
     * Messages go to the queue as ordinal values, so reordering these constants changes every
     * message id.
     */
    public enum WorkType {
        kMsgCodecBuffer, kMsgNextBuffer, kMsgPause, kMsgResume, kMsgPauseAck, kMsgDecodeDone, kMsgSeek, kMsgRenderOnce
    }
    /**
     * Range in the same units as frame timestamps. End checks apply only while endTime >
     * startTime, so setting both equal turns the range off.
     */
    private long startTime, endTime;
    /**
     * Created by prepare and set back to null by release; methods that post check it first.
     */
    private CommandThread messageQueue = null;
    /**
     * Progress of the video side, driven through the queue or directly by seekPaused.
     */
    private WorkState renderWork = new WorkState();
    /**
     * Progress of the audio side, read and advanced by pump and runDecodeWork.
     */
    WorkState playWork = new WorkState();
    public PlayerEngine decoder = null;
    private SurfaceRenderer renderer = null;
    private PlaybackListener listener = null;
    private PlaybackControl control = null;
    private SurfaceHolder surfaceHolder = null;
    private MediaConfig format = null;
    private SpeedRatio speed = new SpeedRatio();
    /**
     * Counts each video frame pulled, whether drawn or skipped. It is read only when looping above
     * speed 1, to pick every numerator-th frame.
     */
    private int frameCount = 0;
    private boolean looping = false;
    /**
     * Given to the control by setSource in renderOnce, the start methods and startSound.
     */
    private FrameSource renderCallback = new EngineDecoderAdapter(this);
    /**
     * Matches by identity, not equality, so only the two WorkState fields this engine holds are
     * accepted; any other throws.
     */
    int runWork(WorkState work, CommandThread queue) throws InterruptedException {
        if (work == renderWork) {
            return runRenderWork(work, queue);
        }
        if (work == playWork) {
            return runDecodeWork(work, queue);
        }
        throw new RuntimeException("Invalid WorkData");
    }
    /**
     * Draws when a renderer is set, then reports the frame size in bytes from yuvData, else
     * pixels, else 0. The size is returned even when nothing is drawn.
     */
    private int renderFrame(WorkState work, VideoFrame frame) {
        if (renderer != null) {
            renderer.drawClip(surfaceHolder, frame, frame.timestampUs, format, false);
        }
        if (frame.yuvData != null) {
            return frame.yuvData.length;
        } else if (frame.pixels != null) {
            return frame.pixels.length;
        }
        return 0;
    }
    /**
     * The source rate is scaled by speed using integer math. For example, 44100 Hz at speed 2
     * (numerator 2, denominator 1) gives 88200, which is then resampled to the target rate. When both rate
     * and channel count match, the target shares the source buffer without copying.
     */
    private int convertFrame(WorkState work, VideoFrame source, MediaConfig targetFormat, VideoFrame target) {
        final int sampleRate = format.sampleRate * speed.numerator / speed.denominator;
        if (format.channelCount != targetFormat.channelCount || sampleRate != targetFormat.sampleRate) {
            resample(source, sampleRate, format.channelCount, targetFormat.sampleRate, targetFormat.channelCount, target);
            target.timestampUs = source.timestampUs;
        } else {
            target.yuvData = source.yuvData; // share buffer
            target.timestampUs = source.timestampUs;
        }
        // In the resample branch, resample has just sized target.yuvData to the converted length.
        return target.yuvData.length;
    }
    /**
     * Pulls one audio frame into cachedClip. elapsed only moves forward. The call that finds the
     * end reports it; later calls return -1.
     */
    final int pump(WorkState work, MediaConfig targetFormat, VideoFrame cachedClip) throws InterruptedException {
        int bytesRead = 0;
        if (! work.finished) {
            final VideoFrame frame = new VideoFrame();
            // A seek parked by seekPaused or seekTo is applied to the decoder before reading and
            // then cleared, so it runs only once.
            if (work.resumeTarget >= 0) {
                decoder.seekTo(work.resumeTarget);
                work.resumeTarget = -1;
            }
            // false means the decoder has no more audio. finished is set with bytesRead still 0,
            // so the end branch below still notifies the listener on this call.
            boolean hasNewFrame = decoder.offerAudio(frame);
            if (hasNewFrame) {
                if (work.elapsed < frame.timestampUs) {
                    work.elapsed = frame.timestampUs;
                }
                bytesRead = convertFrame(work, frame, targetFormat, cachedClip);
                if (listener != null) {
                    listener.onSeek(work.elapsed);
                }
                // While paused, the frame is handed back without the range checks below.
                if (work.paused) {
                    return bytesRead;
                }
            } else {
                work.finished = true;
            }
        } else {
            bytesRead = -1;
        }
        // The endTime cutoff applies only when a range is set (endTime > startTime).
        // Playback-finished is reported only once the video (renderWork) is also finished.
        if (bytesRead < 0 && work.finished) {
            return -1;
        } else if ((endTime > startTime && work.elapsed > endTime) || work.finished) {
            work.finished = true;
            if (listener != null) {
                listener.onAudioFinished();
            }
            if (renderWork.finished) {
                if (listener != null) {
                    listener.onPlaybackFinished();
                }
            }
        }
        return bytesRead;
    }

    // Nearest-neighbour conversion of 16-bit PCM between sample rates and channel counts.
    private int resample(VideoFrame source, int sourceHz, int sourceChannels, int targetHz, int targetChannels, VideoFrame target) {
        final double sampleRate = targetHz * 1.0 / sourceHz;
        // The size scales by the rate ratio and the channel ratio, then rounds down to whole
        // 16-bit frames. For example, 4096 bytes of stereo at 88200 Hz converted to stereo at
        // 44100 Hz gives 4096 × 0.5 = 2048, already a multiple of 4.
        int outputSize = (int) (source.yuvData.length * sampleRate * targetChannels / sourceChannels) / targetChannels / 2 * targetChannels * 2;
        if (target != null) {
            // The target's buffer is reused when it already has exactly this size; otherwise a new
            // zeroed array replaces it.
            if (target.yuvData == null || target.yuvData.length != outputSize) {
                target.yuvData = new byte[outputSize];
            }
            final int inSampleLen = source.yuvData.length / 2 / sourceChannels;
            final int outSampleLen = target.yuvData.length / 2 / targetChannels;
            for (int i = 0; i < outSampleLen; i ++) {
                // Source frame for output frame i, truncated. At ratio 0.5, output frame i takes
                // source frame 2i, so every other frame is dropped.
                final int sref = (int) (i / sampleRate);
                for (int b = 0; b < targetChannels; b ++) {
                    // b % sourceChannels repeats source channels when the target has more, so mono
                    // to stereo copies channel 0 to both. With fewer target channels only the
                    // first ones are read, so stereo to mono keeps channel 0.
                    final int k = (sref * sourceChannels + b % sourceChannels) * 2;
                    final int j = (i * targetChannels + b) * 2;
                    // Positions past the end of either buffer are skipped and keep their previous
                    // bytes.
                    if (k + 1 < source.yuvData.length && j + 1 < target.yuvData.length) {
                        target.yuvData[j] = source.yuvData[k];
                        target.yuvData[j + 1] = source.yuvData[k + 1];
                    }
                }
            }
        }

        // Returns the computed size even when target is null, with no copying.
        return outputSize;
    }
    /**
     * -1 means no clockAnchor and no pending resumeTarget.
     */
    private void resetWork(WorkState work) {
        work.clockAnchor = -1;
        work.elapsed = 0;
        work.finished = false;
        work.paused = false;
        work.resumeTarget = -1;
        work.duration = 0;
    }

    /**
     * A null queue marks a one-off render from seekPaused. In that case the frame is drawn even
     * when late, no progress is reported and nothing is re-posted.
     */
    private int runRenderWork(WorkState work, CommandThread queue) throws InterruptedException {
        final boolean isSeeking = queue == null;
        int bytesRead = 0;
        if (! work.finished) {
            final VideoFrame clip = new VideoFrame();
            boolean hasNewClip = false;
            // A pending target sets the decoder's start, then frames are pulled and discarded
            // until one reaches the target. With target 2,000,000, a frame at 1,960,000 is dropped
            // and one at 2,000,000 is kept. If frames run out first, hasNewClip stays false and
            // the work finishes.
            if (work.resumeTarget >= 0) {
                decoder.setStartTime(work.resumeTarget);
                while (decoder.offerFrame(clip)) {
                    if (clip.timestampUs >= work.resumeTarget) {
                        hasNewClip = true;
                        break;
                    }
                }
                work.resumeTarget = -1;
            } else {
                hasNewClip = decoder.offerFrame(clip);
            }
            if (hasNewClip) {
                if (work.elapsed < clip.timestampUs) {
                    work.elapsed = clip.timestampUs;
                }
                // Media time is converted to wall time as elapsed * denominator / numerator. At speed 2, a
                // frame at 1,000,000 µs is due 500,000 µs after the anchor.
                long renderTimeUs = work.elapsed * speed.denominator / speed.numerator;
                long sleepTime = 0;
                // Without an anchor (clockAnchor <= 0), the current frame sets one so it plays at
                // once, and the crop size is reported. Later frames wait until anchor +
                // renderTimeUs.
                if (work.clockAnchor <= 0) {
                    if (listener != null) {
                        listener.onSizeChanged(format.getCropRight() - format.getCropLeft(), format.getCropBottom() - format.getCropTop());
                    }
                    work.clockAnchor = nowMicros() - renderTimeUs;
                } else {
                    sleepTime = work.clockAnchor + renderTimeUs - nowMicros();
                }
                // In looping mode a frame is drawn only if it is not late (the anchoring frame,
                // with no wait, included) or a seek is in progress. Above speed 1, only every
                // numerator-th frame is drawn; the others return -1. The wait is recomputed after
                // drawing so drawing time is absorbed.
                if (looping) {
                    if (sleepTime >= 0 || isSeeking) {
                        if (speed.numerator > 1) {
                            if (frameCount % speed.numerator == 0) {
                                bytesRead = renderFrame(work, clip);
                            } else {
                                bytesRead = -1;
                            }
                        } else {
                            bytesRead = renderFrame(work, clip);
                        }
                    }
                    sleepTime = work.clockAnchor + renderTimeUs - nowMicros();

                    if (sleepTime > 0) {
                        // sleep takes milliseconds plus nanoseconds, so 12,345 µs becomes
                        // sleep(12, 345000).
                        Thread.sleep(sleepTime / 1000, (int) (sleepTime % 1000) * 1000);
                    }
                } else {
                    // Outside looping, each frame is drawn at once with no wait or skipping, so
                    // frames follow as fast as the decoder yields them.
                    bytesRead = renderFrame(work, clip);
                }
                if (listener != null && ! isSeeking) {
                    listener.onProgress(work.elapsed);
                }
                frameCount ++;
                // Returning here posts nothing, so the self-posting chain stops while paused.
                if (work.paused) {
                    return bytesRead;
                }
            } else {
                // Out of frames: bytesRead 0 lets the end branch below notify the listener on this
                // call, and the next call returns -1.
                work.finished = true;
                bytesRead = 0;
            }
        } else {
            bytesRead = -1;
        }
        // A frame skipped at high speed also gives -1, but because the work is not finished it
        // still reaches the re-post below.
        if (bytesRead < 0 && work.finished) {
            return -1;
        } else if (queue != null) {
            if ((endTime > startTime && work.elapsed > endTime) || work.finished) {
                work.finished = true;
                if (listener != null) {
                    listener.onVideoFinished();
                }
                if (playWork.finished) {
                    if (listener != null) {
                        listener.onPlaybackFinished();
                    }
                }
            } else {
                // This self-post is what fetches the next frame; without it video would stop after
                // one frame.
                queue.post(WorkType.kMsgCodecBuffer.ordinal(), work, false);
            }
        }
        return bytesRead;
    }

    /**
     * Returns -1 for every frame and ignores its arguments, so runDecodeWork returns -1 after
     * pulling a frame.
     */
    private int skipFrame(WorkState work, VideoFrame clip) {
        return -1;
    }

    /**
     * Audio pulled through the queue rather than by pump. Each frame only moves playWork.elapsed
     * forward and is reported through onSeek; skipFrame discards its data.
     */
    private int runDecodeWork(WorkState work, CommandThread queue) throws InterruptedException {
        int bytesRead = 0;
        if (! work.finished) {
            final VideoFrame clip = new VideoFrame();
            if (work.resumeTarget >= 0) {
                decoder.seekTo(work.resumeTarget);
                work.resumeTarget = -1;
            }
            boolean hasNewClip = decoder.offerAudio(clip);
            if (hasNewClip) {
                if (work.elapsed < clip.timestampUs) {
                    work.elapsed = clip.timestampUs;
                }
                bytesRead = skipFrame(work, clip);
                if (listener != null) {
                    listener.onSeek(work.elapsed);
                }
                if (work.paused) {
                    return bytesRead;
                }
            } else {
                work.finished = true;
            }
        }
        // bytesRead stays 0 only when no frame was pulled, so reaching the decoder's end here
        // returns -1 without notifying the listener. Only passing endTime after a pulled frame
        // reaches the notifications below.
        if (bytesRead == 0 && work.finished) {
            return -1;
        } else if ((endTime > startTime && work.elapsed > endTime) || work.finished) {
            work.finished = true;
            if (listener != null) {
                listener.onAudioFinished();
            }
            if (renderWork.finished) {
                if (listener != null) {
                    listener.onPlaybackFinished();
                }
            }
        }
        // Re-posts only while a range is set and elapsed is before endTime; with no range, each
        // post pulls a single frame.
        if (queue != null && (endTime > startTime && work.elapsed < endTime)) {
            queue.post(WorkType.kMsgCodecBuffer.ordinal(), work, false);
        }
        return bytesRead;
    }

    /**
     * System.nanoTime is monotonic, so wall-clock changes do not move the anchors. Being
     * protected, it can be overridden.
     */
    protected long nowMicros() {
        return System.nanoTime() / 1000;
    }
    /**
     * Speeds are truncated to whole factors. 1.5 becomes numerator 1, and 0.3 becomes denominator 3 (one
     * third speed). Both anchors are cleared so the next frame re-anchors at the new rate.
     */
    public void setSpeed(double value) {
        if (value >= 1) {
            speed.numerator = (int)value;
            speed.denominator = 1;
        } else {
            speed.numerator = 1;
            // A value of zero gives 1 / 0 = Infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            speed.denominator = (int)(1 / value);
        }
        renderWork.clockAnchor = -1;
        playWork.clockAnchor = -1;
    }
    /**
     * The video side starts over at value and keeps its pause, so a frame pass under way reports
     * value. The audio side pauses a running control, seeks, then stores value as resumeTarget so
     * the next audio pull seeks again before reading.
     */
    public void seekTo(long value) {
        if (decoder != null) {
            decoder.setStartTime(value);
            // Saved because resetWork clears paused.
            final boolean paused = renderWork.paused;
            resetWork(renderWork);
            renderWork.paused = paused;
            renderWork.elapsed = value;
        }
        if (decoder.isReady()) {
            if (control.isRunning() && ! control.isPaused()) {
                control.pause();
            }
            decoder.seekTo(value);
            resetWork(playWork);
            playWork.resumeTarget = value;
        }
    }
    /**
     * Only stores the range; running work sees it at its next end check.
     */
    public void setRange(long start, long stop) {
        startTime = start;
        endTime = stop;
    }
    /**
     * Prepares a single pass. looping is turned off, so runRenderWork draws each frame without
     * waiting, and kMsgRenderOnce is posted for renderWork. The audio record is reset and the
     * source set, but the control is not started. The seek runs before the post so the posted work
     * starts at the new position.
     */
    public void renderOnce(long start, long stop, long seek, int width, int height) throws InterruptedException {
        startTime = start;
        endTime = stop;
        // format comes from prepare or updateFormat, which must have run first.
        format.width = width;
        format.height = height;
        looping = false;
        if (seek > 0) {
            seekTo(seek);
        }
        if (messageQueue != null) {
            messageQueue.post(WorkType.kMsgRenderOnce.ordinal(), renderWork, false);
        }
        if (decoder.isReady()) {
            resetWork(playWork);
            control.setSource(renderCallback);
        }
    }
    public void startPlayback(long start, long stop, long seek, int width, int height, boolean isLooping) throws InterruptedException {
        startTime = start;
        endTime = stop;
        format.width = width;
        format.height = height;
        looping = isLooping;
        if (seek > 0) {
            seekTo(seek);
        }
        // The sequence's music is pumped over a clip without sound too.
        if (hasSound()) {
            control.setSource(renderCallback);
            resetWork(playWork);
            // The video's end from an earlier run would end the new sound at once.
            resetWork(renderWork);
            if (control.isPaused()) {
                control.resume();
            } else {
                // ThreadedPlaybackControl.start takes (endTime, startTime, intervalUsec), so here
                // stop is both the end and the interval and seek is the start.
                control.start(stop, seek, stop);
            }
        }
        resume();
    }

    public void setSurfaceHolder(SurfaceHolder value) {
        surfaceHolder = value;
    }

    public void setControl(PlaybackControl value) {
        control = value;
    }

    public void setListener(PlaybackListener l) {
        listener = l;
    }

    public void setDecoder(PlayerEngine value) {
        decoder = value;
    }

    public void setRenderer(SurfaceRenderer value) {
        renderer = value;
    }
    public PlayerEngine getDecoder() {
        return decoder;
    }
    public void seekPaused(long value) throws InterruptedException {
        // value is in playback time and is scaled to media time: at speed 2, 1,000,000 becomes
        // 2,000,000.
        final long uValue = value * speed.numerator / speed.denominator;
        if (messageQueue != null && decoder != null) {
            resetWork(renderWork);
            renderWork.resumeTarget = uValue;
            renderWork.paused = true;
            decoder.setStartTime(renderWork.resumeTarget);
            // Runs on the calling thread, not on the queue, and blocks until the target frame is
            // found and drawn.
            runRenderWork(renderWork, null);
        }
        // Audio is parked paused with the same target, so the next pull seeks there before
        // reading.
        if (hasSound()) {
            if (! control.isPaused()) {
                control.pause();
            }
            resetWork(playWork);
            playWork.resumeTarget = uValue;
            playWork.paused = true;
        }
    }
    /**
     * The clip's own sound, or the sequence's music to pump over a clip without it.
     */
    private boolean hasSound() {
        return decoder.isReady() || (control instanceof AudioMixer && ((AudioMixer) control).hasAudio());
    }
    /**
     * Unlike startPlayback, acts on the control only when the decoder itself has audio, and starts
     * it only if it is not running. A paused control is left for resume below.
     */
    public void startPlaybackAt(long start, long stop, long seek, int width, int height, boolean isLooping) throws InterruptedException {
        startTime = start;
        endTime = stop;
        format.width = width;
        format.height = height;
        looping = isLooping;
        if (seek > 0) {
            seekTo(seek);
        }
        if (decoder.isReady()) {
            resetWork(playWork);
            resetWork(renderWork);
            control.setSource(renderCallback);
            if (! control.isRunning()) {
                control.start(stop, seek, stop);
            }
        }
        resume();
    }
    public void updateFormat() {
        format = decoder.getClip();
    }
    /**
     * Reads the clip format and creates the queue once; later calls keep the existing queue.
     * Always returns true.
     */
    public boolean prepare() {
        format = decoder.getClip();
        if (messageQueue == null) {
            messageQueue = new WorkMessageHandler(this);
        }
        return true;
    }
    public void stopDecoder() {
        if (decoder != null) {
            decoder.reset();
        }
    }
    public void signalDecodeDone() throws InterruptedException {
        if (messageQueue != null) {
            messageQueue.post(WorkType.kMsgDecodeDone.ordinal(), renderWork, true);
        }
    }
    /**
     * Marks audio finished only when a control is set, so pump returns -1 on its next call, then
     * flushes the decoder.
     */
    public void stopPlayback() {
        if (control != null) {
            playWork.finished = true;
        }
        if (decoder != null) {
            decoder.flush();
        }
    }
    /**
     * Starts the sound pump on this engine's sound when none runs.
     */
    public void startSound() {
        if (! control.isRunning()) {
            control.setSource(renderCallback);
            control.start(endTime, startTime, endTime);
        }
    }
    public void markStopping() {
        if (control != null) {
            playWork.finished = true;
        }
    }

    public void shutdown() throws InterruptedException {
        suspend();
        release();
    }

    /**
     * Posts kMsgDecodeDone before shutting the queue and clearing the field, so a later prepare
     * builds a new queue. The decoder is reset only once it reports finished.
     */
    public void release() throws InterruptedException {
        if (messageQueue != null) {
            messageQueue.post(WorkType.kMsgDecodeDone.ordinal(), renderWork, true);
            messageQueue.shutdown();
            messageQueue = null;
        }
        if (decoder != null && decoder.isFinished()) {
            decoder.reset();
        }
    }

    /**
     * Leaves the queue running; release takes it down.
     */
    public void suspend() {
        if (control != null) {
            control.stop();
        }
        if (decoder != null && decoder.isReady()) {
            decoder.flush();
        }
    }

    /**
     * Video pauses through the queue. The control is paused only when the decoder itself has
     * audio, so music over a silent clip is not paused here.
     */
    public void pause() throws InterruptedException {
        if (messageQueue != null) {
            messageQueue.post(WorkType.kMsgPause.ordinal(), renderWork, false);
        }
        if (decoder != null && decoder.isReady()) {
            if (! control.isPaused()) {
                control.pause();
            }
        }
    }

    public void resume() throws InterruptedException {
        if (messageQueue != null) {
            messageQueue.post(WorkType.kMsgResume.ordinal(), renderWork, false);
        }
        // control is read without a null check, so setControl must have run.
        if (control.isPaused()) {
            control.resume();
        } else if (! control.isRunning() && playWork.paused) {
            // A paused seek stopped the sound, or music was picked while paused; it starts here.
            playWork.paused = false;
            startSound();
        }
    }

    /**
     * Seeks back to startTime, then restarts the sound. A paused running control resumes; any
     * other is started afresh.
     */
    public void restart() throws InterruptedException {
        seekTo(startTime);
        if (decoder != null && decoder.isReady()) {
            resetWork(playWork);
            if (control.isRunning() && control.isPaused()) {
                control.resume();
            } else {
                control.start(endTime, startTime, endTime);
            }
        }
        resume();
    }
    public boolean isWorking() {
        return messageQueue != null ? messageQueue.isRunning() : false;
    }
    /**
     * True while video is paused or while a seek target still waits to be applied.
     */
    public boolean hasPendingWork() {
        return renderWork.paused || renderWork.resumeTarget >= 0;
    }
    public boolean isWorkFinished() {
        return renderWork.finished;
    }
    public boolean hasMessageQueue() {
        return messageQueue != null;
    }
    public SurfaceRenderer getRenderer() {
        return renderer;
    }
    public PlaybackControl getControl() {
        return control;
    }
}

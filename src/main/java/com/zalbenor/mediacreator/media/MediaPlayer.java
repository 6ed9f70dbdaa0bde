package com.zalbenor.mediacreator.media;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.engine.FilterRenderer;
import com.zalbenor.mediacreator.engine.FrameInfo;
import com.zalbenor.mediacreator.engine.PlaybackListener;
import com.zalbenor.mediacreator.engine.PlayerController;
import com.zalbenor.mediacreator.engine.SinglePlayerEngine;
import com.zalbenor.mediacreator.engine.SourceRouter;

/**
 * Plays one clip: the engine reads it through a SourceRouter, draws each frame with a
 * FilterRenderer on the surface and pumps its audio with a PlayerController. Seeks run on the
 * PlayerMessageHandler thread.
 */
public class MediaPlayer {
    /**
     * The ordinals are the message codes of PlayerMessageHandler.
     */
    public enum WorkType {
        kMsgSeek
    }

    final SinglePlayerEngine engine = new SinglePlayerEngine();
    private final SourceRouter decoder = new SourceRouter();
    private final FilterRenderer renderer = new FilterRenderer();
    private final PlayerController controller = new PlayerController();
    private PlayerMessageHandler handler = null;
    private boolean opened = false;

    public MediaPlayer() {
        engine.setDecoder(decoder);
        engine.setRenderer(renderer);
        engine.setControl(controller);
    }

    public void setListener(PlaybackListener listener) {
        engine.setListener(listener);
    }

    /**
     * Opens the clip's video (and its audio when withAudio is set) for drawing on holder. The
     * rotation goes into the stream parameters that the renderer reads.
     */
    public boolean open(FrameInfo info, boolean withAudio, int rotation, SurfaceHolder holder) {
        decoder.start();
        if (!decoder.queueFrame(info, withAudio)) {
            return false;
        }
        MediaConfig clip = decoder.getClip();
        clip.rotation = rotation;
        controller.setClip(clip);
        engine.setSurfaceHolder(holder);
        engine.prepare();
        if (!decoder.isReady()) {
            // No audio is played, so it counts as done and the end of the video ends playback.
            engine.markStopping();
        }
        if (handler == null) {
            handler = new PlayerMessageHandler(this);
        }
        opened = true;
        return true;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setSpeed(double speed) {
        engine.setSpeed(speed);
    }

    /**
     * Sets the range and the speed for the next playback. volume is not applied: this player has
     * no volume control.
     */
    public void setParams(long start, long end, double speed, double volume) {
        engine.setRange(start, end);
        engine.setSpeed(speed);
    }

    /**
     * Draws the single frame at seek within start..end, without playing on.
     */
    public void prepare(long start, long end, long seek, int width, int height) throws InterruptedException {
        engine.renderOnce(start, end, seek, width, height);
    }

    public void playRange(long start, long end, long seek, int width, int height, boolean looping) throws InterruptedException {
        engine.startPlayback(start, end, seek, width, height, looping);
    }

    public void pause() throws InterruptedException {
        engine.pause();
    }

    public void resume() throws InterruptedException {
        engine.resume();
    }

    public void replay() throws InterruptedException {
        engine.restart();
    }

    /**
     * Stops the audio and the engine's thread and closes the clip; it must be opened again to play.
     */
    public void stop() throws InterruptedException {
        engine.suspend();
        engine.release();
        opened = false;
    }

    public void seekTo(long position) throws InterruptedException {
        if (handler != null) {
            SeekMessage msg = new SeekMessage();
            msg.position = position;
            handler.post(WorkType.kMsgSeek.ordinal(), msg, false);
        }
    }

    public boolean isPlaying() {
        return engine.isWorking();
    }

    public boolean isPaused() {
        return engine.hasPendingWork();
    }

    /**
     * True once the clip's video has played to its end.
     */
    public boolean isFinished() {
        return engine.isWorkFinished();
    }

    public void setDisplay(SurfaceHolder holder) {
        engine.setSurfaceHolder(holder);
    }

    /**
     * The part of the decoded frame that is shown.
     */
    public void setDisplayRegion(int x, int y, int width, int height) {
        renderer.setSourceRect(x, y, width, height);
    }

    /**
     * Where on the surface the frame is drawn.
     */
    public void setViewport(int x, int y, int width, int height) {
        renderer.setDestRect(x, y, width, height);
    }
}

package com.zalbenor.mediacreator.media;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.engine.FilterRenderer;
import com.zalbenor.mediacreator.engine.PlaybackListener;
import com.zalbenor.mediacreator.engine.PlayerController;
import com.zalbenor.mediacreator.engine.PlaylistPlayer;
import com.zalbenor.mediacreator.filters.TextOverlayFilter;
import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.helper.AudioInfo;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

import java.util.Vector;

/**
 * Plays a clip sequence on a surface: the playlist engine draws through the filter renderer, the
 * subtitles are laid over each frame by SequenceListener, and the audio is pumped by a
 * PlayerController. The playback twin of VideoComposer. Paused seeks run on the
 * SequenceMessageHandler thread.
 */
public class MediaSequencePlayer {
    /**
     * The ordinals are the message codes of SequenceMessageHandler.
     */
    public enum WorkType {
        kMsgSeek
    }

    final PlaylistPlayer engine = new PlaylistPlayer();
    final FilterRenderer renderer = new FilterRenderer();
    final TextOverlayFilter subtitles = new TextOverlayFilter();
    private final PlayerController controller = new PlayerController();
    PlaybackListener listener = null;
    SurfaceHolder surface = null;
    int frameIndex = 0;
    private final SequenceMessageHandler handler;
    private boolean started = false;

    public MediaSequencePlayer() {
        engine.setRenderer(renderer);
        engine.setController(controller);
        engine.setListener(new SequenceListener(this));
        handler = new SequenceMessageHandler(this);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setClips(Vector<ClipInfo> clips) {
        engine.clearClips();
        for (int i = 0; i < clips.size(); i++) {
            engine.addClip(clips.elementAt(i));
        }
    }

    /**
     * Lays the clips out on the timeline; getDuration is valid after it.
     */
    public void prepare() {
        engine.refreshTimeline();
    }

    public long getDuration() {
        return engine.getDuration();
    }

    /**
     * A null transfer or an index past the last clip is ignored.
     */
    public void setTransfer(int index, IVideoTransfer transfer) {
        if (transfer != null && index < engine.getClips().size()) {
            engine.getClips().elementAt(index).setTransfer(transfer);
        }
    }

    public void setFonts(Vector<FontInfo> fonts) {
        subtitles.setFonts(fonts);
    }

    public FilterInfo addFilter(IVideoFilter filter, long start, long end) {
        return renderer.addFilter(filter, start, end);
    }

    public FilterInfo addFilter(FilterInfo filter) {
        return renderer.addFilter(filter);
    }

    public void clearFilters() {
        renderer.clearFilters();
    }

    public void addAudio(AudioInfo audio) {
        engine.getTransferSwitcher().getAudioMixer().addAudioInfo(audio);
    }

    /**
     * Replaces the background audio with this one, which plays at once, or from the next resume
     * when paused, with or without sound in the clips.
     */
    public void setAudio(AudioInfo audio) {
        engine.getTransferSwitcher().getAudioMixer().setAudioInfo(audio);
        engine.startSound();
    }

    public void setVolume(double volume) {
        engine.getTransferSwitcher().getAudioMixer().setVolume(volume);
    }

    /**
     * Drops the background audio.
     */
    public void clearAudio() {
        engine.getTransferSwitcher().getAudioMixer().clearAudio();
    }

    public void setViewport(int x, int y, int width, int height) {
        renderer.setDestRect(x, y, width, height);
    }

    public void setDisplay(SurfaceHolder holder) {
        surface = holder;
        engine.setSurface(holder);
    }

    /**
     * Plays from position, looping when loop is set.
     */
    public void seekWithFlush(long position, boolean loop) throws InterruptedException {
        started = true;
        engine.seekTo(position, loop);
    }

    /**
     * Shows the frame at position without playing on.
     */
    public void seekTo(long position) throws InterruptedException {
        SequenceSeekMessage msg = new SequenceSeekMessage();
        msg.position = position;
        handler.post(WorkType.kMsgSeek.ordinal(), msg, false);
    }

    /**
     * Plays clip index around its transition, looping.
     */
    public void playClip(int index) throws InterruptedException {
        started = true;
        engine.playClip(index);
    }

    public void pause() throws InterruptedException {
        engine.pauseAll();
    }

    public void resume() throws InterruptedException {
        engine.resumeAll();
    }

    public void replay() throws InterruptedException {
        engine.restart();
    }

    public void stop() throws InterruptedException {
        started = false;
        engine.clearState();
    }

    /**
     * True from the first play until stop.
     */
    public boolean isStarted() {
        return started;
    }

    public boolean isPlaying() {
        return engine.isPlaying();
    }

    public boolean isPaused() {
        return engine.isPaused();
    }

    /**
     * True once the last clip has played to its end.
     */
    public boolean isFinished() {
        return engine.isEmpty();
    }
}

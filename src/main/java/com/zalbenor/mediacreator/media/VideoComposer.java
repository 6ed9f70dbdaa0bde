/*
 * Composes a list of clips, extra audio, filters, per-clip transfers and subtitle fonts into one
 * output file. The constructor wires a PlaylistPlayer to a FrameRenderer and a
 * ThreadedPlaybackControl, both given the same MediaWriter, and registers a ComposerCallback that
 * draws subtitles and forwards events to the caller's listener. open fixes the output format and
 * starts muxing, prepare refreshes the player's timeline and start seeks it to zero; destroy
 * clears the player, stops the control and releases the writer.
 */
package com.zalbenor.mediacreator.media;

import android.media.MediaCodecInfo;

import com.zalbenor.mediacreator.engine.FrameRenderer;
import com.zalbenor.mediacreator.engine.PlaybackListener;
import com.zalbenor.mediacreator.engine.PlaylistPlayer;
import com.zalbenor.mediacreator.engine.ThreadedPlaybackControl;
import com.zalbenor.mediacreator.filters.TextOverlayFilter;
import com.zalbenor.mediacreator.helper.AudioInfo;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

import java.io.IOException;
import java.util.Vector;

public class VideoComposer {
    /**
     * Output format shared with ComposerCallback, which reads its width and height to size
     * subtitle overlays.
     */
    MediaConfig params = new MediaConfig();
    PlaybackListener listener = null;
    TextOverlayFilter subtitles = new TextOverlayFilter();

    // 音视频混合器
    private MediaWriter writer = new MediaWriter();
    // 播放器实例
    private PlaylistPlayer sequencer = null;
    FrameRenderer renderer = new FrameRenderer();
    private ThreadedPlaybackControl control = new ThreadedPlaybackControl();
    // 多重播放器回调
    protected PlaybackListener callback = new ComposerCallback(this);

    public VideoComposer() {
        sequencer = new PlaylistPlayer();
        renderer.setSink(writer);
        control.setWriter(writer);
        sequencer.setRenderer(renderer);
        sequencer.setController(control);
        // Events reach the caller through ComposerCallback, which reads listener on each event, so
        // a listener set later with setListener still receives them.
        sequencer.setListener(callback);
    }

    public FilterInfo applyFilter(FilterInfo filterInfo) {
        return renderer.addFilter(filterInfo);
    }


    public void onReset() {
    }

    public void setViewport(int x, int y, int width, int height) {
        renderer.setDestRect(x, y, width, height);
    }

    public void setTransfer(int index, IVideoTransfer transfer) {
        // Null transfers and indices not below the clip count are ignored.
        if (transfer != null && index < sequencer.getClips().size())
            sequencer.getClips().elementAt(index).setTransfer(transfer);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void addAudio(AudioInfo audioInfo) {
        sequencer.getTransferSwitcher().getAudioMixer().addAudioInfo(audioInfo);
    }

    public void addClip(ClipInfo mediaClip) {
        sequencer.addClip(mediaClip);
    }

    public void setClips(Vector<ClipInfo> clips) {
        // Replaces the whole clip list; clip i's transfer is applied by index right after it is
        // added.
        sequencer.clearClips();
        for (int i = 0; i < clips.size(); i++) {
            ClipInfo clip = clips.elementAt(i);
            addClip(clip);
            setTransfer(i, clip.getTransfer());
        }
    }

    public boolean open(String path, long durationUs, int width, int height, int fps, int channelCount, int sampleRate) {
        params.width = width;
        params.height = height;
        params.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        params.frameRate = fps;
        params.videoDurationUs = durationUs;
        params.rotation = 0;
        params.cropLeft = 0;
        // The crop is rounded down to a multiple of 8, so 1366x770 gives 1360x768, while stride
        // keeps the unrounded width.
        params.cropRight = width / 8 * 8;
        params.cropBottom = height / 8 * 8;
        params.cropTop = 0;
        params.stride = width;

        params.sampleRate = sampleRate;
        params.channelCount = channelCount;
        params.audioDurationUs = durationUs;
        try {
            // control and renderer receive params only once the writer has started; on false or
            // IOException the method returns false without touching them.
            if (writer.startMuxing(path, params)) {
                control.setClip(params);
                renderer.setOutputSize(params);
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    public void prepare() {
        sequencer.refreshTimeline();
    }

    public void setFonts(Vector<FontInfo> fonts) {
        subtitles.setFonts(fonts);
    }

    public void start() throws InterruptedException {
        sequencer.seekTo(0L, false);
    }

    // 销毁
    public void destroy() {
        try {
            sequencer.clearState();
        } catch (InterruptedException ignored) {
        }
        // The audio pump runs on after a clip whose audio was dropped; it is ended here.
        control.stop();
        // The writer is released last, after control, which was given the same writer in the
        // constructor, has been stopped.
        writer.release();
    }
}

/*
 * Presents its own AudioMixer as both the PlaybackControl and the FrameSource of a playback chain.
 * Every control, decode and clip call is forwarded to the mixer, which passes it upstream or
 * downstream. Alongside this it keeps a record of the active and standby engines and of the
 * current and previous clips. switchClip, setCurrentEngine and setPendingEngine rotate that record
 * without driving the engines themselves.
 */
package com.zalbenor.mediacreator.transfer;

import com.zalbenor.mediacreator.engine.FrameSource;
import com.zalbenor.mediacreator.engine.PlaybackControl;
import com.zalbenor.mediacreator.engine.SinglePlayerEngine;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

public class TransferSwitcher implements PlaybackControl, FrameSource {

	private SinglePlayerEngine activeEngine;// 当前引擎
	private SinglePlayerEngine standbyEngine;// 预加载引擎
	private ClipInfo currentClip; // 当前
	private ClipInfo previousClip;// 上一剪辑

	private AudioMixer audioMixer = new AudioMixer(); // 音频混合器

	/**
	 * These are only set or reset locally; isPaused reports the upstream's state through the mixer
	 * instead.
	 */
	int frameIndex=0;
	boolean paused=false;
	/** 初始化为空 */
	public TransferSwitcher() {
		activeEngine = null;
		standbyEngine = null;
		currentClip = null;
		previousClip = null;
	}

	@Override
	public void stop() {
		audioMixer.stop();
	}

	@Override
	public void seek(long seekUs) {
		audioMixer.seek(seekUs);
	}
	@Override
	public void start(long endTime, long startTime, long intervalUs) {
		paused=false;
		audioMixer.start(endTime,startTime, intervalUs);

	}

	public synchronized void setCurrentEngine(SinglePlayerEngine engine,
			ClipInfo clip) {
		activeEngine = engine;
		previousClip = clip;
	}

	/** 设置上游 */
	public void attachUpstream(PlaybackControl upstream) {
		// The mixer first makes itself the upstream's source, and the second call then replaces it
		// with this switcher, whose decodeFrame forwards to the mixer anyway.
		audioMixer.setUpstream(upstream);
		upstream.setSource(this);
	}

	@Override
	public synchronized void setSource(FrameSource source) {
		audioMixer.setSource(source);

	}

	/** 切换剪辑 */
	public synchronized void switchClip(ClipInfo clip) {
		// 剪辑没有变化不需要切换
		if (currentClip == clip)
			return;
		// 切换剪辑
		SinglePlayerEngine tmpEngine = standbyEngine;
		if (clip != null) {// 需要重用当前引擎
			standbyEngine = activeEngine;
		} else {// 不需要重用当前引擎
			standbyEngine = null;
		}
		// The previous standby engine becomes active whether or not a clip was given.
		activeEngine = tmpEngine;
		previousClip = currentClip;
		currentClip = clip;
	}

	private MediaConfig mediaTrack=null;

	/** 设置视频轨道 */
	@Override
	public void setClip(MediaConfig mediaTrack) {
		this.mediaTrack=mediaTrack;
		// The mixer forwards it upstream, or keeps it until an upstream is attached.
		audioMixer.setClip(mediaTrack);
	}

	/** 解码并混音 */
	@Override
	public boolean decodeFrame(MediaConfig mediaTrack, VideoFrame frame) {
		return audioMixer.decodeFrame(mediaTrack, frame);
	}

	/** 设置预加载引擎 */
	public synchronized void setPendingEngine(SinglePlayerEngine engine,
			ClipInfo clip) {
		// A null clip drops the standby engine but leaves currentClip as it was.
		if (clip == null) {
			standbyEngine = null;
		} else {
			standbyEngine = engine;
			currentClip = clip;
		}
	}

	@Override
	public boolean isPaused() {
		return audioMixer.isPaused();
	}

	@Override
	public void pause() {
		audioMixer.pause();
	}

	@Override
	public void resume() {
		audioMixer.resume();
	}

	@Override
	public boolean isRunning() {
		return audioMixer.isRunning();
	}

	@Override
	public MediaConfig getClip() {
		return audioMixer.getClip();
	}

	/** 重置播放进度 */
	public void resetPlayback() {
		frameIndex=0;
		paused=false;
	}

	public AudioMixer getAudioMixer(){
		return audioMixer;
	}

	public void pausePlayback(){
		paused=true;
		// Also drops the first audio track's decoder, as a seek does.
		audioMixer.advanceAudio();
	}




}

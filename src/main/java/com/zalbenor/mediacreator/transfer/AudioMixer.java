/*
 * Mixes background audio tracks into the sound that a downstream FrameSource decodes, and passes
 * playback control calls (start, stop, pause, resume and the state queries) on to an upstream
 * PlaybackControl. setUpstream makes this mixer the upstream's source, so frames the upstream
 * pulls come through decodeFrame. decodeFrame first asks the downstream for the clip's audio, then
 * weights each track's buffered bytes into it. The first track has extra roles: setVolume changes
 * only its volume, seek and advanceAudio release only its decoder, and getClip borrows its format
 * when the clip has no sample rate.
 */
package com.zalbenor.mediacreator.transfer;

import com.zalbenor.mediacreator.engine.FrameSource;
import com.zalbenor.mediacreator.engine.PlaybackControl;
import com.zalbenor.mediacreator.helper.AudioInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

import java.util.Vector;

public class AudioMixer implements PlaybackControl, FrameSource {

	private Vector<AudioInfo> audioInfos = new Vector<AudioInfo>();

	private FrameSource downstream = null;

	private PlaybackControl upstream = null;

	private MediaConfig mediaTrack=null;

	/** 停止前级 */
	@Override
	public void stop() {
		if (upstream != null) {
			upstream.stop();
		}
	}

	/** 调整音量 */
	public void setVolume(double volume){
		// With no tracks the call is ignored; the new volume takes effect on the next decodeFrame,
		// where it becomes the weight x.
		if(audioInfos.size()>0){
			AudioInfo info = audioInfos.elementAt(0);
			info.setVolume(volume);
		}

	}

	/** 后级跳转 */
	@Override
	public void seek(long seekUs) {
		if (downstream != null) {
			downstream.seek(seekUs);
		}
		// 丢弃已播放音频
		advanceAudio();
	}

	@Override
	public void start(long endTime, long startTime, long intervalUs) {
		if (upstream != null) {
			upstream.start(endTime, startTime, intervalUs);
		}

	}

	/** 设置上游 */
	public void setUpstream(PlaybackControl upstream) {
		this.upstream = upstream;
		// Registering this mixer as the upstream's source routes the frames it pulls through
		// decodeFrame, and a clip set before any upstream existed is passed on now.
		this.upstream.setSource(this);
		if(mediaTrack!=null){
			upstream.setClip(mediaTrack);
		}
	}

	/** 设置视频源 */
	@Override
	public void setSource(FrameSource source) {
		downstream = source;
	}

	/** 添加音频片段 */
	public void addAudioInfo(AudioInfo audioInfo) {
		audioInfos.add(audioInfo);
	}

	/** 设置视频轨道 */
	@Override
	public void setClip(MediaConfig mediaTrack) {
		// Forwarded when an upstream exists and kept either way, so setUpstream can pass it on
		// later.
		if(upstream!=null){
			upstream.setClip(mediaTrack);
		}
		this.mediaTrack=mediaTrack;
	}

	/** 解码并混音 */
	@Override
	public boolean decodeFrame(MediaConfig mediaTrack, VideoFrame videoFrame) {
		// Without tracks the result is just the downstream's; with tracks it is true once the clip
		// or the first track supplied a buffer, even if every track then runs dry.
		boolean success2 = false;
		// 音频混音
		if (audioInfos.size() > 0) {
			boolean success1 = downstream.decodeFrame(mediaTrack, videoFrame);
			// Without the clip's own sound, the first track's buffer is mixed into silence of its
			// length; an empty buffer is read first, so music starts under a clip without sound.
			AudioInfo first = audioInfos.elementAt(0);
			if (!success1 && first.getBuffer().yuvData == null) {
				if (first.getDecoder() == null) {
					first.prepare();
				}
				first.getDecoder().readAudio(mediaTrack, first.getBuffer());
			}
			byte[] music = first.getBuffer().yuvData;
			if (!success1 && music != null) {
				videoFrame.yuvData = new byte[music.length];
				success1 = true;
			}
			// 引擎解码成功
			if (success1) {
				for (int i = 0; i < audioInfos.size(); i++) {
					AudioInfo audioInfo = audioInfos.elementAt(i);// 已预加载
					if (audioInfo.getDecoder() == null) {// 准备解码器
						audioInfo.prepare();
					}
					// Weights out of 256, with x applied to the frame sample and y to the audio
					// sample. For example, volume 0.25 gives x=64 and y=192, and value>>8 divides by
					// 256.
					int x = (int) (audioInfo.getVolume() * 256.0);
					int y = 256 - x;
					int index = 0;
					// Fills the frame chunk by chunk: each pass mixes as many bytes as both hold,
					// and a short buffer is refilled from the decoder until the frame is covered
					// or the track ends.
					while (index < videoFrame.yuvData.length) {
						synchronized (audioInfo) {
							int bufferSize = audioInfo.getBuffer().yuvData != null ? audioInfo
									.getBuffer().yuvData.length : 0;
							// 重叠音频长度
							int length = Math.min(videoFrame.yuvData.length
									- index, bufferSize);
							// 逐个16位样本(小端)按音量加权
							for (int j = 0; j + 1 < length; j += 2) {
								// Samples are signed, since the high byte is not masked and its
								// sign carries into the sum; e.g. frame 1000 and audio -200 with
								// x=64, y=192 give 64000 - 38400 = 25600, stored as low byte 100
								// and high byte 0, i.e. sample 100.
								int value = (videoFrame.yuvData[j + index] & 0xff | videoFrame.yuvData[j
										+ index + 1] << 8) * x + (audioInfo.getBuffer().yuvData[j] & 0xff
										| audioInfo.getBuffer().yuvData[j + 1] << 8) * y;
								videoFrame.yuvData[j + index] = (byte) (value >> 8);
								videoFrame.yuvData[j + index + 1] = (byte) (value >> 16);
							}
							// A buffer longer than what the frame still needed keeps its unmixed
							// tail for the next call; a used-up or empty buffer is refilled, and a
							// track with no decoder or no more data is cleared and skipped for the
							// rest of this frame.
							if (length > 0
									&& audioInfo.getBuffer().yuvData.length > length) {
								// 重建音频缓冲区, 丢弃已混音字节
								byte[] tmpAudio = new byte[audioInfo
										.getBuffer().yuvData.length - length];
								System.arraycopy(audioInfo.getBuffer().yuvData,
										length, tmpAudio, 0, tmpAudio.length);
								audioInfo.getBuffer().yuvData = tmpAudio;
							} else if (audioInfo.getDecoder() == null
									|| !audioInfo.getDecoder().readAudio(mediaTrack, audioInfo.getBuffer())) {
								audioInfo.getBuffer().yuvData = null;
								break;
							}
							// 推进已混音字节数
							index += length;
						}
					}
				}
				success2 = true;
			}
		} else {
			// 引擎解码
			success2 = downstream.decodeFrame(mediaTrack, videoFrame);
		}
		return success2;
	}

	/** 设置视频音频 */
	public void setAudioInfo(AudioInfo audioInfo) {
		// Replaces every track with this one; unlike clearAudio, the dropped tracks are not
		// released here.
		audioInfos.clear();
		audioInfos.add(audioInfo);
	}

	@Override
	public boolean isPaused() {
		return upstream!=null?upstream.isPaused():false;
	}

	@Override
	public void pause() {
		if (upstream != null) {
			upstream.pause();
		}
	}

	@Override
	public void resume() {
		if (upstream != null) {
			upstream.resume();
		}
	}

	@Override
	public boolean isRunning() {
		return upstream!=null?upstream.isRunning():false;
	}

	/**
	 * Without sound in the clip, the first track's own format is played.
	 */
	@Override
	public MediaConfig getClip() {
		MediaConfig clip = downstream!=null?downstream.getClip():null;
		// prepare() is tested before getDecoder(), so the decoder exists when its params are read.
		if (clip != null && clip.getSampleRate() == 0 && audioInfos.size() > 0 && audioInfos.elementAt(0).prepare()) {
			clip = audioInfos.elementAt(0).getDecoder().getParams();
		}
		return clip;
	}

	public boolean hasAudio() {
		return audioInfos.size() > 0;
	}
	/** 丢弃已播放音频 */
	public void advanceAudio() {
		// Only the first track is affected, and only when its decoder was made; decodeFrame
		// prepares any track whose decoder is null.
		if (audioInfos.size() > 0) {
			AudioInfo audioInfo = audioInfos.elementAt(0);
			if (audioInfo.getDecoder() != null) {
				audioInfo.release();
			}
		}
	}

	/** 停止并清除所有音频 */
	public void clearAudio() {
		for (int i = 0; i < audioInfos.size(); i++) {
			audioInfos.elementAt(i).release();
		}
		audioInfos.clear();
	}

}

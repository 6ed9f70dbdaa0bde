/*
 * Turns the frames of two alternating SinglePlayerEngines into one continuous timeline and
 * overlays transition animations where clips meet, drawing through a downstream SurfaceRenderer.
 * The active engine calls drawClip. When the window of the current clip's transfer is reached near
 * its end, preloadNext starts the standby engine, whose output goes through bufferRenderer into
 * frameBuffer, and the transfer blends that buffer with the current frame. switchClip then swaps
 * the engines and arms switchPending, so the first frame of the new clip re-bases timeOffset.
 * setEngines, setNextEngine and setRenderer must run before drawing or switching, as these paths
 * dereference the engines and renderer.
 */
package com.zalbenor.mediacreator.transfer;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.engine.PlayerEngine;
import com.zalbenor.mediacreator.engine.Region;
import com.zalbenor.mediacreator.engine.SinglePlayerEngine;
import com.zalbenor.mediacreator.engine.SurfaceRenderer;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.transfer.impl.TransferUtil;

public class TransferRenderer implements SurfaceRenderer {

	/** 当前引擎, 预加载引擎 */
	private SinglePlayerEngine activeEngine, standbyEngine = null;
	/** 播放时间, 播放状态 */
	private long timeOffset = 0,// 偏移时间
			lastFrameTime = -1;// 上一帧时间(包括偏移时间), 用于检查时间回退
	/**
	 * currentClip is playing; nextClip follows it and is what preloadNext opens on the standby
	 * engine.
	 */
	private ClipInfo currentClip = null, nextClip = null;
	/** 切换剪辑时锁定 */
	private boolean switchPending = false;
	/** 转场 */
	private FrameBuffer frameBuffer = new FrameBuffer();// 转场缓冲器
	/**
	 * Set by switchClip from the clip just left, so the transition that ended it keeps playing at
	 * the start of the new clip.
	 */
	private IVideoTransfer transfer = null;// 转场动画(null则不启用)

	private ClipChangeListener clipListener = null;// 剪辑切换监听器
	/** 渲染器 */
	private SurfaceRenderer renderer=null;// 后级渲染器
	/**
	 * Shares frameBuffer, so frames the standby engine draws through it become the transition's
	 * second image.
	 */
	private BufferedFrameRenderer bufferRenderer= new BufferedFrameRenderer(this,frameBuffer);

	private boolean looping=false;

	/** 重置转场数据 */
	@Override
	public synchronized void release() {
		// Zero dimensions make the next prepared frame's size differ, so drawClip reallocates the
		// buffer; lastFrameTime -1 marks the timeline as not yet started.
		frameBuffer.pixels=null;
		frameBuffer.bufferWidth=0;
		frameBuffer.bufferHeight=0;
		timeOffset = 0;
		lastFrameTime = -1;
		transfer = null;
	}

	/** 绘制帧 */
	@Override
	public void drawFrame(SurfaceHolder holder, FrameBuffer frameBuffer, long timestampUs) {
		// The passed buffer is ignored; the transfer buffer is what gets drawn.
		renderer.drawFrame(holder, this.frameBuffer, timestampUs);
	}

	/** 绘制剪辑片段 */
	@Override
	public synchronized void drawClip(SurfaceHolder holder, VideoFrame videoFrame,
			long timestampUs, MediaConfig videoTrack,boolean isNewClip) {
		// 初始化播放器
		if (lastFrameTime < 0)
			lastFrameTime = 0;
		// Timeline time is position + (pts - start) / speed - offset. For example, position
		// 2,000,000, start 1,000,000, pts 1,500,000 and speed 2 give 2,250,000 - offset. With no
		// clip (a switch with none after it) the frame keeps the last time and is drawn as it is.
		long currentTime = currentClip == null ? lastFrameTime : (long) (currentClip.getPosition() + (videoFrame.timestampUs - currentClip.getStartTime()) / currentClip.getSpeed() - timeOffset);
		// 剪辑切换时重设偏移时间
		if (switchPending && currentClip != null) {
			// Re-bases the offset so the new clip's first frame lands one 30 fps step (33,333 µs)
			// after the last drawn frame; e.g. position 8,000,000 at the clip start with
			// lastFrameTime 9,000,000 gives offset -1,033,333 and time 9,033,333, and a frame
			// 40,000 µs later at speed 1 then maps to 9,073,333.
			timeOffset = (long) (currentClip.getPosition() + (videoFrame.timestampUs - currentClip
					.getStartTime()) / currentClip.getSpeed()
					- lastFrameTime - 1000 * 1000 / 30);
			currentTime = (long) (lastFrameTime + 1000 * 1000 / 30);
			switchPending = false;
		}
		if(currentClip != null){
			// Playback time since the clip start and until its end, both scaled by speed; e.g.
			// start 0, end 10,000,000 and pts 9,000,000 at speed 2 give 4,500,000 and 500,000.
			long fromTime = (long)((videoFrame.timestampUs - currentClip.getStartTime())/currentClip.getSpeed());
			long toTime = (long)((currentClip.getEndTime() - videoFrame.timestampUs)/currentClip.getSpeed());
			// 转场动画未完成, 其它情况可以选择渲染或跳过转场
			if (transfer != null && fromTime < transfer.getStartTime()+transfer.getDuration()) {
				// Counts down from start+duration at the clip start to zero when the window
				// closes; e.g. start 500,000 and duration 1,000,000 give 1,200,000 at fromTime
				// 300,000.
				long transferTime = transfer.getStartTime()-fromTime+transfer.getDuration();
				FrameBuffer fromFrame = new FrameBuffer();// 前一剪辑最后一帧
				renderer.prepareBuffer(fromFrame);// 设置渲染尺寸
				// 渲染动画起点帧
				renderClip(renderer.getSourceRect(), videoFrame, videoFrame.timestampUs, videoTrack, isNewClip, fromFrame.pixels, fromFrame.bufferWidth, fromFrame.bufferHeight);
				// 渲染转场帧
				synchronized (frameBuffer) {
					transfer.renderFrame(fromFrame, this.frameBuffer, transferTime);
				}
				// 显示转场帧
				renderer.drawFrame(holder, fromFrame, currentTime);
			// 转场完成或没有转场, 继续渲染动画终点帧
			}else  if (currentClip.getTransfer() != null) {
				IVideoTransfer nextTransfer = currentClip.getTransfer();
				long timeLeft = toTime<0?0:toTime;
				// Grows from zero as the clip nears its end; e.g. start 500,000 and duration
				// 1,000,000 make it positive once under 1,500,000 remain, and above 500,000, which
				// calls preloadNext, once under 1,000,000 remain.
				long dt = (nextTransfer.getStartTime()+nextTransfer.getDuration())-timeLeft;
				if(nextTransfer != null){
					if( dt > 0 ){
						// 开始进入下一剪辑后的转场动画
						FrameBuffer frame = new FrameBuffer();
						renderer.prepareBuffer(frame);//设置渲染尺寸
						// 动态缓冲区变化时, 转场器重新定义缓冲器
						synchronized (frameBuffer) {
							// The shared buffer follows the renderer's prepared size and region,
							// and it is reallocated only on a change, so preloaded pixels
							// otherwise stay.
							if(frameBuffer.bufferWidth != frame.bufferWidth || frameBuffer.bufferHeight != frame.bufferHeight){
								frameBuffer.bufferWidth = frame.bufferWidth;
								frameBuffer.bufferHeight = frame.bufferHeight;
								frameBuffer.region.x = frame.region.x;
								frameBuffer.region.y = frame.region.y;
								frameBuffer.region.width = frame.region.width;
								frameBuffer.region.height = frame.region.height;
								frameBuffer.pixels = new int[frameBuffer.bufferWidth*frameBuffer.bufferHeight];
							}
						}
						// Not attempted on the first frame of a new clip.
						if(dt>nextTransfer.getStartTime() && !isNewClip){
							try {
								preloadNext();
							} catch (InterruptedException e) {
							}
						}
						// 渲染动画起点帧
						renderClip(renderer.getSourceRect(), videoFrame, videoFrame.timestampUs, videoTrack, isNewClip, frame.pixels, frame.bufferWidth, frame.bufferHeight);
						// 渲染转场帧
						synchronized (frameBuffer) {
							nextTransfer.renderFrame(frame, frameBuffer, dt);
						}
						// 显示转场帧
						renderer.drawFrame(holder, frame, currentTime);
					}else{
						renderer.drawClip(holder, videoFrame, currentTime, videoTrack, isNewClip);
					}
				}else{
					renderer.drawClip(holder, videoFrame, currentTime, videoTrack, isNewClip);
				}
			}else {
				// 渲染剪辑帧
				renderer.drawClip(holder, videoFrame, currentTime, videoTrack, isNewClip);
			}
		}else {
			// 渲染剪辑帧
			renderer.drawClip(holder, videoFrame, currentTime, videoTrack, isNewClip);
		}
		// Kept for the next call and for re-basing at the next switch.
		lastFrameTime = currentTime;
	}
	public synchronized void setEngines(SinglePlayerEngine player, ClipInfo clip) {
		activeEngine = player;
		currentClip = clip;
	}

	public void setRenderer(SurfaceRenderer renderer){
		this.renderer=renderer;
	}

	@Override
	public void renderClip(Region srcRegion, VideoFrame videoFrame, long timeUs, MediaConfig videoTrack, boolean isNewClip, int []dst, int dstWidth, int dstHeight) {
		renderer.renderClip(srcRegion,videoFrame,timeUs,videoTrack,isNewClip,dst,dstWidth,dstHeight);
	}

	@Override
	public void prepareBuffer(FrameBuffer frame) {
		renderer.prepareBuffer(frame);
	}


	/**
	 * Expects setNextEngine to have provided a standby engine and setEngines a current clip. The
	 * standby engine becomes active for nextClip, the given clip becomes the new nextClip, and the
	 * old active engine becomes the standby.
	 */
	public synchronized void switchClip(ClipInfo clip) throws InterruptedException {
		SinglePlayerEngine tmpEngine = standbyEngine;
		standbyEngine = activeEngine;
		activeEngine = tmpEngine;
		// 设置转场动画
		transfer = currentClip.getTransfer();
		// 启用转场后剪辑切换时需要锁定
		if (transfer != null) {
			switchPending = true;
		}

		currentClip = nextClip;
		nextClip = clip;
		// 转场动画起始时(备用引擎未关闭前)清空缓冲区
		if (frameBuffer.pixels != null) {
			// Cleared to black when allocated, so the transition at the new clip's start does not
			// blend in the old pixels.
			TransferUtil.fillBlack(frameBuffer.pixels, 0, frameBuffer.pixels.length);
		}
		// 切换至备用引擎
		PlayerEngine dec = activeEngine.getDecoder();
		// An engine whose decoder has no clip open yet is started here for the new clip; one that
		// preloadNext already started keeps playing, and only its output moves from the offscreen
		// buffer to this renderer.
		if(!dec.isFinished() && currentClip != null){
			if(dec.queueFrame(currentClip.toEngineParams(), true)){
				// 启动备用引擎
				if(!activeEngine.hasMessageQueue())	activeEngine.prepare();
				else activeEngine.updateFormat();
				activeEngine.setRenderer(this);
				activeEngine.setSpeed(currentClip.getSpeed());
				activeEngine.startPlaybackAt(currentClip.getStartTime(), currentClip.getEndTime(), currentClip.getStartTime(), currentClip.getWidth(), currentClip.getHeight(), looping);
			}
		}else{
			activeEngine.setRenderer(this);
		}
		// 设定源尺寸
		if(activeEngine.getRenderer()!=null)
			activeEngine.getRenderer().setSourceRect(bufferRenderer.getSourceRect().x, bufferRenderer.getSourceRect().y, bufferRenderer.getSourceRect().width, bufferRenderer.getSourceRect().height);
	}


	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setClipListener(ClipChangeListener listener){
		this.clipListener=listener;
	}

	@Override
	public void setDestRect(int dstX, int dstY, int dstWidth, int dstHeight){
		renderer.setDestRect(dstX, dstY, dstWidth, dstHeight);
	}

	public void setNextEngine(SinglePlayerEngine nextPlayer, ClipInfo nextClip) {
		this.standbyEngine = nextPlayer;
		this.nextClip = nextClip;
	}

	/** 设置源区域 */
	@Override
	public void setSourceRect(int srcX, int srcY, int srcWidth, int srcHeight) {
		renderer.setSourceRect(srcX, srcY, srcWidth, srcHeight);
	}

	/** 渲染区域 */
	@Override
	public Region getSourceRect() {
		return renderer.getSourceRect();
	}


	public BufferedFrameRenderer getBufferRenderer(){
		return bufferRenderer;
	}

	/**
	 * Opens nextClip on the standby engine with bufferRenderer as its output, and tells the clip
	 * listener before playback starts.
	 */
	public synchronized void preloadNext() throws InterruptedException {
		// The engine is started only while its decoder has no clip open, so calling this every
		// frame starts it only once.
		if (!standbyEngine.getDecoder().isFinished() && nextClip != null) {
			PlayerEngine dec = standbyEngine.getDecoder();
			dec.start();
			if (dec.queueFrame(nextClip.toEngineParams(), true)) {
				standbyEngine.prepare();
				standbyEngine.setRenderer(bufferRenderer);
				standbyEngine.setSpeed(nextClip.getSpeed());
				if(clipListener!=null)clipListener.onClipChanged(nextClip);
				standbyEngine.startPlaybackAt(nextClip.getStartTime(), nextClip.getEndTime(), nextClip.getStartTime(), nextClip.getWidth(), nextClip.getHeight(), looping);
				// The next clip's sound, if it has one, is pumped from now on: the current one's is left.
				if (dec.isReady()) activeEngine.markStopping();
			}
		}
	}

	/**
	 * Timeline time of the last drawn frame, or -1 before the first one and after release.
	 */
	public long getLastFrameTime() {
		return lastFrameTime;
	}



}

/*
 * A SurfaceRenderer that draws frames into an offscreen FrameBuffer instead of onto a surface.
 * TransferRenderer gives it the same buffer it blends transitions with and makes it the standby
 * engine's renderer, so the next clip's frames collect there. Pixel work is delegated back to the
 * owner's renderClip, and the source rectangle is only stored here, where
 * TransferRenderer.switchClip reads it.
 */
package com.zalbenor.mediacreator.transfer;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.engine.Region;
import com.zalbenor.mediacreator.engine.SurfaceRenderer;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

public class BufferedFrameRenderer implements SurfaceRenderer {

	private FrameBuffer frameBuffer = null;
	private Region viewport = new Region();
	final TransferRenderer mOwner;

	public BufferedFrameRenderer(TransferRenderer owner, FrameBuffer frameBuffer){
		mOwner=owner;
		this.frameBuffer = frameBuffer;
	}

	/** 未使用 */
	@Override
	public void release() {
	}

	/** 未使用 */
	@Override
	public void drawFrame(SurfaceHolder holder, FrameBuffer frameBuffer,
			long timestampUs) {
	}

	/** 设置转场渲染尺寸 */
	@Override
	public void setSourceRect(int srcX, int srcY, int srcWidth, int srcHeight) {
		viewport.x = srcX;
		viewport.y = srcY;
		viewport.width = srcWidth;
		viewport.height = srcHeight;
	}

	/** 渲染到动画缓冲器 */
	@Override
	public void drawClip(SurfaceHolder holder, VideoFrame videoFrame,
			long timestampUs, MediaConfig videoTrack, boolean isNewClip) {
		// Locks the owner, then the buffer, the same nesting TransferRenderer.drawClip uses, so
		// the buffer is not resized or blended while being drawn into.
		synchronized (mOwner) {
			synchronized (frameBuffer) {
				// 动态缓冲区变化时, 渲染器重新定义画面缓冲器
				if (frameBuffer.pixels == null
						|| frameBuffer.pixels.length != frameBuffer.bufferWidth
								* frameBuffer.bufferHeight) {
					// Sized from the dimensions TransferRenderer copies in; e.g. 320x240 gives
					// 76,800 ints, and after its release (0x0) an empty array.
					frameBuffer.pixels = new int[frameBuffer.bufferWidth
							* frameBuffer.bufferHeight];
				}
				// 渲染画面
				renderClip(viewport, videoFrame, timestampUs, videoTrack, isNewClip,
						frameBuffer.pixels, frameBuffer.bufferWidth,
						frameBuffer.bufferHeight);
			}
		}
	}

	@Override
	public void renderClip(Region srcRegion, VideoFrame videoFrame, long timeUs, MediaConfig videoTrack, boolean isNewClip, int []dst, int dstWidth, int dstHeight) {
		mOwner.renderClip(srcRegion, videoFrame,timeUs,videoTrack,isNewClip,dst,dstWidth,dstHeight);
	}

	/** 未使用 */
	@Override
	public void prepareBuffer(FrameBuffer frame) {
	}

	@Override
	public Region getSourceRect() {
		return viewport;
	}

	@Override
	public void setDestRect(int dstX, int dstY, int dstWidth, int dstHeight) {
		// The owner passes the rectangle to its own renderer; the copy on the buffer keeps its
		// region matching.
		mOwner.setDestRect(dstX, dstY, dstWidth, dstHeight);
		// 同步动画缓冲器目标区域
		frameBuffer.region.x = dstX;
		frameBuffer.region.y = dstY;
		frameBuffer.region.width = dstWidth;
		frameBuffer.region.height = dstHeight;
	}
}

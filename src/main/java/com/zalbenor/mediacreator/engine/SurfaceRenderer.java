/*
 * Rendering contract for drawing decoded frames onto a SurfaceHolder. In FilterRenderer,
 * prepareBuffer sizes a FrameBuffer from the destination rectangle, so setDestRect comes before
 * it.
 */
package com.zalbenor.mediacreator.engine;

import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;

public interface SurfaceRenderer {

	void release();

	void drawFrame(SurfaceHolder surfaceHolder, FrameBuffer frameBuffer,
			long position);

	void drawClip(SurfaceHolder surfaceHolder, VideoFrame frame, long position,
			MediaConfig clip, boolean looping);

	/**
	 * FilterRenderer rewrites area in place to fit the clip's crop.
	 */
	void renderClip(Region area, VideoFrame frame, long position,
			MediaConfig clip, boolean looping, int[] pixels, int rowStride,
			int sliceHeight);

	void setSourceRect(int x, int y, int width, int height);

	Region getSourceRect();

	void setDestRect(int x, int y, int width, int height);

	void prepareBuffer(FrameBuffer frameBuffer);

}

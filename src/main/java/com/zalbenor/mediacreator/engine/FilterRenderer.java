/*
 * Draws video frames onto an Android SurfaceHolder. drawClip converts a VideoFrame into a fresh
 * ARGB array of destination size, while drawFrame posts a FrameBuffer that prepareBuffer sized
 * beforehand. renderClip crops through the source region, blits the NV21 data with the clip's
 * rotation, then runs the time-windowed filters, each fading over 1,000,000 at its window edges.
 * An optional overlay bitmap goes on top of every frame.
 */
package com.zalbenor.mediacreator.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.transfer.impl.TransferUtil;

import java.util.Vector;

public class FilterRenderer implements SurfaceRenderer {
	/**
	 * drawClip passes srcRect to renderClip, which rewrites it: a zero width becomes the full crop
	 * size and any overhang is cut off.
	 */
	private Region srcRect = new Region();
	private Region dstRect = new Region();
	private Region overlayRect = new Region();
	private Bitmap overlayBitmap = null;
	private Vector<FilterInfo> filters = new Vector<FilterInfo>();

	public FilterRenderer() {
	}

	public FilterInfo addFilter(IVideoFilter filter, long start, long end) {
		FilterInfo info = new FilterInfo();
		info.setFilter(filter);
		info.setStartTime(start);
		info.setEndTime(end);
		this.filters.add(info);
		return info;
	}

	public FilterInfo addFilter(FilterInfo filter) {
		this.filters.add(filter);
		return filter;
	}

	@Override
	public void release() {
	}

	@Override
	public void setSourceRect(int x, int y, int width, int height) {
		srcRect.x = x;
		srcRect.y = y;
		srcRect.width = width;
		srcRect.height = height;
	}

	/**
	 * The previous overlay bitmap is recycled here, unless it is given again (as to move it), so
	 * callers must not keep drawing it. A null bitmap clears the overlay to a zero size.
	 */
	public void setOverlay(int x, int y, Bitmap bitmap) {
		overlayRect.x = x;
		overlayRect.y = y;
		if (bitmap != null) {
			overlayRect.width = bitmap.getWidth();
			overlayRect.height = bitmap.getHeight();
		} else {
			overlayRect.width = 0;
			overlayRect.height = 0;
		}
		if (overlayBitmap != null && overlayBitmap != bitmap) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
		overlayBitmap = bitmap;
	}

	@Override
	public void drawFrame(SurfaceHolder surfaceHolder, FrameBuffer frameBuffer,
			long position) {
		if (surfaceHolder != null) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				Paint p = new Paint();
				// The buffer is read as bufferWidth by bufferHeight ARGB values and drawn at the
				// destination origin, so prepareBuffer must have sized it.
				Bitmap bmp = Bitmap.createBitmap(frameBuffer.pixels,
						frameBuffer.bufferWidth, frameBuffer.bufferHeight,
						Bitmap.Config.ARGB_8888);
				if (bmp != null) {
					canvas.drawBitmap(bmp, dstRect.x, dstRect.y, p);
				}
				if (overlayBitmap != null) {
					canvas.drawBitmap(overlayBitmap, overlayRect.x,
							overlayRect.y, p);
				}
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void drawClip(SurfaceHolder surfaceHolder, VideoFrame frame,
			long position, MediaConfig clip, boolean looping) {

		if (surfaceHolder != null) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				Paint p = new Paint();
				int[] pixels = new int[dstRect.width * dstRect.height];
				TransferUtil.fillBlack(pixels, 0, pixels.length);
				renderClip(srcRect, frame, position, clip, looping, pixels,
						dstRect.width, dstRect.height);
				Bitmap bmp = Bitmap.createBitmap(pixels, dstRect.width,
						dstRect.height, Bitmap.Config.ARGB_8888);
				if (bmp != null) {
					canvas.drawBitmap(bmp, dstRect.x, dstRect.y, p);
				}
				if (overlayBitmap != null) {
					canvas.drawBitmap(overlayBitmap, overlayRect.x,
							overlayRect.y, p);
				}
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void renderClip(Region area, VideoFrame frame, long position,
			MediaConfig clip, boolean looping, int[] pixels, int rowStride,
			int sliceHeight) {
		int wcrop = clip.getCropRight() - clip.getCropLeft();
		int hcrop = clip.getCropBottom() - clip.getCropTop();

		// With a 1280 by 720 crop and an area at x 100, y 0, width 1280, height 720, the width is
		// cut to 1180 so the area ends at the crop edge.
		if (area.width == 0) {
			area.x = 0;
			area.y = 0;
			area.width = wcrop;
			area.height = hcrop;
		}
		if (area.x + area.width > wcrop) {
			area.width = wcrop - area.x;
		}
		if (area.y + area.height > hcrop) {
			area.height = hcrop - area.y;
		}

		// One turn is added to a negative angle and the clip keeps the change, so -90 becomes 270.
		// Angles matching no case blit nothing, though the filters still run.
		if (clip.rotation < 0) {
			clip.rotation += 360;
		}
		// Frames carrying NV21 data, or no pixels at all, take the blit path and get the filters;
		// a frame with only pixels is scaled in and skips them.
		if (frame.pixels == null || frame.yuvData != null) {
			switch (clip.rotation) {
			case 0:
				// not rotate
				frame.blitNv21(clip, area.x, area.y, area.width, area.height,
						rowStride, sliceHeight, pixels);
				break;
			case 90:
				frame.blitNv21Rotated(clip, area.x, area.y, area.width,
						area.height, rowStride, sliceHeight, pixels);
				break;
			case 180:
				frame.blitNv21Mirrored(clip, area.x, area.y, area.width,
						area.height, rowStride, sliceHeight, pixels);
				break;
			case 270:
				frame.blitNv21Flipped(clip, area.x, area.y, area.width,
						area.height, rowStride, sliceHeight, pixels);
				break;
			}
			// The filters see the whole buffer as rowStride by sliceHeight and are timed by the
			// frame's own timestamp, not the position argument.
			applyFilters(pixels, rowStride, sliceHeight, rowStride,
					frame.timestampUs);
		} else {
			frame.scaleInto(clip, area.x, area.y, area.width, area.height,
					rowStride, sliceHeight, pixels);
		}
	}

	@Override
	public void prepareBuffer(FrameBuffer frameBuffer) {
		frameBuffer.bufferWidth = dstRect.width;
		frameBuffer.bufferHeight = dstRect.height;
		frameBuffer.pixels = new int[frameBuffer.bufferWidth
				* frameBuffer.bufferHeight];
		// region is the dstRect object itself, so later setDestRect calls move it, while pixels
		// keep the size taken here until prepareBuffer runs again.
		frameBuffer.region = dstRect;
	}

	public void applyFilters(int[] pixels, int width, int height, int stride,
			long position) {
		for (int i = 0; i < filters.size(); i++) {
			FilterInfo info = filters.elementAt(i);
			// A window with a non-negative start is active strictly between start and end, and
			// alpha ramps with the distance to the nearer edge: start 2,000,000, end 10,000,000
			// and position 2,250,000 give 250,000 and alpha 0.25.
			if (info.getStartTime() >= 0 && info.getStartTime() < position
					&& info.getEndTime() > position) {
				long pos1 = position - info.getStartTime();
				long pos2 = info.getEndTime() - position;
				if (pos1 >= pos2) {
					pos1 = pos2;
				}
				double alpha = 1.0;
				if (pos1 < 1000000) {
					alpha = pos1 * 1.0 / 1000000;
				}
				info.getFilter().applyToPixels(pixels, width, height, position,
						alpha);
				continue;
			}

			// Both times negative means full strength at every position.
			if (info.getStartTime() < 0 && info.getEndTime() < 0) {
				info.getFilter().applyToPixels(pixels, width, height, position,
						1.0);
				continue;
			}

			// Negative start only: active before end, fading out over its last 1,000,000; end
			// 5,000,000 at position 4,600,000 gives 0.4.
			if (info.getStartTime() < 0 && position < info.getEndTime()) {
				long pos1 = info.getEndTime() - position;
				double alpha = 1.0;
				if (pos1 < 1000000) {
					alpha = pos1 * 1.0 / 1000000;
				}
				info.getFilter().applyToPixels(pixels, width, height, position,
						alpha);
				continue;
			}

			// Negative end only: active after start, fading in over the first 1,000,000, with no
			// end.
			if (info.getEndTime() < 0 && position > info.getStartTime()) {
				long pos1 = position - info.getStartTime();
				double alpha = 1.0;
				if (pos1 < 1000000) {
					alpha = pos1 * 1.0 / 1000000;
				}
				info.getFilter().applyToPixels(pixels, width, height, position,
						alpha);
				continue;
			}
		}
	}

	@Override
	public Region getSourceRect() {
		return srcRect;
	}

	/**
	 * Replaces the first filter in place, or adds one when the list is empty; later filters stay
	 * as they are.
	 */
	public FilterInfo setFilter(IVideoFilter filter, long start, long end) {
		FilterInfo info = null;
		if (this.filters.size() == 0) {
			info = addFilter(filter, start, end);
		} else {
			info = this.filters.elementAt(0);
			info.setFilter(filter);
			info.setStartTime(start);
			info.setEndTime(end);
		}
		return info;
	}

	@Override
	public void setDestRect(int x, int y, int width, int height) {
		dstRect.x = x;
		dstRect.y = y;
		dstRect.width = width;
		dstRect.height = height;
	}

	public void clearFilters() {
		filters.clear();
	}

}

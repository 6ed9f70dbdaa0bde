/*
 * Renders clips into an output-sized ARGB buffer and writes each result as a YUV byte frame to a
 * MediaWriter sink instead of drawing it, so the SurfaceHolder arguments go unused. drawClip fills
 * the buffer black, has renderClip scale or blit the cropped source into it (applying the
 * time-ranged filters on the YUV path), blends the overlay bitmap on top, then pushFrame converts
 * and writes it. clipRegion, outputRegion, overlay, filters and the reused yuvBuffer persist
 * across frames. setOutputSize and setSink must be called before the first frame is drawn.
 */
package com.zalbenor.mediacreator.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.media.MediaConfig;
import com.zalbenor.mediacreator.media.MediaWriter;
import com.zalbenor.mediacreator.media.VideoFrame;
import com.zalbenor.mediacreator.transfer.impl.TransferUtil;

import java.util.Vector;

public class FrameRenderer implements SurfaceRenderer
{
	//Crop area within the clip.
	private Region clipRegion;

	//Output frame size.
	private Region outputRegion;

	//Overlay position and size.
	private Region overlayRegion;

	//Bitmap wrapping the overlay.
	private Bitmap overlay;

	//Filters and their match by timestamp.
	private Vector<FilterInfo> filters;

	//Sink to write composited frames to.
	private MediaWriter sink;
    int frameCount = 0;

	//Scratch buffer for the YUV output.
	byte[] yuvBuffer;

	public FrameRenderer()
	{
		clipRegion = new Region();
		outputRegion = new Region();
		overlayRegion = new Region();
		overlay = null;
		filters = new Vector<FilterInfo>();
		sink = null;
		yuvBuffer = null;
	}

	@Override
	public void release()
	{
	}

	@Override
	public void setSourceRect(int x, int y, int width, int height)
	{
		clipRegion.x = x;
		clipRegion.y = y;
		clipRegion.width = width;
		clipRegion.height = height;
	}

	@Override
	public void setDestRect(int x, int y, int width, int height)
	{
		//We don't need this because we're not going to display our output.
	}

	@Override
	public Region getSourceRect()
	{
		return clipRegion;
	}

	/**
	 * Stores where the overlay goes and takes its size from the bitmap; a null bitmap leaves a
	 * zero size and makes drawClip skip blending.
	 */
	public void setOverlay(int x, int y, Bitmap b)
	{
		overlayRegion.x = x;
		overlayRegion.y = y;
		if (b != null)
		{
			overlayRegion.width = b.getWidth();
			overlayRegion.height = b.getHeight();
		}
		else
		{
			overlayRegion.width = 0;
			overlayRegion.height = 0;
		}
		if (overlay != null && overlay != b)
		{
			// The renderer owns the overlay: the previous bitmap is recycled when replaced by
			// another, and callers must not use it afterward.
			overlay.recycle();
			overlay = null;
		}
		overlay = b;
	}

	/**
	 * Writes the caller's buffer as it is, with no filters or overlay, using the buffer's own
	 * dimensions.
	 */
	@Override
	public void drawFrame(SurfaceHolder surface, FrameBuffer frame, long timestamp)
	{
		pushFrame(frame.pixels, frame.bufferWidth, frame.bufferHeight, timestamp);
	}

	@Override
	public void drawClip(SurfaceHolder surface, VideoFrame frame, long timestamp, MediaConfig clip, boolean filter)
	{
		// Sized from outputRegion, so setOutputSize must run first; otherwise the buffer is empty.
		int[] pixels = new int[outputRegion.width * outputRegion.height];
		// Output pixels the clip does not cover stay black, and blending after renderClip keeps
		// the overlay on top of the clip.
		TransferUtil.fillBlack(pixels, 0, pixels.length);
		renderClip(clipRegion, frame, timestamp, clip, filter, pixels, outputRegion.width, outputRegion.height);
		if (overlay != null)
		{
			blendOverlay(overlay, overlayRegion.x, overlayRegion.y, pixels, outputRegion.width, outputRegion.height);
		}
		pushFrame(pixels, outputRegion.width, outputRegion.height, timestamp);
	}

	/**
	 * dstRegion is changed in place; since drawClip passes clipRegion, the default and clamped
	 * values stay there for later frames.
	 */
	@Override
	public void renderClip(Region dstRegion, VideoFrame frame, long timestamp, MediaConfig clip, boolean filter, int[] pixels, int width, int height)
	{
		int clipWidth = clip.getCropRight() - clip.getCropLeft();
		int clipHeight = clip.getCropBottom() - clip.getCropTop();
		// A zero width means no source rectangle was set, so the whole crop area is used.
		if (dstRegion.width == 0)
		{
			dstRegion.x = 0;
			dstRegion.y = 0;
			dstRegion.width = clipWidth;
			dstRegion.height = clipHeight;
		}
		// Keeps the region inside the crop; for a 1280-wide crop, x 200 with width 1200 becomes
		// width 1080.
		if (dstRegion.x + dstRegion.width > clipWidth)
		{
			dstRegion.width = clipWidth - dstRegion.x;
		}
		if (dstRegion.y + dstRegion.height > clipHeight)
		{
			dstRegion.height = clipHeight - dstRegion.y;
		}
		// One addition maps -90 to 270; a value below -360 stays negative and matches no case.
		if (clip.rotation < 0)
		{
			clip.rotation += 360;
		}
		// The YUV blits are used when the frame has no ARGB pixels or carries YUV data, and only
		// this path applies the filters.
		if ((frame.pixels == null) || (frame.yuvData != null))
		{
			//Scale and transform the YUV data in the frame window to the dest. window
			switch (clip.rotation)
			{
				case 0:
					frame.blitNv21(clip, dstRegion.x, dstRegion.y, dstRegion.width, dstRegion.height, width, height, pixels);
					break;
				case 90:
					frame.blitNv21Rotated(clip, dstRegion.x, dstRegion.y, dstRegion.width, dstRegion.height, width, height, pixels);
					break;
				case 180:
					frame.blitNv21Mirrored(clip, dstRegion.x, dstRegion.y, dstRegion.width, dstRegion.height, width, height, pixels);
					break;
				case 270:
					frame.blitNv21Flipped(clip, dstRegion.x, dstRegion.y, dstRegion.width, dstRegion.height, width, height, pixels);
					break;
				// Any other rotation leaves the destination pixels unchanged.
				default:
					break;
			}
			applyFilters(pixels, width, height, width, frame.timestampUs);
		}
		else
		{
			// ARGB frames are only scaled, without filters.
			frame.scaleInto(clip, dstRegion.x, dstRegion.y, dstRegion.width, dstRegion.height, width, height, pixels);
		}
	}

	@Override
	public void prepareBuffer(FrameBuffer frame)
	{
		//set our frame size. We should have width and height for our output set already.
		frame.bufferWidth = outputRegion.width + outputRegion.x * 2;
		// With setOutputSize at 640x360 the margins are 0, so the buffer holds 230400 ints.
		frame.bufferHeight = outputRegion.height + outputRegion.y * 2;
		//allocate enough pixels to cover the total buffer requested.
		frame.pixels = new int[frame.bufferWidth * frame.bufferHeight];
		// This is the renderer's own Region object, so later setOutputSize calls are seen through
		// frame.region.
		frame.region = outputRegion;
	}

	public void setSink(MediaWriter s)
	{
		sink = s;
	}

	public void setOutputSize(MediaConfig cl)
	{
		// Zero offsets make prepareBuffer add no margin around the output.
		outputRegion.x = 0;
		outputRegion.y = 0;
		outputRegion.width = cl.getWidth();
		outputRegion.height = cl.getHeight();
	}

	/**
	 * Filters run in the order they were added, each working on the result of the previous one.
	 */
	public FilterInfo addFilter(FilterInfo filter)
	{
		filters.add(filter);
		return filter;
	}

	/**
	 * Each filter's strength ramps linearly from 0 to 1.0 over the first and last 1000000 time
	 * units of its range, and a filter whose range excludes the time is skipped.
	 */
	public void applyFilters(int[] destPixels, int width, int height, int rowPixels, long timeMillis)
	{
		for (int filterIndex = 0; filterIndex < filters.size(); filterIndex ++)
		{
			FilterInfo filter = filters.elementAt(filterIndex);
			double inAmount = 1.0;
			double outAmount = 1.0;
			if ((filter.getStartTime() >= 0) &&
			    (filter.getStartTime() < timeMillis) &&
			    (filter.getEndTime() > timeMillis))
			{
				//this is a normal edit point with both in and out.
				inAmount = timeMillis - filter.getStartTime();
				// Taking the smaller distance to either edge makes the nearer edge set the ramp:
				// start 2000000, end 10000000 and time 2500000 give min(500000, 7500000) = 500000,
				// then an amount of 0.5.
				outAmount = filter.getEndTime() - timeMillis;
				if (inAmount >= outAmount)
				{
					inAmount = outAmount;
				}
				if (inAmount < 1000000)
				{
					inAmount /= 1000000.0;
				}
				else
				{
					inAmount = 1.0;
				}
				filter.getFilter().applyToPixels(destPixels, width, height, timeMillis, inAmount);
			}
			else if ((filter.getStartTime() < 0) &&
				 (filter.getEndTime() < 0))
			{
				//this is a filter applied at the top level; always apply it.
				inAmount = 1.0;
				filter.getFilter().applyToPixels(destPixels, width, height, timeMillis, inAmount);
			}
			else if ((filter.getStartTime() < 0) &&
				 (timeMillis < filter.getEndTime()))
			{
				//this is a full in-filter.
				outAmount = filter.getEndTime() - timeMillis;
				// With no start, the filter is full strength until its last 1000000 units before
				// the end, where it ramps down.
				inAmount = 1.0;
				if (outAmount < 1000000)
				{
					outAmount /= 1000000.0;
				}
				else
				{
					outAmount = 1.0;
				}
				filter.getFilter().applyToPixels(destPixels, width, height, timeMillis, outAmount);
			}
			else if ((filter.getEndTime() < 0) &&
				 (timeMillis > filter.getStartTime()))
			{
				//this is a full out-filter.
				inAmount = timeMillis - filter.getStartTime();
				// With no end, the filter ramps up over the first 1000000 units after its start
				// and stays at 1.0 afterwards.
				outAmount = 1.0;
				if (inAmount < 1000000)
				{
					inAmount /= 1000000.0;
				}
				else
				{
					inAmount = 1.0;
				}
				filter.getFilter().applyToPixels(destPixels, width, height, timeMillis, inAmount);
			}
		}
	}

	private static void writeYuvPixel(int red, int green, int blue, int yOffset, int uOffset, int vOffset, byte[] output)
	{
		// The luma weights add up to 256, so luma stays within 0..255; only the chroma needs
		// clamping. Pure red gives luma 76 and cr 128 + 157 = 285, clamped to 255.
		int luma = (red * 77 + green * 151 + blue * 28) >> 8;
		int cb = 128 + (((blue - luma) * 126) >> 8);
		int cr = 128 + (((red - luma) * 225) >> 8);
		if (cb > 255)
		{
			cb = 255;
		}
		else if (cb < 0)
		{
			cb = 0;
		}

		if (cr > 255)
		{
			cr = 255;
		}
		else if (cr < 0)
		{
			cr = 0;
		}
		output[yOffset] = (byte)luma;
		output[uOffset] = (byte)cb;
		output[vOffset] = (byte)cr;
	}

	private void writeYuvAt(int pix, int w, int h, int x, int y, byte[] output)
	{
		// Luma fills the first w*h bytes, followed by one interleaved chroma pair for every 2x2
		// pixel block. At (3,5) in a 640-wide frame the luma goes to byte 3203 and the chroma pair
		// to w*h+1282 and w*h+1283.
		int wrapper = w*h;
		int offset = y/2*w + x/2*2;
		// Pixels of one 2x2 block all write the same chroma pair, so the last one written decides
		// it.
		writeYuvPixel(((pix & 0x00ff0000 ) >> 16), ((pix & 0x0000ff00) >> 8), (pix & 0x000000ff), y * w + x, wrapper + offset, wrapper + 1 + offset, output);
	}

	private void blendOverlay(Bitmap overlayBitmap, int offsetX, int offsetY, int[] clipPixels, int width, int height)
	{
		// One row of the overlay is read at a time into this buffer, and the buffer is reused for
		// every row.
		int[] sourcePixels = new int[overlayBitmap.getWidth()];
		for (int row = 0; row < overlayBitmap.getHeight(); row ++)
		{
			// Overlay rows and columns that fall past the bottom or right edge of the output are
			// left out.
			if ((row + offsetY) < height)
			{
				overlayBitmap.getPixels(sourcePixels, 0, sourcePixels.length,0, row, sourcePixels.length, 1);
				for (int pixel = 0; pixel < sourcePixels.length; pixel ++)
				{
					if ((pixel + offsetX) < width)
					{
						int alpha = (sourcePixels[pixel] >> 24) & 0xff;
						if (alpha > 0)
						{
							int dst = clipPixels[((row + offsetY) * width) + pixel + offsetX];
							int src = sourcePixels[pixel];
							int redDst = Color.red(dst);
							int greenDst = Color.green(dst);
							int blueDst = Color.blue(dst);
							int redSrc = Color.red(src);
							int greenSrc = Color.green(src);
							int blueSrc = Color.blue(src);
							// With alpha 128, destination 0 and source 200, the result is (0*127 +
							// 200*128) >> 8 = 100.
							int redResult = ((redDst * (255 - alpha) + (redSrc * alpha)) >> 8 );
							int greenResult = ((greenDst * (255 - alpha) + (greenSrc * alpha)) >> 8 );
							int blueResult = ((blueDst * (255 - alpha) + (blueSrc * alpha)) >> 8 );
							clipPixels[((row + offsetY) * width) + pixel + offsetX] = Color.rgb(redResult, greenResult, blueResult);
						}
					}
				}
			}
		}
	}

	private void convertRows(int[] pixels, int offset, int row, int w, int h, int pitch, byte[] output)
	{
		// Each pixel's luma and chroma positions are computed from its column and row, not from
		// the offset.
		for (int column = 0; column < w; column ++)
		{
			writeYuvAt(pixels[offset + column], w, h, column, row, output);
		}
	}

	private void pushFrame(int[] pixels, int width, int height, long timestamp)
	{
		if (yuvBuffer == null || yuvBuffer.length != width * height * 3 / 2)
		{
			// Luma plus a quarter-size chroma pair, for the current size. For example, 640x360
			// needs 345600 bytes.
			yuvBuffer = new byte[width * height * 3 / 2];
		}
		for (int row = 0; row < height; row ++)
		{
			convertRows(pixels, row * width, row, width, height, width, yuvBuffer);
		}
		// setSink must have been called before any frame reaches this point.
		sink.writeVideoFrame(yuvBuffer, timestamp);
	}

}

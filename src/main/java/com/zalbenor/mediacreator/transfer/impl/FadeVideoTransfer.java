package com.zalbenor.mediacreator.transfer.impl;

import android.graphics.Color;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 淡入淡出转场效果
 */
public class FadeVideoTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public FadeVideoTransfer(String name){
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see  com.zalbenor.mediacreator.transfer.IVideoTransfer#renderFrame(com.zalbenor.mediacreator.engine.FrameBuffer, com.zalbenor.mediacreator.engine.FrameBuffer, long)
	 */
	@Override
	public void renderFrame(FrameBuffer target, FrameBuffer source, long time) {
		if(source == null || source.pixels == null){
			return;
		}
		
		// The first half darkens target in place as time runs from 0 to getStartTime(). The second
		// half draws source scaled by an alpha that rises from 0 there, so source fades in from
		// black. Past twice the start time nothing is drawn.
		if(time <= getStartTime()){
			// Example: with start 1000000, time 250000 gives 750000 * 256 / 1000000 = 192, so each
			// channel is scaled to 192/256.
			int alpha = (int)((getStartTime() - time) * 256L / getStartTime());
			int w = target.region.width;
			int h = target.region.height;
			int off = 0;
			for(int i=0; i<h; i++){
				for(int j=0; j<w; j++){
					int r = Color.red(target.pixels[off + j]);
					int g = Color.green(target.pixels[off + j]);
					int b = Color.blue(target.pixels[off + j]);
					// Color.rgb writes an opaque pixel, so the pixel's own alpha channel is
					// dropped.
					target.pixels[off + j] = Color.rgb(
							r * alpha >> 8,							
							g * alpha >> 8,							
							b * alpha >> 8);						
				}
				// Rows are stepped by bufferWidth, the stride of the pixel array; only the first
				// region.width pixels of each row are touched.
				off += target.bufferWidth;
			}
			
		} else if(time <= getStartTime() * 2){
			int alpha = (int)((time - getStartTime()) * 256L / getStartTime());
			// Only the overlap of both regions is copied, so neither buffer is read past its
			// region.
			int w = target.region.width < source.region.width ? target.region.width : source.region.width;
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;
			int offt = 0;
			int offs = 0;
			for(int i=0; i<h; i++){
				for(int j=0; j<w; j++){
					int r = Color.red(source.pixels[offs + j]);
					int g = Color.green(source.pixels[offs + j]);
					int b = Color.blue(source.pixels[offs + j]);
					target.pixels[offt + j] = Color.rgb(
							r * alpha >> 8,							
							g * alpha >> 8,							
							b * alpha >> 8);						
				}
				offt += target.bufferWidth;
				offs += source.bufferWidth;
			}			
		}
		
	}

	@Override
	public long getStartTime() {
		return 1000000;
	}

	@Override
	public long getDuration() {
		return 0;
	}

}

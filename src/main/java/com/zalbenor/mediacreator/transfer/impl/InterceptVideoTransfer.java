/*
 * Cross-fade transition over getDuration(): each pixel of the overlapping area becomes a weighted
 * mix of target's old colour and source's colour, the new frame's weight rising from 0 to 256.
 * Only red, green and blue are blended, and later times leave target untouched.
 */
package com.zalbenor.mediacreator.transfer.impl;

import android.graphics.Color;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 拦截转场效果
 */
public class InterceptVideoTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public InterceptVideoTransfer(String name){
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

		if(time <= getDuration()){
			// At time 500000 of 2000000 this is 64, so each channel becomes old*192/256 plus
			// new*64/256.
			int alpha = (int)(256 * time / getDuration());
			if(alpha > 256){
				alpha = 256;
			}
			int alpha2 = 256 - alpha;
			// Blends only the area both regions cover, starting at index 0 of each buffer.
			int w = target.region.width < source.region.width ? target.region.width : source.region.width;
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;
			
			int offt = 0;
			int offs = 0;
			for(int i=0; i<h; i++){
				for(int j=0; j<w; j++){
					int r1 = Color.red(target.pixels[offt+j]); 
					int g1 = Color.green(target.pixels[offt+j]); 
					int b1 = Color.blue(target.pixels[offt+j]);
					
					int r2 = Color.red(source.pixels[offs+j]); 
					int g2 = Color.green(source.pixels[offs+j]); 
					int b2 = Color.blue(source.pixels[offs+j]); 
					target.pixels[offt+j] = Color.rgb(
							(r1 * alpha2 + r2 * alpha)>>8,
							(g1 * alpha2 + g2 * alpha)>>8,
							(b1 * alpha2 + b2 * alpha)>>8);
				}
				// Rows advance by each buffer's own stride, so the buffers may differ in width.
				offt += target.bufferWidth;
				offs += source.bufferWidth;
			}
		}
	}

	@Override
	public long getStartTime() {
		return 0;
	}

	@Override
	public long getDuration() {
		return 2000000;
	}

}

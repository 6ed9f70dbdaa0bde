/*
 * Vertical squeeze-and-open transition with two phases of getStartTime() each: output rows at
 * distance k from the middle row take input rows at distance k*256/alpha, and rows left uncovered
 * stay black. The first phase builds its result in source and copies it back into target, so
 * source's pixels are overwritten then; times past twice the start time draw nothing.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 上下扩张转场效果
 */
public class VerticalStretchTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public VerticalStretchTransfer(String name){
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
		
		// The first half squeezes target toward the middle row, using source as scratch. The
		// second half draws source the same way into target, opening from nothing to full height.
		if(time <= getStartTime()){						
			// Runs from 256 at time 0, where rows map one to one, down to 0 at the half mark,
			// where v is 0 and the division below is not reached.
			int alpha = (int)((getStartTime() - time) * 256L / getStartTime());
			// Uses buffer strides rather than region widths, so whole rows including any padding
			// are copied.
			int w = target.bufferWidth < source.bufferWidth ? target.bufferWidth : source.bufferWidth;
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;

			fillBlack(source.pixels, 0, source.pixels.length);
			int centerRow = h / 2;
			// With h 480 and alpha 128, centerRow is 240 and v is 120; k 60 then reads row 120
			// from the middle.
			int v = centerRow * alpha >> 8;
			int offt = target.bufferWidth * centerRow;
			int offs = source.bufferWidth * centerRow;
			for(int k=0; k<v; k++){
				int line = (k << 8) / alpha;
				System.arraycopy(target.pixels, offt - target.bufferWidth*line, source.pixels, offs - source.bufferWidth*k, w);
				System.arraycopy(target.pixels, offt + line*target.bufferWidth, source.pixels, offs + source.bufferWidth*k, w);
			}
			// Copies all target.bufferHeight rows, so rows outside the shared height come back
			// black.
			for(int i=0; i<target.bufferHeight; i++){
				System.arraycopy(source.pixels, source.bufferWidth * i + 0, 
						target.pixels, target.bufferWidth * i + 0, 
						w);
			}

			
		} else if(time <= getStartTime() * 2){			
			int alpha = (int)((time - getStartTime()) * 256L / getStartTime());
			int w = target.region.width < source.region.width ? target.region.width : source.region.width;
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;

			fillBlack(target.pixels, 0, target.pixels.length);
			int centerRow = h / 2;
			int v = centerRow * alpha >> 8;
			int offt = 0 + target.bufferWidth * centerRow;
			int offs = 0 + centerRow*source.bufferWidth;
			for(int k=0; k<v; k++){
				// Alpha is 0 only for times just past the half mark, where v is also 0 and this
				// loop does not run.
				int line = (k << 8) / alpha;
				System.arraycopy(source.pixels, offs - source.bufferWidth*line, target.pixels, offt - target.bufferWidth*k, w);
				System.arraycopy(source.pixels, offs + line*source.bufferWidth, target.pixels, offt + target.bufferWidth*k, w);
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

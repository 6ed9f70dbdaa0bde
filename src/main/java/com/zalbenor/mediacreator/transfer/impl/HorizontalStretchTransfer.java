/*
 * Horizontal squeeze-and-open transition made of two phases of getStartTime() each, with time in
 * the same units. In each phase, output columns at distance k from the centre take input columns
 * at distance k*256/alpha, so a smaller alpha crowds more of the picture into fewer columns, and
 * columns left uncovered stay black from fillBlack. The first phase builds its result in source
 * and then copies the array over target, so source's own pixels are lost during that phase.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

public class HorizontalStretchTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public HorizontalStretchTransfer(String name){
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
		
		// The first half squeezes target toward the centre column, using source as scratch. The
		// second half draws source the same way into target, widening from nothing to full width.
		// Past twice the start time nothing is drawn.
		if(time <= getStartTime()){			
			// Falls from 256 at time 0 to 0 at the half mark; the clamps only act on times outside
			// that range.
			int alpha = (int)((getStartTime() - time) * 256L / getStartTime());
			if(alpha < 0){
				alpha = 0;
			}
			if(alpha > 256){
				alpha = 256;
			}
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;

			fillBlack(source.pixels, 0, source.pixels.length);
			int centerLine = target.region.width / 2;
			// Half-width of the squeezed image; for width 640 and alpha 128, centerLine is 320 and
			// v is 160.
			int v = centerLine * alpha >> 8;
			for(int k=0; k<v; k++){
				// Alpha 0 makes v 0, so this division is never reached with it; with alpha 128, k
				// 100 reads column 200 from the centre, a 2:1 squeeze.
				int col = (k << 8) / alpha;
				for(int i=0; i<h; i++){
					int offt = target.bufferWidth * i + 0;
					int offs = source.bufferWidth * i + 0;
					source.pixels[offs - k + centerLine] = target.pixels[offt - col + centerLine];
					source.pixels[offs + k + centerLine] = target.pixels[offt + col + centerLine];
				}
			}
			// Copies the whole shared array length, so rows below h also end up black in target.
			System.arraycopy(source.pixels, 0, 
					target.pixels, 0, 
					Math.min(source.pixels.length, target.pixels.length));

			
		} else if(time <= getStartTime() * 2){
			int alpha = (int)((time - getStartTime()) * 256L / getStartTime());
			if(alpha < 0){
				alpha = 0;
			}
			if(alpha > 256){
				alpha = 256;
			}
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;

			fillBlack(target.pixels, 0, target.pixels.length);
			int centerLine = target.region.width / 2;
			int v = centerLine * alpha >> 8;
			for(int k=0; k<v; k++){
				// Alpha here is 0 only for times just past the half mark, where v is also 0 and
				// the loop does not run.
				int col = (k << 8) / alpha;
				for(int i=0; i<h; i++){
					int offt = target.bufferWidth * i + 0;
					int offs = source.bufferWidth * i + 0;
					target.pixels[offt - k + centerLine] = source.pixels[offs - col + centerLine];
					target.pixels[offt + k + centerLine] = source.pixels[offs + col + centerLine];
				}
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

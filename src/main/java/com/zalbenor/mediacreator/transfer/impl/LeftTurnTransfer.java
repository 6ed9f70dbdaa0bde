/*
 * Wipe-from-left transition: the leftmost val columns of each shared row are overwritten with the
 * same columns of source and the rest of target is left as it was, so the new frame covers the old
 * one from the left over getDuration().
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

public class LeftTurnTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public LeftTurnTransfer(String name){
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
			int alpha = (int)(256 * time / getDuration());
			if(alpha > 256){
				alpha = 256;
			}
			int w = target.region.width < source.region.width ? target.region.width : source.region.width;
			int h = target.region.height < source.region.height ? target.region.height : source.region.height;
			
			// At time 500000 of 2000000 alpha is 64, so width 640 reveals 160 columns; at time 0
			// nothing is copied.
			int val = alpha * w >> 8;
			int offt = 0;
			int offs = 0;
			for(int i=0; i<h; i++){
				System.arraycopy(source.pixels, offs, target.pixels, offt, val);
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

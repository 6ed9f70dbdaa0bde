/*
 * Pull-left transition over getDuration(): each row of target slides left by val columns, losing
 * its left edge, and the leftmost val columns of source fill the freed strip on the right. Rows
 * are shifted in place, so target must hold the old frame on entry.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 从左边拉动转场效果
 */
public class LeftPullTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public LeftPullTransfer(String name){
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
			
			// Columns given to the new frame; width 640 at time 1000000 gives alpha 128 and val
			// 320.
			int val = alpha * w >> 8;
			int val2 = w - val;
			int offt = 0;
			int offs = 0;
			for(int i=0; i<h; i++){
				// Ascending order reads each pixel from val columns to its right before that spot
				// is overwritten.
				for(int j=0; j<val2; j++){
					target.pixels[offt+j] = target.pixels[offt+val+j];
				}
				System.arraycopy(source.pixels, offs, target.pixels, offt + val2, val);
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

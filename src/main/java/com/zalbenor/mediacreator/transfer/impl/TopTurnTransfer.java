/*
 * Wipe-from-top transition: the top val rows of target are overwritten with the matching rows of
 * source and the rest stays as it was, so the new frame covers the old one downwards over
 * getDuration().
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 从上方展开的转场效果，会覆盖原来的片断
 */
public class TopTurnTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public TopTurnTransfer(String name){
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
			
			// At time 1000000 of 2000000 alpha is 128, so height 480 gives 240 replaced rows; at
			// time 0 none are.
			int val = alpha * h >> 8;
			// Copies w pixels per row, the narrower of the two regions.
			for(int i=0; i<val; i++){
				System.arraycopy(source.pixels, source.bufferWidth * i + 0, 
						target.pixels, target.bufferWidth * i + 0, w);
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

/*
 * Pull-up transition over getDuration(): target's rows move up by val rows, losing the top ones,
 * and the top val rows of source fill the bottom. Only the first w pixels of each row are touched.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

/**
 * 向上拉转场效果，后一片段将从下向上进入
 */
public class TopPullTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public TopPullTransfer(String name){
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
			
			// Rows given to the new frame; height 480 at alpha 128 gives val 240 and val2 240.
			int val = alpha * h >> 8;
			int val2 = h - val;
			// Ascending rows work because each destination row i lies above its source row val+i,
			// so no row is overwritten before it is copied.
			for(int i=0; i<val2; i++){
				System.arraycopy(target.pixels, target.bufferWidth * (val + i) + 0, 
						target.pixels, target.bufferWidth * i + 0, w);
			}
			for(int i=0; i<val; i++){
				System.arraycopy(source.pixels, source.bufferWidth * i + 0, 
						target.pixels, target.bufferWidth * (val2 + i) + 0, w);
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

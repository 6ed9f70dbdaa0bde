/*
 * Push-down transition over getDuration(): target's rows move down by val rows, dropping the
 * bottom ones, and the bottom val rows of source enter at the top.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

public class TopPushTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public TopPushTransfer(String name){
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
			
			int val = alpha * h >> 8;
			int val2 = h - val;
			// Descending rows because each row moves down to val+i; ascending order would
			// overwrite rows that still have to be moved.
			for(int i=val2-1; i>=0; i--){
				System.arraycopy(target.pixels, target.bufferWidth * i + 0, 
						target.pixels, target.bufferWidth * (val + i) + 0, w);
			}
			for(int i=0; i<val; i++){
				// Starts at row val2 of source, so with height 480 and val 120, source rows 360 to
				// 479 become target rows 0 to 119.
				System.arraycopy(source.pixels, source.bufferWidth * (val2 + i) + 0, 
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

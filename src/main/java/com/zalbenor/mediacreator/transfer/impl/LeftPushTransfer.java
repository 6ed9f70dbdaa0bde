/*
 * Push-from-left transition over getDuration(): the old frame in target moves right by val
 * columns, dropping its right edge, while source's rightmost val columns enter at the left. Both
 * moves happen in place, row by row.
 */
package com.zalbenor.mediacreator.transfer.impl;

import com.zalbenor.mediacreator.engine.FrameBuffer;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

public class LeftPushTransfer extends TransferUtil implements IVideoTransfer{
	private String name;
	
	public LeftPushTransfer(String name){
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
			
			int val = alpha * w >> 8;
			int val2 = w - val;
			int offt = 0;
			int offs = 0;
			for(int i=0; i<h; i++){
				if(val2 > 0){
					// Descending order because pixels move right within the row; ascending order
					// would overwrite pixels before they are read.
					for(int j=val2-1; j>=0; j--){
						target.pixels[offt+val+j] = target.pixels[offt+j];
					}
				}
				if(val > 0){
					// Starts at column val2 of source, so with w 640 and val 160, source columns
					// 480 to 639 become target columns 0 to 159.
					System.arraycopy(source.pixels, offs + val2, target.pixels, offt, val);
				}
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

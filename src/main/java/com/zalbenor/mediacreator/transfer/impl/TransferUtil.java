/*
 * Fills ranges of int pixel arrays with opaque black by copying, in chunks, from a static
 * 500-entry row that is filled on first use.
 */
package com.zalbenor.mediacreator.transfer.impl;

/**
 * 转场效果公共基类
 */
public class TransferUtil {

	static int[] blackRow = new int[500];
	static boolean blackRowReady = false;
		
	// 首次使用时把黑色行填充为不透明黑色
	private static void initBlackRow() {
		if (!blackRowReady) {
			blackRowReady = true;
			for (int x = 0; x < blackRow.length; x++){
				blackRow[x] = 0xff000000;
			}
		}
	}
	
	public static void fillBlack(int[] dst, int off, int len){
		initBlackRow();
		// Copies in chunks of the row length, so len 1200 becomes copies of 500, 500 and 200; zero
		// or negative len writes nothing.
		while(len > 0){
			if(len > blackRow.length){
				System.arraycopy(blackRow, 0, dst, off, blackRow.length);
				off += blackRow.length;
				len -= blackRow.length;
			} else {
				System.arraycopy(blackRow, 0, dst, off, len);
				len = 0;
			}
		}
	}
}

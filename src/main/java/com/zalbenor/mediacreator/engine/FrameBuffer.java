/*
 * ARGB pixel buffer with its size; prepareBuffer fills all four fields.
 */
package com.zalbenor.mediacreator.engine;

public class FrameBuffer {
	public int[] pixels = null;
	public int bufferWidth = 0;
	public int bufferHeight = 0;
	public Region region = new Region();
}

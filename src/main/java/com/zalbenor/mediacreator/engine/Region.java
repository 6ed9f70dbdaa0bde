/*
 * Mutable pixel rectangle; renderClip treats a zero width as the full crop.
 */
package com.zalbenor.mediacreator.engine;

public class Region {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
}

package com.zalbenor.mediacreator.engine;

public class Dimensions
{
	public int width;

	public int height;

	//Constructor.
	public Dimensions()
	{
		// Starts at 1x1, so a fresh instance never has a zero dimension.
		width = 1;
		height = 1;
	}

}

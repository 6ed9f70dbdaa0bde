package com.zalbenor.mediacreator.engine;

public class SpeedRatio
{
	public int numerator;

	public int denominator;

	//Constructor.
	public SpeedRatio()
	{
		// Starts at 1/1, so a fresh instance never has a zero denominator.
		numerator = 1;
		denominator = 1;
	}

}

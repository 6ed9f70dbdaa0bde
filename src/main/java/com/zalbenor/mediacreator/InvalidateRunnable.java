/*
 * Redraws the filter button held by its owning FilterRunnable once the UI thread runs it.
 */
package com.zalbenor.mediacreator;

class InvalidateRunnable implements Runnable
{
	final FilterRunnable owner;
	
	InvalidateRunnable(FilterRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.button.invalidate();
	}
}

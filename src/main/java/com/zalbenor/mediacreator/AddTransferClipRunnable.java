/*
 * Adds the clip at the given sequence index to the transfer layout, passing true when it is the
 * last clip; as a Runnable it can be posted to the UI thread.
 */
package com.zalbenor.mediacreator;

class AddTransferClipRunnable implements Runnable{

	final VideoMainActivity activity;
	
	final int index;
	
	AddTransferClipRunnable(final VideoMainActivity activity,final int index){
		
		this.activity = activity;
		this.index = index;
		
	}
	
	@Override
	public void run() {
		

		activity.transferLayout.addClip(
				activity.clipSequence.getClips().elementAt(index), 
				index==activity.clipSequence.getClips().size()-1
				);
		
		
	}

}

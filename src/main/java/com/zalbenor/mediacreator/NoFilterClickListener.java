/*
 * Selects "no filter". This button becomes the only highlighted effect button, filters are cleared
 * from both the clip sequence and the player, and playback restarts. Unlike FilterClickListener,
 * it also works when no effect button is selected yet.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class NoFilterClickListener implements View.OnClickListener{

	final VideoMainActivity activity;
	final BoxDrawableButton button;
	
	NoFilterClickListener(final VideoMainActivity activity,final BoxDrawableButton button){
		
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(final View v) {
		
		if(activity.selectedEffectButton!=null){
			
			activity.selectedEffectButton.setSelected(false);
			activity.selectedEffectButton.invalidate();
			
		}
		
		activity.selectedEffectButton = button;
		
		activity.selectedEffectButton.setSelected(true);
		activity.selectedEffectButton.invalidate();
		
		
		activity.clipSequence.clearFilters();
		activity.player.clearFilters();
		
		activity.replay();
		
		
	}
}

package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.filters.video.IVideoFilter;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class FilterClickListener implements View.OnClickListener{

	
	final VideoMainActivity activity;
	final IVideoFilter filter;
	final BoxDrawableButton button;


	
	
	FilterClickListener(final VideoMainActivity activity,
			final IVideoFilter filter,
			final BoxDrawableButton button){
		
		this.activity = activity;
		this.filter = filter;
		this.button = button;

	}
	
	@Override
	public void onClick(View arg0) {
		

    	// The player keeps the picked filter alone, as the sequence's setFilter does. The sequence
    	// and the highlight change only when addFilter returns a FilterInfo.
    	activity.player.clearFilters();
    	FilterInfo fInfo = activity.player.addFilter(filter, -1, -1);

    	if(fInfo!=null){
    		
    		activity.clipSequence.setFilter(fInfo);
    		
    		// Unlike NoFilterClickListener, this expects a button to already be selected.
    		activity.selectedEffectButton.setSelected(false);
    		activity.selectedEffectButton.invalidate();
    		
    		activity.selectedEffectButton = button;
    		
    		activity.selectedEffectButton.setSelected(true);
    		activity.selectedEffectButton.invalidate();
    		
    		activity.replay();
    		
    	}
	}

}

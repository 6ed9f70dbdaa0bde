package com.zalbenor.mediacreator;

import android.view.View;

/**
 * Close-button handler of a font row. It first lets the edit overlay react if it is showing this
 * row's font. It then passes the row to the row's remove listener, if one is set, which does the
 * actual removal.
 */
class FontDeleteClickListener implements View.OnClickListener{
	
	final FontClipView clipView;
	
	final VideoFontActivity activity;

	FontDeleteClickListener(final FontClipView clipView,final VideoFontActivity activity){
		
		this.clipView = clipView;
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		
		clipView.activity.editTextOverlay.refreshIfCurrent(clipView.fontInfo);
		
		if(clipView.removeListener!=null){

			clipView.removeListener.onRemove(clipView);
			
			
		}
	}
}

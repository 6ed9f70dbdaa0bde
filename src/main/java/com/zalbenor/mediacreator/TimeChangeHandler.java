/*
 * Receives drags of the span handles on the font seek bar. A drag start hides the text editor.
 * Each start or end change is written to the editing FontInfo and the text overlay, and the seek
 * bar is redrawn. A drag end refreshes the labels of the rows showing that FontInfo. An editing
 * font must exist whenever these callbacks run.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.TrimCallback;

class TimeChangeHandler implements TrimCallback{

	
	final VideoFontActivity activity;
	
	TimeChangeHandler(final VideoFontActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onDragStart() {
		
		activity.hideEditText();
		
	}

	@Override
	public void onStartChanged(long startTime) {
		
		
		activity.clipSequence.getEditingFont().setStartTime(startTime);
		activity.editTextOverlay.setStartTime(startTime);
		activity.fontSeekBar.invalidate();
		
	}
	
	@Override
	public void onDragEnd() {
		
		FontInfo info = activity.clipSequence.getEditingFont();
		
		// Unlike FontChangeHandler, this loop does not stop at the first match, so every row
		// holding this same FontInfo is refreshed.
		for(int i=0;i<activity.fontListLayout.getChildCount();i++){
			
			FontClipView v = (FontClipView)activity.fontListLayout.getChildAt(i);
			
			if(v.fontInfo == info){
				
				v.updateLabels();
				
			}
		}

		
	}
	

	@Override
	public void onEndChanged(long endTime) {

		activity.clipSequence.getEditingFont().setEndTime(endTime);
		activity.editTextOverlay.setEndTime(endTime);
		activity.fontSeekBar.invalidate();
		
	}

	

	
}

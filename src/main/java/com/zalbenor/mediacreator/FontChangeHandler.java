/*
 * Reacts to events from the font selection widget. Dismissing hides the span overlay, and applying
 * a font refreshes the labels of the row showing that FontInfo. Removing a font drops its row from
 * the list and clears lastFontItem if that row was the highlighted one.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.FontSelectionListener;

class FontChangeHandler implements FontSelectionListener{

	
	final VideoFontActivity activity;
	
	FontChangeHandler(final VideoFontActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onDismiss() {

		activity.fontSpanOverlay.hide();
		activity.fontSeekBar.invalidate();
		
	}

	@Override
	public void onFontApplied(final FontInfo info) {
			
		for(int i=0;i<activity.fontListLayout.getChildCount();i++){
			
			FontClipView v = (FontClipView)activity.fontListLayout.getChildAt(i);
			
			// Rows are matched by reference, not by content, and the search stops at the first
			// match.
			if(v.getFontInfo() == info){
				
				v.updateLabels();
				break;
				
			}
		}
		
		
	}
	

	@Override
	public void onFontRemoved(final FontInfo info) {
		
		for(int i=0;i<activity.fontListLayout.getChildCount();i++){
			
			FontClipView v = (FontClipView)activity.fontListLayout.getChildAt(i);
			
			if(v.getFontInfo() == info){
				
				activity.fontListLayout.removeView(v);
				
				// Clearing lastFontItem keeps later selection changes from calling updateSelection
				// on a row that is no longer in the list.
				if(activity.lastFontItem == v){
					
					activity.lastFontItem = null;
				}
				break;
				
			}
		}
	}
}

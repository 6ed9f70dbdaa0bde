/*
 * Selects a font row for editing. It hides the text editor, seeks the preview to the item's start
 * and shows the surface layout. It then makes the item the sequence's editing font, loads it into
 * the text overlay, shows its span on the font seek bar, and moves the highlight to this row.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class FontItemClickListener implements View.OnClickListener{
	
	final FontClipView clipView;
	
	final VideoFontActivity activity;
	
	FontItemClickListener(final FontClipView clipView,final VideoFontActivity activity){
		
		this.clipView = clipView;
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		
		clipView.activity.hideEditText();
		clipView.activity.editTextOverlay.hideControls();
		
		// The start time is converted from microseconds to milliseconds, so 3,000,000 becomes
		// 3000. That value is passed as if the user had moved the bar, with no seek bar given.
		int progress = (int)(clipView.fontInfo.getStartTime() / 1000);
		
		clipView.activity.onProgressChanged(null, progress, true);
		
		try {
			// Blocks the calling thread for 200 ms before the seek-bar update is posted.
			Thread.sleep(200, 0);
		} catch (InterruptedException e) {
		}
		

		// Posting through positionText runs ProgressUpdateRunnable on the UI thread after this
		// handler returns.
		clipView.activity.positionText.post(new ProgressUpdateRunnable(this,progress));
		
		clipView.activity.getSurfaceLayout().show();
		
		
		// startEditingFont must come before loadFromFontInfo and show so both work on this row's font.
		clipView.activity.clipSequence.startEditingFont(clipView.fontInfo);
		
		clipView.activity.editTextOverlay.setLayoutBounds(clipView.activity.previewLayout.getX(), 
				clipView.activity.previewLayout.getY(), 
				clipView.activity.editTextLayout.getWidth(), 
				clipView.activity.editTextLayout.getHeight());
		
		
		clipView.activity.editTextOverlay.loadFromFontInfo(clipView.fontInfo);
		
		clipView.activity.fontSpanOverlay.setBounds(clipView.activity.fontSeekBar.getX() + clipView.activity.fontSeekBar.getPaddingLeft(), 
				clipView.activity.fontSeekBar.getY(), 
				clipView.activity.fontSeekBar.getWidth() -clipView.activity.fontSeekBar.getPaddingLeft() - clipView.activity.fontSeekBar.getPaddingRight(), 
				clipView.activity.fontSeekBar.getHeight());
		
		clipView.activity.fontSpanOverlay.show(clipView.activity.editTextOverlay.getStartTime(), 
									clipView.activity.editTextOverlay.getEndTime(), 
									clipView.activity.fontSeekBar.getProgress(), 
									clipView.activity.fontSeekBar.getFilmstripWidth());
		
		
		
		// The previous row is refreshed after startEditingFont, so it compares against the new
		// editing font and loses its highlight.
		if(clipView.activity.lastFontItem!=null){
			
			clipView.activity.lastFontItem.updateSelection();
			
		}
		
		clipView.activity.lastFontItem = clipView;
		
		clipView.activity.lastFontItem.updateSelection();
		
	}
}

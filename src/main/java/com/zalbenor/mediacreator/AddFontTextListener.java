/*
 * Handles a tap on a font button in the font editing screen. If the sequence is already editing a
 * font, it only restyles the text overlay with the button's typeface and style. Otherwise it
 * creates a new text item at the current playback position and fills in its FontInfo. It then
 * shows the item's time span on the font seek bar and adds a FontClipView row to the list as the
 * highlighted row. All shared state lives on VideoFontActivity: clipSequence, editTextOverlay,
 * fontSpanOverlay and lastFontItem.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.FontButton;

class AddFontTextListener implements View.OnClickListener{

	
	final FontButton button;
	
	final VideoFontActivity activity;
	
	AddFontTextListener(final VideoFontActivity activity,final FontButton button){
		
		this.activity = activity;
		this.button = button;
	}
	
	

	@Override
	public void onClick(final View v) {
		
		if(activity.clipSequence.getStatus() == ClipSequenceInfo.STATUS.EDITING_FONT){
			
			activity.editTextOverlay.applyTypefaceStyle(button.getTypeface(),button.getFontStyle());
			
		}else{
			
			activity.editTextOverlay.setLayoutBounds(activity.previewLayout.getX(), 
							activity.previewLayout.getY(), 
							activity.editTextLayout.getWidth(), 
							activity.editTextLayout.getHeight());
			
			
			activity.editTextOverlay.showText("输入文字", 60,button.getFontName(),button.getFontPath(),button.getTypeface(),button.getFontStyle());
			activity.editTextOverlay.setStartTime(activity.progressUs);
			
			// The default span is 4,000,000 µs (4 s), cut at the sequence end. For example, at
			// progressUs 9,000,000 with a total of 10,000,000 the end becomes 10,000,000, so the
			// item lasts 1 s.
			long endTime = activity.progressUs + 4000000;
			
			if(endTime > activity.clipSequence.getTotalDuration()){
				
				endTime = activity.clipSequence.getTotalDuration();
				
			}
			
			activity.editTextOverlay.setEndTime(endTime);
			
			// createFont must run before getEditingFont so that info is the newly added font.
			activity.clipSequence.createFont();
			FontInfo info = activity.clipSequence.getEditingFont();
			
			info.setText("输入文字");
			info.setColor(VideoFontActivity.textColor);
			info.setStartTime(activity.progressUs);
			info.setStyle(button.getFontStyle());
			// The end time is read back from the overlay, so the FontInfo and the overlay hold the
			// same clamped value.
			info.setEndTime(activity.editTextOverlay.getEndTime());
			
			// Subtracting the seek bar's padding makes the span overlay cover only the filmstrip
			// track, so times map onto the same pixels the seek bar uses.
			activity.fontSpanOverlay.setBounds(activity.fontSeekBar.getX() + activity.fontSeekBar.getPaddingLeft(), 
					activity.fontSeekBar.getY(), 
					activity.fontSeekBar.getWidth() -activity.fontSeekBar.getPaddingLeft() - activity.fontSeekBar.getPaddingRight(), 
					activity.fontSeekBar.getHeight());
			
			activity.fontSpanOverlay.show(activity.editTextOverlay.getStartTime(), 
										activity.editTextOverlay.getEndTime(), 
										activity.fontSeekBar.getProgress(), 
										activity.fontSeekBar.getFilmstripWidth());
			
			activity.fontSeekBar.invalidate();
			
			
			FontClipView view = new FontClipView(activity,activity);
			
			view.setFontInfo(info);
			
			activity.fontListLayout.addView(view);
			
			// FontSequenceRemoveListener takes the item out of both the sequence and this list
			// when the row's close button is pressed.
			view.setOnRemoveListener(new FontSequenceRemoveListener(this));
			
			// createFont has already changed the editing font, so refreshing the old row removes
			// its highlight; the new row is then highlighted because its FontInfo is the editing
			// font.
			if(activity.lastFontItem!=null){
				
				activity.lastFontItem.updateSelection();
				
			}
			
			activity.lastFontItem = view;
			
			activity.lastFontItem.updateSelection();
			
		}
		
	}
}

package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.FontButton;

class FontButtonClickListener2 implements View.OnClickListener{

	
	final FontButton button;
	
	final VideoFontActivity activity;
	
	FontButtonClickListener2(final VideoFontActivity activity,final FontButton button){
		
		this.activity = activity;
		this.button = button;
	}
	
	

	@Override
	public void onClick(final View v) {
		
		// While a font is being edited, the button only restyles the overlay. Otherwise it creates
		// a new font item at the current time.
		if(activity.clipSequence.getStatus() == ClipSequenceInfo.STATUS.EDITING_FONT){
			
			activity.editTextOverlay.setFont(button.getTypeface(),button.getFontStyle());
			
		}else{
			
			activity.editTextOverlay.setArea(activity.previewLayout.getX(), 
							activity.previewLayout.getY(), 
							activity.editTextLayout.getWidth(), 
							activity.editTextLayout.getHeight());
			
			
			activity.editTextOverlay.showText("输入文字", 60,button.getFontName(),button.getFontPath(),button.getTypeface(),button.getFontStyle());
			activity.editTextOverlay.setStart(activity.currentTime);
			
			// The default span is 4000000 microseconds (4 s), clamped to the clip. For example, at
			// 10 s in a 12 s clip the end is 12000000.
			long endTime = activity.currentTime + 4000000;
			
			if(endTime > activity.clipSequence.getDuration()){
				
				endTime = activity.clipSequence.getDuration();
				
			}
			
			activity.editTextOverlay.setEnd(endTime);
			
			// addFont must run before getCurrentFont so that info is the newly added font.
			activity.clipSequence.addFont();
			FontInfo info = activity.clipSequence.getCurrentFont();
			
			info.setText("输入文字");
			info.setColor(VideoFontActivity.textColor);
			info.setStartTime(activity.currentTime);
			info.setFontStyle(button.getFontStyle());
			// The end is read back from the overlay so the clamped value is stored.
			info.setEndTime(activity.editTextOverlay.getEnd());
			
			// Bounds leave out the seek bar padding so the span lines up with the track.
			activity.fontSpanOverlay.setBounds(activity.fontSeekBar.getX() + activity.fontSeekBar.getPaddingLeft(), 
					activity.fontSeekBar.getY(), 
					activity.fontSeekBar.getWidth() -activity.fontSeekBar.getPaddingLeft() - activity.fontSeekBar.getPaddingRight(), 
					activity.fontSeekBar.getHeight());
			
			activity.fontSpanOverlay.setSpan(activity.editTextOverlay.getStart(), 
										activity.editTextOverlay.getEnd(), 
										activity.fontSeekBar.getProgress(), 
										activity.fontSeekBar.getBackgoundWidth());
			
			activity.fontSeekBar.invalidate();
			
			
			FontClipView view = new FontClipView(activity,activity);
			
			view.setFontInfo(info);
			
			activity.fontListLayout.addView(view);
			
			view.setOnRemoveListener(new FontSequenceRemoveListener(this));
			
			// The current font has already changed, so this repaints the old row as unselected
			// before lastFontItem moves.
			if(activity.lastFontItem!=null){
				
				activity.lastFontItem.updateSelection();
				
			}
			
			activity.lastFontItem = view;
			
			activity.lastFontItem.updateSelection();
			
		}
		
	}
}

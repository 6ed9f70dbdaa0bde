/*
 * When a clip in the transfer layout is tapped, syncs the transition buttons with that clip's
 * transition and replays from the current clip. With no transition every button is cleared.
 * Otherwise only the button whose value is that same transition object is selected and recorded as
 * the activity's selected transfer button.
 */
package com.zalbenor.mediacreator;

import android.widget.LinearLayout;

import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.zalbenor.mediacreator.widget.TransferClickListener;
import com.zalbenor.mediacreator.widget.VideoClipTransferView;

class TransferViewSelectionListener implements TransferClickListener{

	final VideoMainActivity activity;
	final LinearLayout layout;
	
	TransferViewSelectionListener(final VideoMainActivity activity,final LinearLayout layout){
		
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public void onTransferClicked(final VideoClipTransferView view) {
		

		if(view.getVideoClipView().getVideoClipInfo().getTransfer()==null){
			
			// In this branch selectedTransferButton keeps whatever value it had before.
			for(int i=0;i<layout.getChildCount();i++){
				
				// Every child of the layout is cast to BoxDrawableButton, so the layout may
				// contain only such buttons.
				BoxDrawableButton b = (BoxDrawableButton) layout.getChildAt(i);
				b.setSelected(false);
				b.invalidate();
				
			}
			
			
		}else{
			
			for(int i=0;i<layout.getChildCount();i++){
				
				BoxDrawableButton b = (BoxDrawableButton) layout.getChildAt(i);
				
				// Buttons are matched to the transition by reference.
				if(b.getValue() == view.getVideoClipView().getVideoClipInfo().getTransfer()){
					
					b.setSelected(true);
					activity.selectedTransferButton = b;
					
				}else{
					
					b.setSelected(false);
				}
				
				
				b.invalidate();
				
			}
			
			
		}
		
		activity.getSurfaceLayout().hide();
		
		try {
			
			// Playback starts at the index of the layout's current view.
			activity.player.playClip(activity.transferLayout.getCurrentView().getIndex());

		} catch (InterruptedException e) {
		}

	}
}

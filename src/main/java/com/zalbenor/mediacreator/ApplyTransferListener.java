/*
 * Applies a chosen transition to the clip selected in the transfer layout. Both the player and
 * that clip's VideoClipInfo receive the transition, and this button becomes the only highlighted
 * transfer button. The player is then prepared again and restarted at that clip. Nothing happens
 * when no clip view is selected.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.transfer.IVideoTransfer;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class ApplyTransferListener implements View.OnClickListener{

	final VideoMainActivity activity;
	final IVideoTransfer transfer;
	final BoxDrawableButton button;
	
	ApplyTransferListener(final VideoMainActivity activity,final IVideoTransfer transfer,final BoxDrawableButton button){
		
		this.activity = activity;
		this.transfer = transfer;
		this.button = button;
	}
	
	@Override
	public void onClick(final View arg0) {

		if(activity.transferLayout.getCurrentView()!=null){
			
			activity.player.setTransfer(activity.transferLayout.getCurrentView().getIndex(), transfer);
			activity.transferLayout.getCurrentView().getVideoClipView().getVideoClipInfo().setTransfer(transfer);
			
			
			if(activity.selectedTransferButton!=null){
				
				activity.selectedTransferButton.setSelected(false);
				activity.selectedTransferButton.invalidate();
				
			}
			
			activity.selectedTransferButton =button;
			
			activity.selectedTransferButton.setSelected(true);
			activity.selectedTransferButton.invalidate();
			
			// The surface layout is hidden before playback restarts, so the video surface is
			// visible while the clip plays.
			activity.getSurfaceLayout().hide();
			
			
			
			try {
				
				// The player is prepared again before its duration is read, so the progress
				// maximum (duration divided by 1000) includes the new transition.
				activity.player.prepare();
				activity.getProgressController().setMax((int)(activity.player.getDuration() / 1000.0));
				activity.player.setDisplay(activity.getSurfaceView().getHolder());
				activity.player.setListener(activity);
				activity.player.playClip(activity.transferLayout.getCurrentView().getIndex());
				
				
			} catch (InterruptedException e) {
			}

		}
		
		
		
	}
}

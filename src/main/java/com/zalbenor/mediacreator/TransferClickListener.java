package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.transfer.IVideoTransfer;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class TransferClickListener implements View.OnClickListener{

	final VideoMainActivity activity;
	final IVideoTransfer v;
	final BoxDrawableButton button;
	
	TransferClickListener(final VideoMainActivity activity,final IVideoTransfer v,final BoxDrawableButton button){
		
		this.activity = activity;
		this.v = v;
		this.button = button;
	}
	
	@Override
	public void onClick(final View arg0) {

		// Does nothing when no clip view is current.
		if(activity.transferLayout.getCurrentView()!=null){
			
			activity.player.setTransfer(activity.transferLayout.getCurrentView().getIndex(), v);
			activity.transferLayout.getCurrentView().getVideoClipView().getVideoClipInfo().setTransfer(v);
			
			
			// Moves the highlight from the previous transfer button to this one.
			if(activity.selectedTransferButton!=null){
				
				activity.selectedTransferButton.setSelected(false);
				activity.selectedTransferButton.invalidate();
				
			}
			
			activity.selectedTransferButton =button;
			
			activity.selectedTransferButton.setSelected(true);
			activity.selectedTransferButton.invalidate();
			
			activity.getSurfaceLayout().hide();
			
			
			
			try {
				
				// Re-prepares after the change. Max is length / 1000, e.g. 12000000 becomes 12000.
				// Display and listener are set before play. An interrupt drops the remaining
				// steps.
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

/*
 * Applies the chosen transfer to the clip selected in the transfer screen. It records the transfer
 * on both the player and the clip's info, and moves the button highlight to this button. It then
 * prepares the player again and replays that clip on the surface.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.transfer.IVideoTransfer;
import com.zalbenor.mediacreator.widget.BoxDrawableButton;

class TransferButtonListener implements View.OnClickListener
{
	final VideoTransferActivity activity;
	final IVideoTransfer transfer;
	final BoxDrawableButton button;
	
	TransferButtonListener(VideoTransferActivity activity, IVideoTransfer transfer, BoxDrawableButton button)
	{
		this.activity = activity;
		this.transfer = transfer;
		this.button = button;
	}
	
	@Override
	public void onClick(View v)
	{
		// Nothing is applied when no clip is selected.
		if(activity.clipTransferLayout.getCurrentView() == null)return;
		
		activity.player.setTransfer(activity.clipTransferLayout.getCurrentView().getIndex(), transfer);
		activity.clipTransferLayout.getCurrentView().getVideoClipView().getVideoClipInfo().setTransfer(transfer);
		
		if(activity.selectedButton != null)
		{
			activity.selectedButton.setSelected(false);
			activity.selectedButton.invalidate();
		}
		
		activity.selectedButton = button;
		
		activity.selectedButton.setSelected(true);
		activity.selectedButton.invalidate();
		
		activity.getSurfaceLayout().hide();
	
		try
		{
			// The player is prepared before its duration is read for the seek bar.
			activity.player.prepare();
			// The duration is divided by 1000 and truncated, so 45500 gives a maximum of 45.
			activity.getProgressController().setMax((int)(activity.player.getDuration() / 1000.0));
			activity.player.setDisplay(activity.getSurfaceView().getHolder());
			activity.player.setListener(activity);	
			activity.player.playClip(activity.clipTransferLayout.getCurrentView().getIndex());
		}
        catch (InterruptedException e)
		{

		}
	}
}

/*
 * Reacts to a tapped clip in the transfer screen. It syncs the transfer button bar to the clip's
 * chosen transfer, hides the surface layout and replays the current clip.
 */
package com.zalbenor.mediacreator;

import com.zalbenor.mediacreator.widget.BoxDrawableButton;
import com.zalbenor.mediacreator.widget.TransferClickListener;
import com.zalbenor.mediacreator.widget.VideoClipTransferView;

class ClipSelectionListener implements TransferClickListener
{
	final VideoTransferActivity activity;
	
	ClipSelectionListener(VideoTransferActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTransferClicked(VideoClipTransferView v)
	{
		// A clip without a transfer leaves every button unselected and selectedButton as it was.
		if(v.getVideoClipView().getVideoClipInfo().getTransfer() == null)
		{
			for(int i = 0; i < activity.transferBar.getChildCount(); i ++)
			{
				BoxDrawableButton button = (BoxDrawableButton)activity.transferBar.getChildAt(i);
				button.setSelected(false);
				button.invalidate();
			}
		}
		else
		{
			for(int i = 0; i < activity.transferBar.getChildCount(); i ++)
			{
				BoxDrawableButton button = (BoxDrawableButton)activity.transferBar.getChildAt(i);

				// Matching is by reference, so only the button whose value is the very same
				// transfer object becomes selectedButton.
				if(button.getValue() == v.getVideoClipView().getVideoClipInfo().getTransfer())
				{
					button.setSelected(true);
					activity.selectedButton = button;
				}
				else
				{
					button.setSelected(false);
				}

				button.invalidate();
			}
		}
		
		activity.getSurfaceLayout().hide();
		
		// An interrupted start is ignored, which leaves the surface layout hidden.
		try
		{
			activity.player.playClip(activity.clipTransferLayout.getCurrentView().getIndex());
		}
		catch(InterruptedException e)
		{

		}
	}
}

/*
 * Opens the transfer panel only when the sequence holds at least two clips, and otherwise shows an
 * error notice.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.DrawableButton;
import com.xiaosegg.medgrdator.R;

class TransferPanelClickListener implements View.OnClickListener
{
	final VideoMainActivity activity;
	final DrawableButton button;
	
	TransferPanelClickListener(VideoMainActivity activity, DrawableButton button)
	{
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View v)
	{
		// With zero or one clip, the notice replaces the panel. The clicked button still becomes
		// panelButton but stays unselected, so the earlier highlight is cleared and no new one
		// appears.
		if(activity.clipSequence.getClips().size() < 2)
		{
			activity.showNotice(activity.getResources().getString(R.string.error_clip_less_two));
			
			if(activity.panelButton != null)
			{
				activity.panelButton.setSelected(false);
	    		activity.panelButton.invalidate();
			}
			
			activity.panelButton = button;
			
			activity.panelButton.setSelected(false);
			activity.panelButton.invalidate();
			return;
		}
		
		// From here on, the highlight moves to the clicked button as in the other panel listeners.
		activity.showPanel(ShowType.TRANSFER);
		
		if(activity.panelButton != null)
		{
			activity.panelButton.setSelected(false);
    		activity.panelButton.invalidate();
		}
		
		activity.panelButton = button;
		
		activity.panelButton.setSelected(true);
		activity.panelButton.invalidate();
	}
}

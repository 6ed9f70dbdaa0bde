/*
 * Opens the audio panel and moves the main screen's panel-button highlight onto the clicked
 * button, deselecting and redrawing the one highlighted before.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.DrawableButton;

class AudioClickListener implements View.OnClickListener
{
	final VideoMainActivity activity;
	final DrawableButton button;
	
	AudioClickListener(VideoMainActivity activity, DrawableButton button)
	{
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v)
	{	
		activity.showPanel(ShowType.AUDIO);
		
		// panelButton is null until a panel button has been chosen, so the old highlight is
		// cleared only when one exists.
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

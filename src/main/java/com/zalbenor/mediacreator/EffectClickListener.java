/*
 * Opens the effect panel and moves the main screen's panel-button highlight onto the clicked
 * button.
 */
package com.zalbenor.mediacreator;

import android.view.View;

import com.zalbenor.mediacreator.widget.DrawableButton;

class EffectClickListener implements View.OnClickListener
{
	final VideoMainActivity activity;
	final DrawableButton button;
	
	EffectClickListener(VideoMainActivity activity, DrawableButton button)
	{
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showPanel(ShowType.EFFECT);
		
		// While panelButton is still null there is no earlier highlight, so the reset is skipped.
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

package com.zalbenor.mediacreator;

import android.graphics.Color;

import com.zalbenor.mediacreator.activity.colorpicker.ColorPickListener;

/**
 * Receives the color picked for a font row through its parent click listener. It stores the color
 * in the row's FontInfo, colors the row's name text, and has the edit overlay redraw its colors.
 */
class FontColorPickListener implements ColorPickListener{

	
	final FontColorClickListener parent;
	
	FontColorPickListener(final FontColorClickListener parent){
		
		this.parent = parent;
		
	}

	

	@Override
    public void onColorSelected(int color) {

        
		// The stored color drops the alpha channel, matching how FontClipView and the picker treat
		// colors as opaque.
		parent.clipView.fontInfo.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
		parent.clipView.nameText.setTextColor(color);
		
		parent.clipView.activity.editTextOverlay.refreshColors();

		
	}	
	
}

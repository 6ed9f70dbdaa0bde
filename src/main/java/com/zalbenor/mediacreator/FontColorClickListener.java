package com.zalbenor.mediacreator;

import android.graphics.Color;
import android.view.View;

import com.zalbenor.mediacreator.activity.colorpicker.ColorPickerDialog;

/**
 * Opens a color picker for a row's text, starting at the stored color forced opaque.
 * FontColorPickListener handles the color the user picks. Nothing happens while the row has no
 * FontInfo.
 */
class FontColorClickListener implements View.OnClickListener{

	final FontClipView clipView;
	
	final VideoFontActivity activity;
	
	FontColorClickListener(final FontClipView clipView,final VideoFontActivity activity){
		
		this.clipView = clipView;
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(clipView.fontInfo !=null ){
			
			ColorPickerDialog dialog = new ColorPickerDialog(clipView.getContext(), 
					Color.rgb(Color.red(clipView.fontInfo.getColor()), 
							Color.green(clipView.fontInfo.getColor()), 
							Color.blue(clipView.fontInfo.getColor())), 
					"选择", 
					new FontColorPickListener(this));
			
			
			dialog.show();
			
		}
		
		
	}
	
}

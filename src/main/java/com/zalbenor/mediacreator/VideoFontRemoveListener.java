/*
 * Removes a font row: its FontInfo leaves the sequence, the row leaves fontListLayout, and the
 * player, if one exists, receives the updated font list.
 */
package com.zalbenor.mediacreator;

class VideoFontRemoveListener implements OnRemoveListener{

	final VideoFontActivity activity;
	
	VideoFontRemoveListener(final VideoFontActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onRemove(final FontClipView view) {
		
		activity.clipSequence.removeFont(view.fontInfo);
		activity.fontListLayout.removeView(view);
		
		if(activity.player!=null){
			
			activity.player.setFonts(activity.clipSequence.getFonts());
			
		}
		

		
	}

}

/*
 * Removes a font row created by AddFontTextListener. The FontInfo leaves the sequence, the row
 * leaves the list, and the player, if one exists, receives the updated font list. The activity is
 * reached through the parent listener.
 */
package com.zalbenor.mediacreator;

class FontSequenceRemoveListener implements OnRemoveListener{

	final AddFontTextListener parent;
	
	FontSequenceRemoveListener(final AddFontTextListener parent){
		
		this.parent = parent;
		
	}
	
	@Override
	public void onRemove(final FontClipView view) {
		
		
		parent.activity.clipSequence.removeFont(view.fontInfo);
		parent.activity.fontListLayout.removeView(view);
		
		
		if(parent.activity.player!=null){
			
			parent.activity.player.setFonts(parent.activity.clipSequence.getFonts());
			
		}
		

		
	}

}

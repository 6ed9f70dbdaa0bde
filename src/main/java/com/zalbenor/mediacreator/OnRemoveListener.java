/*
 * Callback that a FontClipView's close button uses to have that row removed.
 */
package com.zalbenor.mediacreator;

public interface OnRemoveListener {
	
	void onRemove(final FontClipView view);
}

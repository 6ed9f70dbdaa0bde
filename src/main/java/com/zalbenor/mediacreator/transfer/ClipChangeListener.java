/*
 * Notified by TransferRenderer.preloadNext with each clip it starts preloading.
 */
package com.zalbenor.mediacreator.transfer;

import com.zalbenor.mediacreator.helper.ClipInfo;

public interface ClipChangeListener{

	void onClipChanged(ClipInfo clip);
}

/*
 * Share button handler: it runs the dialog's callback if one is set and leaves the dialog open.
 */
package com.zalbenor.mediacreator;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final ShareDialog parent;

	ShareClickListener(ShareDialog parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		if (parent.callback != null) {
			parent.callback.onFinish();
		}
	}
}

/*
 * Forwards a row's delete click to the adapter's listener with the position captured when the row
 * was bound, doing nothing when no listener is set.
 */
package com.zalbenor.mediacreator.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final SubtitleAdapter adapter;
	final int position;

	DeleteClickListener(SubtitleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDelete(position);
		}
	}
}

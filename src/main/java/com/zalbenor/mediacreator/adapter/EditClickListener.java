/*
 * Forwards a row's edit click to the adapter's listener with the position captured when the row
 * was bound, doing nothing when no listener is set.
 */
package com.zalbenor.mediacreator.adapter;

import android.view.View;

class EditClickListener implements View.OnClickListener {

	final SubtitleAdapter adapter;
	final int position;

	EditClickListener(SubtitleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onEdit(position);
		}
	}
}

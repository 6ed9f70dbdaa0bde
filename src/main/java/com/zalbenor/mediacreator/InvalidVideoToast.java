/*
 * Shows a short toast with the invalid-video string, using the import task's activity as the
 * context.
 */
package com.zalbenor.mediacreator;

import android.widget.Toast;

import com.xiaosegg.medgrdator.R;

class InvalidVideoToast implements Runnable {
	final ImportPhotosRunnable parent;

	InvalidVideoToast(ImportPhotosRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.invalid_video),
				Toast.LENGTH_SHORT).show();
	}
}

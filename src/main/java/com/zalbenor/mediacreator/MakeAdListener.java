package com.zalbenor.mediacreator;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of MakeActivity's bottom banner. No ad event needs handling on this screen.
 */
class MakeAdListener extends AdListener {

	final MakeActivity activity;

	MakeAdListener(MakeActivity activity) {
		this.activity = activity;
	}
}

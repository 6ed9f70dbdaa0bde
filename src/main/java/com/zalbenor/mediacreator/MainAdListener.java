package com.zalbenor.mediacreator;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of MainActivity's bottom banner. No ad event needs handling on this screen.
 */
class MainAdListener extends AdListener {

	final MainActivity activity;

	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}
}

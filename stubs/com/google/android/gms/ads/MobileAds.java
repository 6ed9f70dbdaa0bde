/*
 * Stand-in for the ad service's entry point (the ads SDK is not served here): initialising it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Ignores the context and ID, whereas the library's initialize starts the ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}

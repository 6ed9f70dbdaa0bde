/*
 * Stand-in for the ad service's listener (the ads SDK is not served here): the stand-in AdView fires no ad events.
 */
package com.google.android.gms.ads;

/**
 * Declares none of the library AdListener's callbacks, such as onAdLoaded.
 */
public abstract class AdListener {
}

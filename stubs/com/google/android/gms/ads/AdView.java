/*
 * Stand-in for the ad service's banner view (the ads SDK is not served here).
 * It is a plain, empty View usable from a layout: it loads and shows no ad and calls nothing outside.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, where the library's AdView is a ViewGroup, and has no ad size or ad unit setters.
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is kept but never called, whereas the library reports load events to it.
     */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** No ad is requested; the banner stays empty. */
    public void loadAd(AdRequest request) {
    }

    /**
     * pause, resume and destroy do nothing here, unlike the library's, which manage the banner's
     * ad loading.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

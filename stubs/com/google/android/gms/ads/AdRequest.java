/*
 * Stand-in for the ad service's request (the ads SDK is not served here): an empty value built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The library's builder takes targeting options, but this one takes none and builds an
         * empty request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

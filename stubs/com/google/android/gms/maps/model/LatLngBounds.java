/*
 * Stand-in for the maps type that com.google.android.gms.maps.model.a only names (the maps SDK is not served here): empty.
 */
package com.google.android.gms.maps.model;

/**
 * Empty, unlike the library's LatLngBounds, which holds southwest and northeast corners and offers
 * contains.
 */
public class LatLngBounds {
}

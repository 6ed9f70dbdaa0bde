/*
 * An empty package-private type with no fields or methods.
 */
package com.zalbenor.mediacreator.engine;

class Marker {

}

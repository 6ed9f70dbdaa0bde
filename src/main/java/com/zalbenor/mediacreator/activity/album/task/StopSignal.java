/*
 * Marker object; when the worker dequeues one, its run loop ends.
 */
package com.zalbenor.mediacreator.activity.album.task;

class StopSignal {

	StopSignal() {
	}
}

/*
 * An empty package-private class with only a no-argument constructor.
 */
package com.zalbenor.mediacreator.activity.album.task;

class EmptyTask {

	EmptyTask() {
	}
}

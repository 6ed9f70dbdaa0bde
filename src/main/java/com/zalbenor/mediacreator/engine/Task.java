/*
 * Empty carrier handed with each Command to CommandThread.handle.
 */
package com.zalbenor.mediacreator.engine;

public class Task {

	public Task() {
	}
}

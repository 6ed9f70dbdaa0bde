/*
 * Queue entry for CommandThread: a code and task for handle, or a stop marker.
 */
package com.zalbenor.mediacreator.engine;

public class Command {
	public int code;
	public Task task;
	public boolean stop;
}

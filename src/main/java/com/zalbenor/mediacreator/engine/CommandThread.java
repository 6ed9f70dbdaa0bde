/*
 * Runs posted commands one at a time, in queue order, on its own thread, which the constructor
 * starts. Callers add entries under lock and notify; run takes the head under the same lock and
 * calls handle outside it, so posting never waits for a command to finish.
 */
package com.zalbenor.mediacreator.engine;

import java.util.Vector;

public abstract class CommandThread extends Thread {
	protected Vector<Command> queue = new Vector<Command>();
	protected Object lock = new Object();
	boolean running;

	public CommandThread() {
		start();
		running = true;
	}

	public void shutdown() throws InterruptedException {
		Command cmd = new Command();
		cmd.code = 0;
		cmd.task = null;
		cmd.stop = true;
		enqueue(cmd, false);
		// The stop marker is not forced, so every command queued before it still runs before join
		// returns.
		join();
		running = false;
	}

	public abstract void handle(int code, Task task) throws InterruptedException;

	public void post(int code, Task task, boolean force)
			throws InterruptedException {
		Command command = new Command();
		command.code = code;
		command.task = task;
		command.stop = false;
		enqueue(command, force);
	}

	protected void enqueue(Command command, boolean force) {
		synchronized (lock) {
			// Forcing drops every pending command but a queued stop marker, so that shutdown's join
			// still ends.
			if (force) {
				queue.removeIf(pending -> !pending.stop);
			}
			queue.add(command);
			lock.notify();
		}
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {

		while (true) {
			Command command = null;
			try {
				synchronized (lock) {
					while (queue.size() == 0) {
						lock.wait();
					}
					command = queue.firstElement();
					queue.remove(command);
				}
				if (!command.stop) {
					handle(command.code, command.task);
				} else {
					break;
				}
			} catch (InterruptedException e) {
				// An interrupt while waiting is printed and the loop waits again.
				e.printStackTrace();
			}
		}
	}

}

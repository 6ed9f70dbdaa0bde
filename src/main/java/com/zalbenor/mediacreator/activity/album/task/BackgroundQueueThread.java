/*
 * Single worker thread that takes objects from a shared set under one lock and hands each to
 * process. enqueue adds work and wakes the thread, and a priority add first drops everything
 * pending. shutdown queues a stop signal with priority and waits for the thread to end.
 */
package com.zalbenor.mediacreator.activity.album.task;

import java.util.HashSet;
import java.util.Set;

public abstract class BackgroundQueueThread extends Thread {

	boolean running;

	protected Object lock = new Object();

	/**
	 * A set, so an object already pending is held once, and the take order is unspecified.
	 */
	protected Set tasks = new HashSet();

	public BackgroundQueueThread() {
		super();
		start();
		running = true;
	}

	public void shutdown() throws InterruptedException {
		addTask(new StopSignal(), true);
		join();
		running = false;
	}

	public abstract void process(Object obj) throws InterruptedException;

	public void enqueue(Object obj, boolean priority) throws InterruptedException {
		addTask(obj, priority);
	}

    protected void addTask(Object obj, boolean priority) {
		synchronized (lock) {
            if (priority) tasks.clear();
			tasks.add(obj);
			lock.notify();		
		}
	}

	@Override
	public void run() {
		while (true) {
			Object obj = null;
			try {
				synchronized (lock) {
					while (tasks.size() == 0) {
						lock.wait();
					}
					obj = tasks.iterator().next();
					tasks.remove(obj);
				}
				// a stop signal ends the worker loop
				if (obj instanceof StopSignal) {
					break;
				}
				process(obj);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Stand-in for the device's display framework, written from the toolkit's calls.
 */
package ej.microui.display;

import ej.microui.MicroUI;

import java.util.ArrayDeque;

/**
 * The display thread and its one first-in first-out queue of events and runnables.
 */
public class DisplayPump extends Thread {

	private final Display display;
	/**
	 * Integer events and Runnables.
	 */
	private final ArrayDeque<Object> queue = new ArrayDeque<Object>();

	DisplayPump(Display display) {
		super("Display");
		// A daemon, so that a program ends with its main.
		setDaemon(true);
		this.display = display;
	}

	/**
	 * Queues an event, as the device's keys and pointers do.
	 */
	public void send(int event) {
		add(Integer.valueOf(event));
	}

	void add(Object next) {
		synchronized (this.queue) {
			this.queue.add(next);
			this.queue.notifyAll();
		}
	}

	/**
	 * Returns whether the display thread runs.
	 */
	public boolean isRunning() {
		return isAlive();
	}

	/**
	 * Waits for the next event or runnable and handles it: a runnable is run, an event is handed
	 * to what the display shows.
	 */
	public void pump() {
		Object next;
		synchronized (this.queue) {
			while (this.queue.isEmpty()) {
				try {
					this.queue.wait();
				} catch (InterruptedException e) {
					// keeps waiting
				}
			}
			next = this.queue.poll();
		}
		if (next instanceof Runnable) {
			((Runnable) next).run();
		} else {
			this.display.handleEvent(((Integer) next).intValue());
		}
	}

	@Override
	public void run() {
		while (isRunning()) {
			try {
				pump();
			} catch (Throwable e) {
				MicroUI.MicroUI.errorLog(e);
			}
		}
	}
}

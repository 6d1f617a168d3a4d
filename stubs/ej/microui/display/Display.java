/*
 * Stand-in for the device's display, written from the toolkit's calls. It has no screen: it
 * counts the frames that it is asked to show.
 */
package ej.microui.display;

import ej.microui.util.EventHandler;

/**
 * The device's display, of a fixed size, with its display thread.
 */
public class Display {

	private static final Display DefaultDisplay = new Display(240, 320);

	/**
	 * The display thread and its queue.
	 */
	public final DisplayPump pump;

	/**
	 * The graphics context to draw on the display.
	 */
	public final GraphicsContext graphics;

	private final int width;
	private final int height;
	private volatile EventHandler shown;
	private volatile int flushCount;

	private Display(int width, int height) {
		this.width = width;
		this.height = height;
		this.graphics = new GraphicsContext(0, width, height);
		this.pump = new DisplayPump(this);
		this.pump.start();
	}

	/**
	 * Returns the device's display.
	 */
	public static Display getDefaultDisplay() {
		return DefaultDisplay;
	}

	/**
	 * Returns the width of the display.
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * Returns the height of the display.
	 */
	public int getHeight() {
		return this.height;
	}

	/**
	 * Shows a thing in place of the one shown, <code>null</code> for none; it is handed each
	 * event that the pump takes.
	 */
	public void show(EventHandler shown) {
		this.shown = shown;
	}

	/**
	 * Returns what the display shows, or <code>null</code>.
	 */
	public EventHandler getShown() {
		return this.shown;
	}

	/**
	 * Returns whether the current thread is the display thread.
	 */
	public boolean isDisplayThread() {
		return Thread.currentThread() == this.pump;
	}

	/**
	 * Queues a runnable, run by the display thread in its turn.
	 */
	public void callSerially(Runnable runnable) {
		this.pump.add(runnable);
	}

	/**
	 * Shows the frame drawn.
	 */
	public void executeEventFlush() {
		this.flushCount++;
	}

	/**
	 * Tells that a frame is drawn and not yet shown. The stand-in shows it at the next
	 * {@link #executeEventFlush()}, so it has nothing to keep.
	 */
	public void addPendingFlush() {
	}

	/**
	 * Returns the number of frames shown.
	 */
	public int getFlushCount() {
		return this.flushCount;
	}

	void handleEvent(int event) {
		EventHandler shown = this.shown;
		if (shown != null) {
			shown.handleEvent(event);
		}
	}
}
